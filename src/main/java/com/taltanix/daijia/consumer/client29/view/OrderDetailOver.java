/*
 * Shows a completed order passed in through the intent extra "order". It fills in the driver's
 * name, number and phone, the amount paid, the formatted server time, the route, the review text,
 * two five-star ratings, and the driver's photo. All display work happens once in `onCreate`,
 * using the views injected by the generated binder. How the route is drawn depends on the order
 * type: type 2 uses the waypoint list, other types use the plain start and end addresses. The
 * collect button, shown only for type 1, sends an API request. Each outcome is posted to
 * `handler`, which shows it as a toast.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.FreightOrderJingAdapter;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailOver extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_head_photo)
    ImageView driverHeadPhoto;
    @Bind(R.id.driver_no)
    TextView driverNo;
    @Bind(R.id.all_pay)
    TextView allPay;
    @Bind(R.id.appoint_time)
    TextView appointTime;
    @Bind(R.id.out_set_place)
    TextView outSetPlace;
    @Bind(R.id.to_place)
    TextView toPlace;
    @Bind(R.id.driver_phone)
    TextView driverPhone;

    @Bind(R.id.order_review_1)
    TextView orderReview1;
    @Bind(R.id.driver_star_1)
    ImageView driverStar1;
    @Bind(R.id.driver_star_2)
    ImageView driverStar2;
    @Bind(R.id.driver_star_3)
    ImageView driverStar3;
    @Bind(R.id.driver_star_4)
    ImageView driverStar4;
    @Bind(R.id.driver_star_5)
    ImageView driverStar5;
    @Bind(R.id.review_star_1)
    ImageView reviewStar1;
    @Bind(R.id.review_star_2)
    ImageView reviewStar2;
    @Bind(R.id.review_star_3)
    ImageView reviewStar3;
    @Bind(R.id.review_star_4)
    ImageView reviewStar4;
    @Bind(R.id.review_star_5)
    ImageView reviewStar5;
    @Bind(R.id.jing_list_view)
    SwipeMenuListView jingListView;

    @Bind(R.id.end_container)
    RelativeLayout endContainer;
    @Bind(R.id.collect_the_driver)
    Button collectDriver;
    /**
     * Created only when a type 2 order has more than two waypoints; otherwise it stays null.
     */
    private FreightOrderJingAdapter adapter;
    /**
     * Set once in `onCreate` from the intent extra; `collect()` later reads the driver id from it.
     */
    private ShenBuOrder order;
    private ImageLoader imageLoader;

    /**
     * The generated binder attaches this method to the button with a debouncing listener.
     */
    @OnClick(R.id.collect_the_driver)
    void collectDriver() {
        collect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_order);
        // Must follow `setContentView`, because the binder looks up ids in the layout that was
        // just inflated.
        ButterKnife.bind(this);

        // Shares the application-wide Volley request queue; `BitmapCache` serves repeated URLs
        // without another download.
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());

        // Precondition: the caller puts a parcelable order under "order". Every line below
        // dereferences it without a check.
        order = getIntent().getParcelableExtra("order");

        driverName.setText(order.employName);
        driverNo.setText(order.employNo);
        allPay.setText(String.valueOf(order.realPay));
        appointTime.setText(DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        driverPhone.setText(order.employPhone);
        // Type 2 route: the first waypoint is the start, the last is the end, and any in between
        // go into the list view.
        if (order.getType() == 2) {//货的
            List<JingInfo> points = order.wayPoints;
            // A null or empty waypoint list leaves both place fields as the layout defines them.
            if (points != null && points.size() != 0) {
                JingInfo startPoint = points.get(0);
                //设置开始地点
                outSetPlace.setText(startPoint.address);
                //有终点显示终点
                if (points.size() >= 2) {
                    // With 4 waypoints, for example, the end is index 3 and indexes 1 and 2 become
                    // the intermediate stops.
                    JingInfo end = points.get(points.size() - 1);
                    toPlace.setText(end.address);
                    //有经过地点显示经过地点
                    if (points.size() > 2) {
                        jingListView.setVisibility(View.VISIBLE);
                        adapter = new FreightOrderJingAdapter(this);
                        jingListView.setAdapter(adapter);

                        List<JingInfo> centerPoints = new ArrayList<>();
                        // Keeps every index except the first and last. For 4 points this copies
                        // indexes 1 and 2 in order.
                        for (int i = 0; i < order.wayPoints.size(); i++) {
                            JingInfo info = order.wayPoints.get(i);
                            if (i != 0 && i != (order.wayPoints.size() - 1)) {
                                centerPoints.add(info);
                            }
                        }
                        adapter.setList(centerPoints);

                        // Resizes the list view to fit all its rows after the data is set.
                        ImproveOrder.setListViewHeightBasedOnChildren(jingListView);
                    }
                } else {
                    // With a single waypoint there is no destination, so the field is cleared.
                    toPlace.setText("");
                }
            }
        } else {
            outSetPlace.setText(order.startAddress);
            // A blank end address leaves the field as the layout defines it.
            if (StringUtils.isNotBlank(order.endAddress)) {
                toPlace.setText(order.endAddress);
            }
        }

        if (order.getType() == 1) {
            collectDriver.setVisibility(View.VISIBLE);
        }

        orderReview1.setText(order.orderContent);
        // The cast truncates. For example, 3.5 gives bright stars at indexes 0 to 2 and a half
        // star at index 3. The score must stay within 0 to 5, and below 5 when it has a fraction,
        // for the indexes to fit the five-element array.
        int intEmployScore = (int) order.employScore;
        ImageView[] employStarts = {driverStar1, driverStar2, driverStar3, driverStar4, driverStar5};
        for (int i = 0; i < intEmployScore; i++) {
            employStarts[i].setImageResource(R.mipmap.map_info_bright_star);
        }
        //判断是否显示 0.5颗星
        if (order.employScore - intEmployScore > 0) {
            employStarts[intEmployScore].setImageResource(R.mipmap.map_info_ban_star);
        }
        //订单得分
        int intReviewScore = (int) order.orderScore;
        ImageView[] reviewStarts = {reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5};
        for (int i = 0; i < intReviewScore; i++) {
            reviewStarts[i].setImageResource(R.mipmap.map_info_bright_star);
        }
        if (order.orderScore - intReviewScore > 0) {
            reviewStarts[intReviewScore].setImageResource(R.mipmap.map_info_ban_star);
        }

        // With no photo URL no request is made, and the image view keeps its layout image.
        if (StringUtils.isNotBlank(order.employPhoto)) {
            imageLoader.get(order.employPhoto, new ImageLoadListener(driverHeadPhoto) {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    // Volley's `ImageLoader` can call back immediately with a null bitmap while
                    // the download is pending. In that case the default photo is shown until the
                    // real one arrives.
                    if (bitmap != null) {
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        // `imageView` is the view handed to the `ImageLoadListener` constructor,
                        // here the driver's head photo.
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.mipmap.map_driver_photo);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    imageView.setImageResource(R.mipmap.map_driver_photo);
                }
            });
        }
    }

    /**
     * Left empty; the only click on this screen arrives through the bound `collectDriver` method.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Built during construction of the activity, so it attaches to the main thread's looper. API
     * callbacks post here so the toast is shown on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String message = (String) msg.obj;
                    ToastUtil.showMessage(OrderDetailOver.this, message);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own `handleMessage` run after this callback.
            return false;
        }
    });

    private void collect() {
        // The stored member id is sent as the passenger; if the preference is missing, 0 is sent.
        Long passengerId = App.me().getSharedPreferences().getLong("memberID", 0);
        String type = "zhuanche";
        // Each of the three outcomes posts a message with `what` 0 and a text, so the user sees
        // one toast per request.
        Api.getInstance().addUsuallyEmploy(order.employId, passengerId, type, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = getResources().getString(R.string.collect_success);
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String er) {
                Message msg = new Message();
                msg.what = 0;
                // The error text from the API is shown as it is.
                msg.obj = er;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 0;
                // A connection failure shows a fixed resource string instead of any detail.
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
