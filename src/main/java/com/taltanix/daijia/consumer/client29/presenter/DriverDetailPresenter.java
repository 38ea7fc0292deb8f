/*
 * Drives the driver detail screen: the avatar, the paged customer reviews and placing a daijia
 * order with this driver. Network callbacks never call the view; they post numbered messages to a
 * Handler on the constructing thread, and handleMessage maps each number to view calls. Reviews
 * gather in evas, which is given to evaAdapter when what 0 arrives. orderNow needs a logged-in
 * member saved in preferences and sends the saved address and coordinates as the starting point.
 */
package com.taltanix.daijia.consumer.client29.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.EvaluationAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.data.EvaluationInfo;
import com.taltanix.daijia.consumer.client29.data.Member;
import com.taltanix.daijia.consumer.client29.data.Page;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.view.MyOrderActivity;
import com.taltanix.daijia.consumer.client29.viewInterface.DriverDetailViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机详情 Presenter: 司机基本信息、头像、客户评价(分页)、指定司机下单
 */
public class DriverDetailPresenter extends BasePresenter {

    /**
     * 每页评价条数
     */
    private static final int PAGE_SIZE = 10;

    DriverDetailViewInterface view;
    Context context;

    /**
     * Reviews across the loaded pages: cleared when the first page arrives and extended by later
     * pages.
     */
    public List<EvaluationInfo> evas;

    public EvaluationAdapter evaAdapter;

    public Handler handler;

    public DriverDetailPresenter(DriverDetailViewInterface view, Context context) {
        this.view = view;
        this.context = context;

        evas = new ArrayList<>();
        evaAdapter = new EvaluationAdapter(context);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0://评价列表
                        view.hideLoading();
                        view.xListStopRefresh();
                        evaAdapter.setList(evas);
                        view.showDriverEva();
                        break;
                    case 1://隐藏加载更多
                        view.hideLoadMore();
                        break;
                    case 2://显示加载更多
                        view.showLoadMore();
                        break;
                    case 3://评价总数
                        // obj is cast to Long, so a sender must put a boxed long here;
                        // loadCoustomerEva passes totalElements.
                        view.showEvaNumber((Long) message.obj);
                        break;
                    case 4://下单成功, 去订单列表
                        view.hideLoading();
                        view.showMessage(context.getResources().getString(R.string.ord_order_succeed));
                        // After an order the order list opens on the daijia service type and this
                        // screen closes.
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                        context.startActivity(intent);
                        view.finishActivity();
                        break;
                    case 5://api错误
                        view.hideLoading();
                        view.xListStopRefresh();
                        view.showMessage(String.valueOf(message.obj));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    //显示司机基本信息
    public void showBasic() {
        view.showDriverBasic();
    }

    //加载司机头像, 没有头像或加载失败时显示默认头像
    public void loadHeadPhoto(String url, ImageView imageView) {
        // A blank url sets the default head at once without starting Glide.
        if (StringUtils.isBlank(url)) {
            imageView.setImageResource(R.mipmap.list_img_head);
            return;
        }
        // The same default image serves as placeholder and error image, and dontAnimate shows the
        // result without a fade.
        Glide.with(context).load(url).placeholder(R.mipmap.list_img_head).error(R.mipmap.list_img_head).dontAnimate().into(imageView);
    }

    //客户评价, page 从 0 开始
    public void loadCoustomerEva(Driver driver, final int page) {
        // Loading shows here and is hidden by what 0 or 5.
        view.showLoading();
        Api.getInstance().queryDriverEvaluation(driver.driverId, page, PAGE_SIZE, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page p = gson.fromJson(data, Page.class);
                // 第一页替换列表, 之后的页追加
                if (p.first) {
                    evas.clear();
                }
                // Later pages append: after pages 0 and 1, evas holds up to 20 reviews.
                evas.addAll(p.getContent(EvaluationInfo.class));
                // The last page hides load-more; any other page shows it.
                if (p.last) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Messages run in the order sent, so load-more and the total are set before what 0
                // puts the list in the adapter.
                Message number = new Message();
                number.what = 3;
                number.obj = p.totalElements;
                handler.sendMessage(number);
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
                // A connection failure shows conn_error through the same what 5 branch.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    //指定这位司机下代驾单, 出发地为当前位置
    public void orderNow(Driver driver, String couponId) {
        SharedPreferences preferences = getMyPreferences(context);
        // When not logged in, the login screen opens and no order is sent.
        if (!preferences.getBoolean("login", false)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The member saved under memberID must be found by Member.findOne; otherwise the user is
        // asked to log in again.
        Member member = Member.findOne(preferences.getLong("memberID", 0));
        if (member == null) {
            view.showMessage(context.getResources().getString(R.string.re_login));
            return;
        }
        long coupon = 0;
        // A null or non-numeric couponId, e.g. "abc", fails parseLong and becomes 0.
        try {
            coupon = Long.parseLong(couponId);
        } catch (NumberFormatException e) {
            coupon = 0;
        }
        // Loading is shown only after both checks pass, so an early return leaves none to hide.
        view.showLoading();
        // The start point comes from the saved address and float coordinates, each empty or 0 when
        // not saved.
        Api.getInstance().createDaijiaByDriver(member.memberId, member.memberName, preferences.getString("phone", ""),
                preferences.getLong("companyID", 0), "APP预约", preferences.getString("address", ""),
                preferences.getFloat("lat", 0), preferences.getFloat("lng", 0), System.currentTimeMillis(),
                coupon, driver.driverId, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        handler.sendEmptyMessage(4);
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
