/*
 * Route editing screen that holds a start entry, an end entry, and an ordered list of intermediate
 * jing entries shown in a swipeable list. Each entry is edited in FreightFillMsg, and the whole
 * route is saved with Api.saveRoadLine. Every edit is launched with request code CODE_JINGMSG, and
 * the slot being edited is remembered in itemNo (-1 for start, -2 for end, otherwise a list index)
 * so that onActivityResult knows where the returned entry belongs. On save, the entries are
 * flattened into one list, serialized to JSON and sent. The API callbacks post messages to
 * handler, which hides the loading indicator, shows a toast and, on success, finishes the screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.JingAdapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.data.JingInfo;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenu;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写信息 添加线路
 */
public class AddLineActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.start_rel)
    RelativeLayout startRel;

    @Bind(R.id.start_place)
    TextView startPlace;

    @Bind(R.id.start_phone)
    TextView startPhone;

    @Bind(R.id.end_rel)
    RelativeLayout endRel;

    @Bind(R.id.end_place)
    TextView endPlace;

    @Bind(R.id.end_phone)
    TextView endPhone;

    @Bind(R.id.jing_list)
    SwipeMenuListView jingList;

    @Bind(R.id.add_jing_txt)
    TextView addJingTxt;

    @Bind(R.id.save)
    Button save;

    @Bind(R.id.line_name)
    EditText line_name;

    private JingAdapter adapter;
    /**
     * Holds only the intermediate entries. Start and end live in startInfo and endInfo and are
     * joined with this list only when saving.
     */
    private List<JingInfo> jingInfoList;
    private JingInfo startInfo;
    private JingInfo endInfo;
    /**
     * Slot that the pending FreightFillMsg result belongs to: -1 for start, -2 for end, otherwise
     * the tapped position in jingInfoList.
     */
    private int itemNo;
    /**
     * Read from the launching intent. When true, leaving the screen by back or after a successful
     * save opens MyOrderActivity first.
     */
    private boolean isFromVerifyActivity;

    /**
     * Request code shared by all three edit launches; onActivityResult tells them apart by itemNo,
     * not by this code.
     */
    public static int CODE_JINGMSG=0x19;

    /**
     * Receives API outcomes: what 0 means saved, and what 1 carries an error string in obj. It is
     * created as a field while the activity is constructed, so its callback runs the UI updates on
     * that thread's looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    hideLoading(AddLineActivity.this);
                    ToastUtil.showMessage(AddLineActivity.this,getResources().getString(R.string.save_succeed));
                    if(isFromVerifyActivity){
                        Intent intent = new Intent(AddLineActivity.this,MyOrderActivity.class);
                        intent.putExtra("serviceType",getResources().getString(R.string.huoyun));
                        startActivity(intent);
                    }
                    finish();
                    break;
                case 1:
                    ToastUtil.showMessage(AddLineActivity.this, (String)message.obj);
                    hideLoading(AddLineActivity.this);
                    break;
            }
            // Returning false means Handler.handleMessage is also called, which this plain Handler
            // leaves empty.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_line);
        ButterKnife.bind(this);

        // The adapter is attached to an empty list first, so the list view has data even when no
        // jingInfos extra is passed.
        adapter = new JingAdapter(this);
        jingInfoList = new ArrayList<>();
        jingList.setAdapter(adapter);
        adapter.setList(jingInfoList);

        // The start comes from the startInfo extra unless a jingInfos list overrides it below.
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");

        isFromVerifyActivity = getIntent().getBooleanExtra("isFromVerifyActivity", false);

        // A jingInfos extra carries a whole route: the first element becomes the start, the last
        // becomes the end, and everything between becomes the editable middle list. For [A, B, C,
        // D] this gives start A, end D and list [B, C]; for [A, B] the middle list ends up empty.
        ArrayList<JingInfo> jingInfos = getIntent().getParcelableArrayListExtra("jingInfos");
        if (jingInfos != null) {
            jingInfoList = getIntent().getParcelableArrayListExtra("jingInfos");
            if (jingInfoList.size() >= 0) {
                startInfo = jingInfoList.get(0);
                endInfo = jingInfoList.get(jingInfoList.size() - 1);
                jingInfoList.remove(0);
                jingInfoList.remove(jingInfoList.size() - 1);
                // The adapter has to be given the replacement list, because the list set earlier
                // is no longer jingInfoList.
                adapter.setList(jingInfoList);
                ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                endPhone.setText(endInfo.phone);
                endPlace.setText(endInfo.address);
            }
        }

        // startInfo is dereferenced unconditionally, so the intent must supply either startInfo or
        // a jingInfos list of at least two entries.
        startPhone.setText(startInfo.phone);
        startPlace.setText(startInfo.address);

        initSwipe();
        setLinsenter();
    }

    private void setLinsenter() {
        addJingTxt.setOnClickListener(this);
        startRel.setOnClickListener(this);
        endRel.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void backAction(View v) {
        // Back navigation mirrors the success path: with isFromVerifyActivity set, MyOrderActivity
        // is opened before this screen finishes.
        if(isFromVerifyActivity){
            Intent intent = new Intent(this,MyOrderActivity.class);
            intent.putExtra("serviceType",getResources().getString(R.string.huoyun));
            startActivity(intent);
        }
        finish();
    }

    //侧滑
    private void initSwipe() {
        // Every row gets a single delete action 60 dp wide, so index 0 in the menu listener below
        // is that delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu s) {
                SwipeMenuItem menuItem = new SwipeMenuItem(getApplicationContext());
                menuItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                menuItem.setWidth(Utils.dp2px(60, AddLineActivity.this));
                menuItem.setIcon(R.mipmap.ic_delete);
                s.addMenuItem(menuItem);
            }
        };
        jingList.setMenuCreator(creator);

        jingList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除

                        // Removes the entry by row position, then refreshes the adapter and list
                        // height so the list shrinks to fit.
                        jingInfoList.remove(position);
                        adapter.setList(jingInfoList);
                        ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                        break;
                }
            }
        });

        jingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembers the tapped index so onActivityResult writes the edited entry back into
                // the same slot.
                itemNo = position;
                Intent intent = new Intent(AddLineActivity.this,FreightFillMsg.class);
                // Existing data is passed only when the entry has a non-blank address. The pos
                // extra tells FreightFillMsg which kind of slot is being edited.
                if(StringUtils.isNotBlank(jingInfoList.get(position).address)){
                    intent.putExtra("jingInfo",(Serializable) jingInfoList.get(position));
                }
                intent.putExtra("pos","jing");
                startActivityForResult(intent,CODE_JINGMSG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:
                String name = line_name.getText().toString();
                // Checks run in the order start, end, name; the first missing one shows its toast
                // and nothing is sent.
                if(startInfo == null){
                    ToastUtil.showMessage(AddLineActivity.this, getResources().getString(R.string.start_empty));
                    return;
                }

                if(endInfo == null){
                    ToastUtil.showMessage(AddLineActivity.this, getResources().getString(R.string.end_empty));
                    return;
                }

                if(StringUtils.isBlank(name)){
                    ToastUtil.showMessage(AddLineActivity.this, getResources().getString(R.string.line_empty));
                    return;
                }

                // The route sent is the start, then the middle entries, then the end. Middle
                // entries with lat or lng equal to 0 are dropped, so middle [B with lat 0, C with
                // both set] sends [start, C, end].
                List<JingInfo> list = new ArrayList<>();
                list.add(startInfo);
                for(JingInfo item: jingInfoList){
                    if(item.lat!=0&&item.lng!=0){
                        list.add(item);
                    }
                }
                list.add(endInfo);
                String waypoints = FreightVerifyActivity.list2Json(list);
                // memberID falls back to 0 when the preference is absent.
                saveLine(waypoints, getMyPreferences().getLong("memberID",0),name);
                break;
            case R.id.start_rel:
                // -1 and -2 cannot clash with list positions, which are never negative.
                itemNo = -1;
                Intent intent = new Intent(AddLineActivity.this,FreightFillMsg.class);
                if(startInfo != null){
                    intent.putExtra("jingInfo",(Serializable) startInfo);
                }
                intent.putExtra("pos","start");
                startActivityForResult(intent,CODE_JINGMSG);
                break;
            case R.id.end_rel:
                itemNo = -2;
                Intent intent1 = new Intent(AddLineActivity.this,FreightFillMsg.class);
                if(endInfo != null){
                    intent1.putExtra("jingInfo",(Serializable) endInfo);
                }
                intent1.putExtra("pos","end");
                startActivityForResult(intent1,CODE_JINGMSG);
                break;
            case R.id.add_jing_txt:
                // A placeholder entry is appended only while fewer than 10 exist, and only its
                // address is set here, to the add_way_to text.
                if(jingInfoList.size()<10){
                    JingInfo info = new JingInfo();
                    info.address = getResources().getString(R.string.add_way_to);
                    jingInfoList.add(info);
                    adapter.setList(jingInfoList);
                }else {
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.notify))
                            .setMessage(getResources().getString(R.string.way_max)).setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                // Runs on both branches so the list height follows the current entry count.
                ImproveOrder.setListViewHeightBasedOnChildren(jingList);
                break;
        }
    }

    private void saveLine(String waypoints, long passengerId, String addressName) {
        // The loading indicator is shown before the request, and every callback path posts to
        // handler, where it is hidden again.
        showLoading(this);
        Api.getInstance().saveRoadLine(passengerId, waypoints, addressName, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String err) {
                Message message = new Message();
                message.what = 1;
                message.obj = err;
                handler.sendMessage(message);
            }

            @Override
            public void connErr() {
                // A connection failure is reported as what 1 with the conn_error text, so handler
                // treats it like a server error.
                Message message = new Message();
                message.what = 1;
                message.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or an edit that was not confirmed with RESULT_OK, are
        // ignored and leave every slot unchanged.
        if(resultCode == RESULT_OK && requestCode == CODE_JINGMSG){
            JingInfo addRessInfo = (JingInfo)data.getSerializableExtra("jingInfo");
            // For the start and end slots, the returned entry also refreshes their text views, and
            // only the end branch forces endPhone visible.
            if(itemNo == -1){
                startInfo = addRessInfo;
                startPlace.setText(startInfo.address);
                startPhone.setText(startInfo.phone);
            }else if(itemNo == -2){
                endInfo = addRessInfo;
                endPlace.setText(endInfo.address);
                endPhone.setText(endInfo.phone);
                endPhone.setVisibility(View.VISIBLE);
            }else{
                // Replaces the entry at the remembered position in place, keeping the list order;
                // notifyDataSetChanged then redraws the rows.
                jingInfoList.set(itemNo,addRessInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
