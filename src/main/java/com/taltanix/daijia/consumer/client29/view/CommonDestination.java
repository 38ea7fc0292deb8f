/*
 * Shows the passenger's saved addresses in a list where each row can be swiped to reveal a delete
 * button, and reloads them from the server every time the screen resumes. queryAddress shows a
 * spinner and asks Api for the list. Its callbacks parse the JSON array into AddressInfo objects,
 * or pick an error text, and post the result to the Handler. The Handler replaces the shared
 * addressInfos list, switches between the empty view and the content, and hands the list to the
 * adapter. Tapping a row returns that address to the caller and closes the screen; swiping deletes
 * it on the server and removes the row at once.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AddressAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.AddressInfo;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenu;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理常去地址
 */
public class CommonDestination extends BaseActivity {


    /**
     * Swipe-enabled list whose single menu item, at index 0, is the delete button built in
     * initSwipe.
     */
    private SwipeMenuListView listView;
    private LinearLayout add_new_des;
    AddressAdapter adapter;
    /**
     * Backing list shared by the Handler, the swipe-delete listener and the row-click listener;
     * list positions index straight into it.
     */
    private List<AddressInfo> addressInfos;
    private TextView noAddress;
    private LinearLayout content;
    /**
     * Replaced on every queryAddress call; both Handler branches dismiss it only while it is still
     * showing.
     */
    ProgressHUD progressHUD;
    TextView tvAd;
    /**
     * Built on the thread that creates the activity, so handleMessage touches views there. what 0
     * carries a List<AddressInfo> and what 1 carries an error String.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    // The contents are replaced rather than the field reassigned, so the listeners
                    // keep indexing the same list object.
                    addressInfos.clear();
                    addressInfos.addAll((List<AddressInfo>) message.obj);
                    // An empty result shows the no-address text and hides the list container; a
                    // later non-empty load swaps them back.
                    if (addressInfos.size() == 0) {
                        noAddress.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    } else {
                        noAddress.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the same list object the listeners index, so row
                    // positions match list positions.
                    adapter.setAddressInfos(addressInfos);
                    break;
                case 1:
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    ToastUtil.showMessage(CommonDestination.this, (String) message.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and this Handler
            // does not override it.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CommonLineActivity inflates this same layout and retitles its texts.
        setContentView(R.layout.activity_common_destination);
        add_new_des = (LinearLayout) findViewById(R.id.add_new_des);
        listView = (SwipeMenuListView) findViewById(R.id.list_destination);
        noAddress = (TextView) findViewById(R.id.no_address);
        content = (LinearLayout) findViewById(R.id.content);
        tvAd = (TextView) findViewById(R.id.tv_ad);
        // The ad text view in this shared layout is always hidden here.
        tvAd.setVisibility(View.GONE);

        // Created before the first onResume, so the load handler always finds a list to clear and
        // fill.
        addressInfos = new ArrayList<>();
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
        // A newly added address shows up when the screen comes back, because onResume reloads the
        // whole list.
        add_new_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommonDestination.this, AddAddress.class);
                startActivity(intent);
            }
        });
        initSwipe();
    }

    /**
     * Installs a one-item swipe menu and the listeners for delete and row tap.
     */
    private void initSwipe() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(90, CommonDestination.this));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // The item is read before anything is removed, so its id belongs to the swiped
                // row.
                AddressInfo item = addressInfos.get(position);
                switch (index) {
                    case 0:
                        // delete
                        delete(getMyPreferences().getLong("memberID", 0), item.id);
                        // The row is dropped locally right after the request is sent, without
                        // waiting for the server's answer. The next onResume reload shows the
                        // server's actual list.
                        addressInfos.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Tapping a row returns the address as a result instead of opening a detail page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AddressInfo addressInfo = addressInfos.get(i);
                Intent intent = new Intent(CommonDestination.this, MapActivity.class);
                intent.putExtra("lat", addressInfo.latitude);
                intent.putExtra("lng", addressInfo.longitude);
                intent.putExtra("business", addressInfo.address);
                intent.putExtra("detail", addressInfo.addressDetail);
                // The caller gets RESULT_OK with the extras lat, lng, business and detail taken
                // from the tapped AddressInfo.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Fetches the list from the server and replaces the shown one on the main thread; the spinner
     * is dismissed by either handler case.
     */
    private void queryAddress() {
        // Assigned to the field so the Handler can dismiss it when a success or error message
        // arrives.
        progressHUD = ProgressHUD.show(CommonDestination.this, getResources().getString(R.string.please_wait), false, true, null);
        Api.getInstance().queryAddress(
                getMyPreferences().getLong("memberID", 0),
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        // The payload must be a JSON array; Gson's getAsJsonArray throws
                        // IllegalStateException for any other element type.
                        JsonArray ja = data.getAsJsonArray();
                        Gson gson = new Gson();
                        List<AddressInfo> list = new ArrayList<>();
                        // Each array element maps to one AddressInfo, kept in server order; an
                        // empty array yields an empty list and the empty view.
                        for (JsonElement je : ja) {
                            AddressInfo info = gson.fromJson(je, AddressInfo.class);
                            list.add(info);
                        }
                        // The parsed list travels in msg.obj so only handleMessage touches the
                        // views and the shared list.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = message;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.what = 1;
                        // A connection failure takes the same what 1 path as a server error, using
                        // the localized connection-error text.
                        msg.obj = getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                }
        );
    }

    /**
     * Sends the delete request for this member's address; success posts what 2 and both failure
     * paths post what 3.
     */
    private void delete(long passengerId, long addressId) {
        Api.getInstance().removeAddress(
                passengerId,
                addressId,
                new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void doError(String message) {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void connErr() {
                        handler.sendEmptyMessage(3);
                    }
                }
        );
    }

    /**
     * The list is reloaded every time the screen becomes visible, including on return from
     * AddAddress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryAddress();
    }
}
