/*
 * Loads pages of invoice history for a phone and passes them to an ApplyRecordAdapter.
 * queryReceipt shows loading and asks Api for one page. On success it decodes the page as a Page
 * of Invoice, replacing the list on a first page and appending otherwise. The callback then posts
 * two messages to the Handler: first whether more pages exist, then a refresh that stops the list
 * refresh and either shows the empty state or hands the list to the adapter. Errors and connection
 * failures post what=5 with a text to show.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ApplyRecordAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Invoice;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.viewInterface.HistoryRecordViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录Presenter
 *
 */
public class HistroyRecordPresenter extends BasePresenter{

    //历史记录
    public List<Invoice> invoices;

    public ApplyRecordAdapter adapter;

    private HistoryRecordViewInterface view;


    private Context context;

    Handler handler;

    public HistroyRecordPresenter(HistoryRecordViewInterface view,Context context){
        this.view = view;
        this.context = context;
        invoices = new ArrayList<>();
        adapter = new ApplyRecordAdapter(context);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    case 0:
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        // An empty list shows the no-record view and leaves the adapter unchanged.
                        // A non-empty list is handed to the adapter by reference.
                        if (invoices.size() == 0) {
                            view.showNoRecord();
                        }else {
                            adapter.setList(invoices);
                        }
                        break;
                    case 1:
                        view.hideLoadMore();
                        break;
                    case 2:
                        view.showLoadMore();
                        break;
                    case 5:
                        view.hideLoading(context);
                        view.xListStopRefresh();
                        view.showMessage(context,String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void queryReceipt(String phone,String page){
        view.showLoading(context);
        Api.getInstance().queryReceipt(phone, page, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {

                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                // page.first decides between replacing and appending. A response flagged first
                // therefore resets the list instead of adding its rows after earlier ones.
                if(page.first){
                    invoices = page.getContent(Invoice.class);
                    Log.d("InvoiceApplyActivity", "invoices.size()----" + invoices.size());
                }else{
                    invoices.addAll(page.getContent(Invoice.class));
                    Log.d("InvoiceApplyActivity","invoices.size()----" +invoices.size());
                }
                // Both messages join the same queue ahead of what=0, so the load-more footer is
                // set before the list refresh is handled. For example, last=true hides the footer
                // and last=false shows it.
                if (page.last) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(0);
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
