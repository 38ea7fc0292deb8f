package com.taltanix.daijia.consumer.client29.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 租车评价用的星级评分条（不是 android.widget.RatingBar），与 StarBar 相同：整颗星评分，可点选。
 */
public class RatingBar extends StarBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStep(true);
    }
}
