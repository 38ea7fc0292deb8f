/*
 * Bottom sheet that asks for store or online payment and reports the pick through
 * OnPayClickListener as OFFLINE_PAY or ONLINE_PAY. Every click, cancel included, closes the sheet,
 * but cancel reports nothing.
 */
package com.taltanix.daijia.consumer.client29.zuche.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.client29.R;

public class RentPayDialog implements View.OnClickListener {

    public static final int OFFLINE_PAY = 1;
    public static final int ONLINE_PAY = 2;

    /**
     * Kept so that show can find the sheet container it was placed in.
     */
    private final View contentView;
    private BottomSheetDialog bottomDialog;
    private OnPayClickListener listener;

    @SuppressLint("InflateParams")
    public RentPayDialog(Context context) {

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rent_pay_type, null);

        View menDian = contentView.findViewById(R.id.tv_store_pay);
        View online = contentView.findViewById(R.id.tv_online_pay);
        View cancel = contentView.findViewById(R.id.cancel);

        menDian.setOnClickListener(this);
        online.setOnClickListener(this);
        cancel.setOnClickListener(this);

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }


    public void show() {
        if (bottomDialog != null) {
            // setContentView placed contentView inside the sheet's container. That container's
            // behavior is forced to collapsed and made not hideable, so the sheet cannot be swiped
            // away.
            View parent = (View) contentView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
            bottomDialog.show();
        }
    }

    /**
     * The listener is optional; without one, a choice only closes the sheet.
     */
    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for cancel or any other id, which suppresses the callback.
        int payType = 0;
        switch (v.getId()) {
            case R.id.tv_store_pay:
                payType = OFFLINE_PAY;
                break;
            case R.id.tv_online_pay:
                payType = ONLINE_PAY;
                break;
        }

        if (listener != null && payType != 0) {
            listener.onPayClick(payType);
        }

        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }

    }


    public interface OnPayClickListener {
        /**
         * 1门店 2 在线
         *
         * @param payType 支付方式
         */
        void onPayClick(int payType);
    }
}
