package com.taltanix.daijia.consumer.client29.widget.SwitchButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮：点击切换开/关，setChecked、setOnCheckedChangeListener 同 CompoundButton
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
