/*
 * Shows the user's saved drivers for one service type, with a row of type tabs, a header menu that
 * filters between all and free drivers, and swipe-to-delete rows. onCreate picks the starting
 * type, builds the tabs, the swipe menu and the header menu, then loads the data. Each tab click,
 * filter choice and successful delete changes serviceType or status and calls getData. getData
 * queries the server with both values and the cached location, then refills the shared drivers
 * list. It posts message 0 so the handler can push that list into the adapter and show or hide the
 * empty message.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.Driver2Adapter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.widget.CollectPopupWindow;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenu;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.client29.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

//该类用于收藏员工页面
public class CollectDriverActivity extends BaseActivity {

    @Bind(R.id.list_driver)
    SwipeMenuListView listView;
    @Bind(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @Bind(R.id.begin_menu)
    ImageView beginMenu;
    @Bind(R.id.no_collect_driver)
    TextView noCollectDriver;

    /**
     * These flags decide which service tabs initServiceView builds; onCreate overwrites them after
     * reading preferences, leaving only zhuanche on.
     */
    boolean freight;
    boolean daijia;
    boolean zuche;
    boolean zhuanche;
    boolean paotui;
    /**
     * Tab labels loaded in onCreate; currentServiceType is compared against them to decide which
     * tab is drawn highlighted.
     */
    String str_huoYun;
    String str_daiJia;
    String str_zuCe;
    /**
     * Holds the label of the highlighted tab, while serviceType holds the matching key sent to the
     * server.
     */
    String currentServiceType;
    String str_zhuanCe;
    String str_paoTui;
    /**
     * Shared by getData's callback, which refills it, the handler, which hands it to the adapter,
     * and the swipe listener, which indexes it by row position.
     */
    private List<Driver> drivers;
    private Driver2Adapter adapter;
    private LayoutInflater inflater;
    private String serviceType = "daijia";//默认为代驾
    /**
     * 1 asks for all saved drivers and 0 for free ones only; the value also picks the empty-list
     * text.
     */
    private int status = 1;//默认状态为全部状态
    private CollectPopupWindow popupWindow;//头部菜单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_driver);
        // Binding must come before initServiceView, initSwipe and initMenu, which all use the
        // bound views.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        drivers = new ArrayList<>();
        // Labels load before the default-type block and initServiceView, because both compare
        // against them.
        str_zhuanCe = getResources().getString(R.string.zhuance);
        str_huoYun = getResources().getString(R.string.huoyun);
        str_daiJia = getResources().getString(R.string.daijia);
        str_zuCe = getResources().getString(R.string.zuce);
        str_paoTui = getResources().getString(R.string.paoTui);
        getMyPreferences();
        // These assignments come after getMyPreferences, so they replace any flag values it may
        // have set.
        daijia = false;
        zhuanche = true;
        zuche = false;
        paotui = false;
        freight = false;
        //设置用户最后点击的服务类型
        if (StringUtils.isBlank(currentServiceType)){
            // Runs only when no label was restored. With the flags above, only zhuanche is true,
            // so the result is the zhuanche label with serviceType "zhuanche". When several flags
            // are on, later checks win: paotui over zhuanche, and zhuanche over freight.
            if (daijia) {
                currentServiceType = str_daiJia;
                serviceType = "daijia";
            } else if (zhuanche || paotui || freight){
                if (daijia) {
                    currentServiceType = str_daiJia;
                    serviceType = "daijia";
                }
                if (freight) {
                    currentServiceType = str_huoYun;
                    serviceType = "freight";
                }
                if (zhuanche) {
                    currentServiceType = str_zhuanCe;
                    serviceType = "zhuanche";
                }
                if (paotui) {
                    currentServiceType = str_paoTui;
                    serviceType = "paotui";
                }
            }
        }
        initServiceView();
        initSwipe();
        initMenu();

        // The adapter must exist before getData, since the handler calls adapter.setData when
        // results arrive.
        adapter = new Driver2Adapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    /**
     * 初始化头部菜单
     */
    private void initMenu() {
        // A fresh popup is built on every tap of the header icon, then shown anchored to the
        // tapped view.
        beginMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
                popupWindow.show(v);
            }
        });
    }

    /**
     * 点击headerView弹出的popwindow
     */
    private void initPopupWindow() {
        popupWindow = new CollectPopupWindow(this);
        popupWindow.setOnClickListener(new CollectPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                // Both choices change only the status filter and keep serviceType, so the list
                // reloads for the same tab; any other id is ignored.
                switch (view.getId()) {
                    case R.id.query_all:
                        status = 1;
                        getData();
                        break;
                    case R.id.query_free:
                        status = 0;
                        getData();
                        break;
                }
            }
        });
    }

    /**
     * 根据用户勾选的服务类型，初始化服务类型界面
     */
    private void initServiceView() {
        // Each enabled type adds one inflated tab to noScrollContainer, in the order freight,
        // daijia, zhuanche, paotui.
        if (freight) {
            View freightService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtFreight = (TextView) freightService.findViewById(R.id.service_type);
            txtFreight.setText(str_huoYun);
            //设置最后一个点击的服务类型字体和背景样式
            if (currentServiceType.equals(str_huoYun)) {
                txtFreight.setTextColor(getResources().getColor(R.color.white));
                txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtFreight.setTextColor(getResources().getColor(R.color.black_bg));
                txtFreight.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(freightService);
            freightService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_huoYun;
                    // Clearing every tab and then styling this one keeps exactly one tab
                    // highlighted; each child must come from item_service_type so the service_type
                    // lookup finds a TextView.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtFreight.setTextColor(getResources().getColor(R.color.white));
                    // The server key changes together with the label, and the list then reloads
                    // for the new type.
                    serviceType = "freight";
                    getData();
                }
            });
        }
        if (daijia) {
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_daiJia);
            //设置最后一个点击的服务类型字体和背景样式
            if (currentServiceType.equals(str_daiJia)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_daiJia;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "daijia";
                    getData();
                }
            });
        }
        if (zhuanche) {
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText(str_zhuanCe);
            //设置最后一个点击的服务类型字体和背景样式
            if (currentServiceType.equals(str_zhuanCe)) {
                txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
                txtzhuanche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentServiceType = str_zhuanCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "zhuanche";
                    getData();
                }
            });
        }
        if (zuche) {}
        if (paotui) {
            // Same pattern as the other tabs; these local variables hold the paotui tab.
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_paoTui);
            //设置最后一个点击的服务类型字体和背景样式
            if (currentServiceType.equals(str_paoTui)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_paoTui;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "paotui";
                    getData();
                }
            });
        }
    }

    /**
     * 初始化左滑删除
     */
    private void initSwipe() {
        // The creator adds one delete item to each row, 90 dp wide, so index 0 in the click
        // listener is that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //create delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());//删除条目
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(Utils.dp2px(90, CollectDriverActivity.this));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        //根据position获取点击的条目，再删除该条目
                        Driver driver = drivers.get(position);
                        deleteDriver(driver.driverId);
                        break;
                }
            }
        });
        // Row taps do nothing, so the swipe action is the only row interaction.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    //从服务器删除数据
    private void deleteDriver(Long employId) {
        // The delete uses the current serviceType and the memberID from preferences, which
        // defaults to 0 when none is stored. On success the list is reloaded from the server
        // rather than edited locally; failures only show a toast.
        Api.getInstance().deleteUsuallyEmploy(App.me().getSharedPreferences().getLong("memberID", 0l),
                employId, serviceType, new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        getData();
                    }

                    @Override
                    public void doError(String message) {
                        ToastUtil.showMessage(CollectDriverActivity.this, message);
                    }

                    @Override
                    public void connErr() {
                        ToastUtil.showMessage(CollectDriverActivity.this, getResources().getString(R.string.conn_error));
                    }
                });
    }

    //获取服务器数据
    private void getData() {
        // Location is stored as floats and widened to double; when none is cached, both default to
        // 0.
        double lat = App.me().getSharedPreferences().getFloat("lat", 0);
        double lng = App.me().getSharedPreferences().getFloat("lng", 0);
        Api.getInstance().queryMyEmploys(App.me().getSharedPreferences().getLong("memberID", 0l),
                serviceType, status, lat, lng, new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        // Expects the payload to be a JSON array, and Gson maps each element to a
                        // Driver.
                        JsonArray ja = data.getAsJsonArray();
                        Gson gson = new Gson();
                        // The list is cleared only after a successful reply, so errors leave the
                        // last shown drivers in place.
                        drivers.clear();
                        for (JsonElement je : ja) {
                            Driver driver = gson.fromJson(je, Driver.class);
                            drivers.add(driver);
                        }
                        // The list is handed over by message rather than by touching views here,
                        // so the adapter and empty text are updated on the handler's thread.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void doError(String message) {
                        ToastUtil.showMessage(CollectDriverActivity.this, message);
                    }

                    @Override
                    public void connErr() {
                        ToastUtil.showMessage(CollectDriverActivity.this, getResources().getString(R.string.conn_error));
                    }
                });
    }

    //处理消息
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.setData(drivers);
                    // An empty list shows the message, worded by status: 0 gives the
                    // no-free-driver text, anything else the general one.
                    if (drivers.size() == 0) {
                        noCollectDriver.setVisibility(View.VISIBLE);
                        if (status == 0)
                            noCollectDriver.setText(getResources().getString(R.string.no_driver_free));
                        else
                            noCollectDriver.setText(getResources().getString(R.string.no_driver));
                    } else {
                        noCollectDriver.setVisibility(View.GONE);
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well, which has no effect by
            // default.
            return false;
        }
    });
}
