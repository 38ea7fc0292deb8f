package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.viewInterface.BaseViewInterface;

/**
 * Presenter for one-tap booking. Code 0 means the order succeeded and shows a fixed string. Code 5
 * shows the text carried in msg.obj.
 */
public class OneKeyBookPresenter extends BasePresenter{
    Context context;
    BaseViewInterface view;

    Handler handler;

    public OneKeyBookPresenter(final BaseViewInterface view, final Context context){
        this.context = context;
        this.view = view;
        // Both codes hide the loading indicator before showing a message, so the view never stays
        // stuck in the loading state on either result.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        view.hideLoading(context);
                        view.showMessage(context,context.getString(R.string.ordered_successed));
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.showMessage(context,String.valueOf(msg.obj));
                        break;
                }
                return false;
            }
        });
    }
}
