/*
 * Submits invoice requests and fetches the amount a member can still claim, reporting both to an
 * InvoicApplyViewInterface. Each public method shows loading and calls Api. The callbacks only
 * post Messages to a Handler made in the constructor, whose callback hides loading and updates the
 * view on the thread that built the presenter. A successful request shows a success text and opens
 * the record history, the amount query fills the amount field, and failures show a text.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.viewInterface.InvoicApplyViewInterface;

/**
 *
 * 发票申请Prsenter
 */
public class InvoiceApplyPresenter extends BasePresenter {

    InvoicApplyViewInterface viewInterface;
    Context context;
    Handler handler;

    public InvoiceApplyPresenter(InvoicApplyViewInterface view,Context context){
        this.viewInterface = view;
        this.context = context;
        handler  = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case 0: //申请成功
                        viewInterface.hideLoading(context);
                        viewInterface.showMessage(context,context.getResources().getString(R.string.apply_succeed));

                        viewInterface.intentToRecordHistory();
                        break;
                    case 1: //发票金额Textview
                        viewInterface.hideLoading(context);
                        viewInterface.showMaxApplyMoney(String.valueOf(message.obj));
                        break;
                    case 5: //错误
                        viewInterface.hideLoading(context);
                        viewInterface.showMessage(context,String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }

                // false lets the Handler's default handleMessage run as well, and that default
                // does nothing.
                return false;
            }
        });
    }

    /**
     * Any success body counts as a created request; the body itself is not read.
     */
    public void createReceipt(String phone,String money,String remark){
        viewInterface.showLoading(context);
        Api.getInstance().createReceipt(phone, money, remark, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.apply_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    public void queryMemberAlreadyMoney(String phone){
        viewInterface.showLoading(context);
        Api.getInstance().queryMemberAlreadyMoney(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 1;
                // A literal "null" body becomes "0" so the field always gets a number. For
                // example, "null" is shown as 0, while "150.5" is passed through unchanged.
                if(data.equals("null")){
                    msg.obj = "0";
                }else{
                    msg.obj = data;
                }

                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
