/*
 * Shows a finished order's driver and lets the passenger rate and review it, or save the driver as
 * a usual one. The order either arrives ready-made in the intent, or as an ID and type that drive
 * a fetch. Network callbacks post messages to the handler, which moves results to the thread that
 * built it, hides loading and fills the screen through initView. The numeric order type picks the
 * labels shown, the review call onClick makes and the category collect sends. Rating changes
 * update ratingLevel, which the upload step reads.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.ShenBuOrder;
import com.taltanix.daijia.consumer.client29.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.viewInterface.OrderDetailViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class OrderDetailReview extends BaseActivity implements OrderDetailViewInterface, View.OnClickListener {
    OrderDetailPresenter presenter;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_no)
    TextView driverNo;
    @Bind(R.id.car_number)
    TextView carNumber;
    @Bind(R.id.review_rating_bar)
    RatingBar ratingBar;
    @Bind(R.id.txt_review)
    TextView review;
    @Bind(R.id.edit_review)
    EditText editReview;
    @Bind(R.id.upload_review)
    Button uploadReview;
    @Bind(R.id.driver_photo)
    ImageView driverPhoto;
    @Bind(R.id.collect_the_driver)
    Button collectDriver;
    /**
     * Set either from the intent or by findOne. It stays null until a fetch succeeds, so the views
     * are only filled afterwards.
     */
    private ShenBuOrder order;
    /**
     * Review text, cleared on each rating change and taken from the edit box only when upload is
     * pressed.
     */
    private String eva;
    /**
     * Current star value, 5.0 once initView runs. Zero means no rating and blocks the upload.
     */
    private double ratingLevel;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        ButterKnife.bind(this);
        presenter = new OrderDetailPresenter(this, this);
        imageLoader = new ImageLoader(App.me().getRequestQueue(), new BitmapCache());
        // A parcelable order skips the network. Without one, orderType 0 to 4 picks the lookup
        // endpoint for the ID, and both extras default to 0, so a bare intent fetches order 0 as
        // type 0. Other type values send no request and leave the screen unfilled.
        order = getIntent().getParcelableExtra("order");
        if (order == null) {
            long orderId = getIntent().getLongExtra("orderId", 0);
            int orderType = getIntent().getIntExtra("orderType", 0);
            if (orderType == 0) {
                findOne("http://wx.service-one.example/api/daijia/findOne?", orderId, orderType);
            } else if (orderType == 1) {
                findOne("http://api.service-two.example/zhuanche/api/orders/v4up/findOneV4up?", orderId, orderType);
            } else if (orderType == 2) {
                findOne("http://wx.service-one.example/api/freight/findByOrderId?", orderId, orderType);
            } else if (orderType == 3) {
                findOne("http://wx.service-one.example/api/errand/v2/orders/findOne?", orderId, orderType);
            } else if (orderType == 4) {
                findOne("http://api.service-two.example/zhuanxian/api/order/findByOrderId?", orderId, orderType);
            }

        } else {
            initView();
        }
        editReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emoji input is rejected by cutting the text back to where the edit began
                if (Utils.isEmoji(s.toString())) {
                    // Keeps only the text before the change start. For example, typing an emoji
                    // after "ok" at start 2 leaves "ok" with the cursor at 2. setText re-enters
                    // this watcher with the shortened text, which no longer matches.
                    editReview.setText(s.toString().substring(0, start));
                    editReview.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows loading, then asks the Api for one order. Each outcome becomes a handler message
     * rather than touching views from the callback.
     */
    private void findOne(String url, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(url, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                order = gson.fromJson(data, ShenBuOrder.class);
                // Stamps the requested type onto the parsed order, because initView, onClick and
                // collect all branch on getType.
                order.setType(type);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                // Errors and connection failures both use message 2, which hides loading, shows
                // the text and closes the screen.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * An already-reviewed order ends the screen after a toast. Otherwise, type 1 shows the car
     * name and number and reveals the collect button. Other types show the staff number with the
     * car line hidden, and type 0 also hides that number, leaving just the name.
     */
    private void initView() {
        if (order != null && order.review) {
            Toast.makeText(this, getString(R.string.yi_pinjia), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadPhoto();
            driverName.setText(order.employName);
            if (order.getType() != 1) {
                driverNo.setText(order.employNo);
                carNumber.setVisibility(View.GONE);
            } else {
                driverNo.setText(order.carName);
                carNumber.setVisibility(View.VISIBLE);
                carNumber.setText(order.carNumber);
                collectDriver.setVisibility(View.VISIBLE);
            }
            if (order.getType() == 0) {
                driverNo.setVisibility(View.GONE);
            }
            collectDriver.setOnClickListener(this);
            uploadReview.setOnClickListener(this);
            // Starts at full marks, so an untouched bar is submitted as 5.0. setRating runs before
            // the listener is attached, so no label change fires for it.
            ratingBar.setRating(5);
            ratingLevel = 5.0;
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                    ratingLevel = rating;
                    // Maps stars to a label: 0.5 to 3.0 gives common, above 3.0 up to 4.0 gives
                    // satisfaction, 0 asks the user to rate, and anything else gives very good.
                    // For example, 3.5 falls in the second band and 4.5 in the last.
                    if (ratingLevel <= 3.0 && ratingLevel >= 0.5) {
                        review.setText(getResources().getString(R.string.common));
                    } else if (ratingLevel > 3.0 && ratingLevel <= 4.0) {
                        review.setText(getResources().getString(R.string.satisfaction));
                    } else if (ratingLevel == 0) {
                        review.setText("*" + getResources().getString(R.string.start_rate));
                    } else {
                        review.setText(getResources().getString(R.string.very_good));
                    }
                    resetTxtBackGround();
                    resetTxtColor();
                    eva = "";
                }
            });
        }
    }

    /**
     * Fetches only when the photo URL is not blank; otherwise the layout's image stays. Volley may
     * call onResponse with a null bitmap before the real one arrives, so null shows the
     * placeholder until the load finishes.
     */
    private void loadPhoto() {
        if (StringUtils.isNotBlank(order.employPhoto)) {
            imageLoader.get(order.employPhoto, new ImageLoadListener(driverPhoto) {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null) {
                        // Crops the loaded bitmap round through Utils before display.
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.mipmap.list_img_head);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed load also falls back to the default head image.
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        }
    }

    private void resetTxtBackGround() {

        if (ratingLevel <= 3.0) {
            Drawable draw2 = getResources().getDrawable(R.mipmap.bad);
            draw2.setBounds(0, 0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
        } else {
            Drawable draw2 = getResources().getDrawable(R.mipmap.good);
            draw2.setBounds(0, 0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
        }
    }

    private void resetTxtColor() {

    }

    /**
     * Upload is refused while the rating is zero; otherwise the edit box text becomes eva and the
     * order type picks the presenter call. Types 0 to 2 send order.id, and types 3 and 4 send
     * order.orderId. Type 0 also sends the driver's employId and the stored phone, which is empty
     * when unset. An unknown type sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == uploadReview) {
            if (ratingLevel == 0) {
                ToastUtil.showMessage(this, getResources().getString(R.string.start_rate));
                return;
            }
            eva = editReview.getText().toString();
            if (order.getType() == 1) {
                presenter.uploadZhuancheReview(order.id, ratingLevel, eva);
            } else if (order.getType() == 0) {
                presenter.uploadDaijiaReview(order.employId, getMyPreferences().getString("phone", ""), order.id, ratingLevel, eva);
            } else if (order.getType() == 2) {
                presenter.uploadFreightReview(order.id, ratingLevel, eva);
            } else if (order.getType() == 3) {
                presenter.uploadPaotuiReview(order.orderId, ratingLevel, eva);
            } else if (order.getType() == 4) {
                presenter.uploadZhuanxianReview(order.orderId, ratingLevel, eva);
            }
        }
        if (v == collectDriver) {
            collect();
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    /**
     * Empty, because this screen shows no driver position or share option.
     */
    @Override
    public void showDriver(double lat, double lng, String time) {

    }

    @Override
    public void showShare(String encId) {

    }

    /**
     * Adds the order's driver to the passenger's usual list, with memberID defaulting to 0. Types
     * 0 to 3 map to their category names, and others keep the starting value. Every outcome,
     * success or failure, posts message 0, so the result is only a toast and the screen stays
     * open.
     */
    private void collect() {
        Long passengerId = App.me().getSharedPreferences().getLong("memberID", 0);
        String type = "daijia";
        if (order.getType() == 0) {
            type = "daijia";
        } else if (order.getType() == 1) {
            type = "zhuanche";
        } else if (order.getType() == 2) {
            type = "freight";
        } else if (order.getType() == 3) {
            type = "paotui";
        }
        Api.getInstance().addUsuallyEmploy(order.employId, passengerId, type, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Message message = new Message();
                message.what = 0;
                message.obj = getResources().getString(R.string.collect_success);
                handler.sendMessage(message);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message message = new Message();
                message.what = 0;
                message.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate and is bound to the thread that
     * builds the activity. API callbacks post here so that views are touched only on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 0 shows a toast only; 1 means the order loaded, so the views are filled; 2 means
                // the fetch failed, so a toast shows and the screen closes.
                case 0:
                    String message = (String) msg.obj;
                    ToastUtil.showMessage(OrderDetailReview.this, message);
                    break;
                case 1:
                    hideLoading(OrderDetailReview.this);
                    initView();
                    break;
                case 2:
                    hideLoading(OrderDetailReview.this);
                    String ms = (String) msg.obj;
                    ToastUtil.showMessage(OrderDetailReview.this, ms);
                    finishActivity();
                    break;
            }

            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
}
