/*
 * Lists the passenger's saved routes (ItemLine) using the common-destination layout, with its
 * texts replaced for routes. loadLines runs on every resume: its success callback refills the
 * shared lines list, and the Handler then updates the adapter and the empty view. The Handler also
 * shows errors as toasts and, for what 2, removes a row only after the server confirms the delete.
 * Tapping a route either returns its waypoints to the caller or, when a car category was passed
 * in, opens ImproveOrder with the trip details forwarded from the launching Intent. The add button
 * opens AddLineActivity with the start point.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.CommLineAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.ItemLine;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenu;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonLineActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title_txt)
    TextView title;
    @Bind(R.id.add_new_line)
    TextView add_new_line;
    @Bind(R.id.list_destination)
    SwipeMenuListView listView;
    @Bind(R.id.add_new_des)
    LinearLayout addNewDes;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.no_address)
    TextView noLine;
    /**
     * Start point received through the Intent; it may be null if the extra is missing. It is
     * passed on unchanged to AddLineActivity and ImproveOrder.
     */
    private JingInfo startInfo;
    /**
     * Chooses what a row tap does: blank means return the result to the caller, anything else
     * means continue to ImproveOrder.
     */
    private String carCategory;
    /**
     * Defaults to 0 when the launching Intent has no areaId; only forwarded to ImproveOrder.
     */
    private long areaId;
    /**
     * Time parts taken from the Intent and only forwarded to ImproveOrder as received.
     */
    private String dayStr, hourStr, minStr;
    /**
     * Shared list filled by the loadLines callback and shrunk by the Handler; swipe and tap
     * positions index into it.
     */
    private List<ItemLine> lines;
    private CommLineAdapter adapter;
    /**
     * what 0 means lines was refilled, what 1 carries an error String in obj, and what 2 carries
     * the deleted row's position in arg2.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideLoading(CommonLineActivity.this);
                    // The adapter gets the same list object, so row positions line up with lines.
                    adapter.setList(lines);
                    if(lines.size() == 0){
                        noLine.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }else{
                        noLine.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    ToastUtil.showMessage(CommonLineActivity.this, (String) message.obj);
                    hideLoading(CommonLineActivity.this);
                    break;
                case 2:
                    hideLoading(CommonLineActivity.this);
                    // arg2 is an int, so List.remove(int) removes by index. With four routes and
                    // arg2 = 2, the third route is dropped and three remain.
                    lines.remove(message.arg2);
                    adapter.setList(lines);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_destination);
        // Fills the @Bind fields; they are null until this call, so the text setup below must come
        // after it.
        ButterKnife.bind(this);
        // The shared layout's title, add-button text and empty text are replaced with route
        // wording.
        title.setText(getResources().getString(R.string.often_place));
        add_new_line.setText(getResources().getString(R.string.add_a_way));
        noLine.setText(getResources().getString(R.string.no_often_way));
        addNewDes.setOnClickListener(this);
        // Created before the adapter and listeners that read it, and before onResume starts the
        // first load.
        lines = new ArrayList<>();
        initSwipe();
        adapter = new CommLineAdapter(this);
        listView.setAdapter(adapter);
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");
        carCategory = getIntent().getStringExtra("carCategory");
        // 0 is stored when no areaId was passed in.
        areaId = getIntent().getLongExtra("areaId", 0);
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing memberID preference is sent as passenger id 0.
        loadLines(getMyPreferences().getLong("memberID", 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the add container is handled; this activity is registered as its click listener
            // in onCreate.
            case R.id.add_new_des:
                Intent intent = new Intent(this, AddLineActivity.class);
                intent.putExtra("startInfo", (Serializable) startInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the loading indicator, which every Handler branch hides when the answer arrives.
     */
    private void loadLines(long passengerId) {
        showLoading(this);
        Api.getInstance().findRoadLine(
                passengerId,
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        // The list is cleared and refilled inside the callback before the Handler
                        // is notified, so what 0 needs no payload.
                        lines.clear();
                        JsonArray jsonArray = data.getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement je : jsonArray) {
                            // Gson maps each array element to one ItemLine, in server order.
                            ItemLine line = gson.fromJson(je, ItemLine.class);
                            lines.add(line);
                        }
                        // The Handler reads lines directly to refresh the adapter and the empty
                        // view.
                        handler.sendEmptyMessage(0);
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
                        msg.obj = getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                }
        );
    }

    /**
     * Builds a one-item delete menu 60dp wide and wires the delete and row-tap listeners.
     */
    private void initSwipe() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(60, CommonLineActivity.this));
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
                switch (index) {
                    case 0:
                        // Only the route id and its position are passed on; the row stays in the
                        // list until the server confirms the delete.
                        deletLine(lines.get(position).id, position);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Blank is judged by StringUtils.isBlank; in that case the activity acts as a
                // picker and returns the route to its caller.
                if(StringUtils.isBlank(carCategory)){
                    Intent intent = new Intent();
                    // The cast requires waypoints to be an ArrayList of Parcelable items at
                    // runtime, otherwise it throws ClassCastException.
                    intent.putParcelableArrayListExtra("waypoints", (ArrayList<? extends Parcelable>) lines.get(i).waypoints);
                    // useComm tells the receiver that the waypoints come from a saved route.
                    intent.putExtra("useComm",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // Forwards every trip value taken in onCreate plus the tapped route's
                    // waypoints; this activity stays open underneath.
                    Intent intentImprove = new Intent(CommonLineActivity.this, ImproveOrder.class);
                    intentImprove.putExtra("startInfo", (Serializable) startInfo);
                    intentImprove.putExtra("carCategory",carCategory);
                    intentImprove.putExtra("areaId",areaId);
                    intentImprove.putExtra("dayStr",dayStr);
                    intentImprove.putExtra("hourStr",hourStr);
                    intentImprove.putExtra("minStr",minStr);
                    intentImprove.putExtra("useComm",true);
                    intentImprove.putParcelableArrayListExtra("waypoints", (ArrayList<? extends Parcelable>) lines.get(i).waypoints);
                    startActivity(intentImprove);
                }
            }
        });
    }

    /**
     * position is captured final so the success callback can send it back as arg2 for the
     * Handler's removal.
     */
    private void deletLine(long id, final int position) {
        showLoading(this);
        Api.getInstance().deleteRoadLine(
                id,
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        Message msg = new Message();
                        msg.what = 2;
                        // Only arg2 is set, and case 2 of the Handler reads the index from it.
                        msg.arg2 = position;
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
                        msg.obj = getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                }
        );
    }
}
