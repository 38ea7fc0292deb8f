/*
 * Lets the user pick a city from a letter-indexed list and then an address or store in that city,
 * and returns the choice to the caller as an activity result. initOnCreate reads intent extras
 * that choose the starting panel and whether a city pick leads to a store screen. Next, initViews
 * sets up both panels and initData loads the city list on a background thread. handler then builds
 * the list adapter on the main thread. Address lookups go through the presenter and come back
 * through showSearching and showSites. list_all holds every city, and list_show and map_IsHead are
 * rebuilt from it for display and for letter jumps.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.widget.LetterIndexView;
import com.taltanix.daijia.consumer.client29.widget.MultiStateView;
import com.taltanix.daijia.consumer.client29.widget.PinnedSectionListView;
import com.taltanix.daijia.consumer.client29.zuche.adapter.PinnedCityAdapter;
import com.taltanix.daijia.consumer.client29.zuche.adapter.SiteAdapter;
import com.taltanix.daijia.consumer.client29.zuche.contract.AddressContract;
import com.taltanix.daijia.consumer.client29.zuche.entry.PinnedCityBean;
import com.taltanix.daijia.consumer.client29.zuche.entry.Site;
import com.taltanix.daijia.consumer.client29.zuche.model.AddressModel;
import com.taltanix.daijia.consumer.client29.zuche.presenter.AddressPresenter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择城市及地址
 */
public class AddressActivity extends MVPActivity<AddressPresenter,AddressModel> implements AddressContract.CSCView,SiteAdapter.OnSiteClickListener {
    /**
     * 店点
     */
    private static final int REQUEST_MEN_DIAN = 1;

    /**
     * 列表
     */
    @Bind(R.id.city_listview)
    PinnedSectionListView listView;
    /**
     * 字母序
     */
    @Bind(R.id.city_LetterIndexView)
    LetterIndexView letterIndexView;
    /**
     * 城市设置
     */
    @Bind(R.id.city_layout)
    View cityLayout;
    /**
     * 地址设置
     */
    @Bind(R.id.address_layout)
    View addressLayout;
    /**
     * 选择地址
     */
    @Bind(R.id.rv_address)
    RecyclerView rvAddress;

    @Bind(R.id.txt_center)
    TextView tvCenter;
    @Bind(R.id.my_city)
    TextView myCity;
    @Bind(R.id.city)
    TextView tvCity;
    /**
     * When noChange is set the city stays fixed and only a toast appears; otherwise the city panel
     * is shown again and the keyboard opened from etCity is hidden.
     */
    @OnClick(R.id.city)
    void choiceCity(){
        if (noChange)
            showMsg("暂不允许跨城市还取车辆");
        else{
            cityLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
        }

    }
    /**
     *  搜索
     */
    @Bind(R.id.et_city)
    EditText etCity;
    @Bind(R.id.state_view)
    MultiStateView stateView;
    /**
     * 搜索
     */
    @Bind(R.id.et_address)
    EditText etAddress;
    /**
     * 获取数据
     */
    private ArrayList<PinnedCityBean> list_all;
    /**
     * Rows as displayed: a type-1 header before each group's first city, followed by that group's
     * type-0 city rows; cleared and rebuilt on every search edit.
     */
    private ArrayList<PinnedCityBean> list_show;
    private PinnedCityAdapter adapter;
    private HashMap<String,Integer> map_IsHead; // 分组标题及其在列表中的位置
    private SiteAdapter siteAdapter;

    /**
     * 是否选择门店
     */
    private boolean isStore;
    /**
     * 是否来自门店页
     */
    private boolean formStore;
    private String mCity;// 定位

    private String selectCity; // 选择城市
    /**
     * Set from the intent; when true, tapping the city label never reopens the city list.
     */
    private boolean noChange;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // isStore sends a city pick to the store flow instead of the address panel; formStore then
        // decides between returning the city directly and opening StoreActivity.
        isStore = getIntent().getBooleanExtra("isStore",false);
        formStore = getIntent().getBooleanExtra("formStore",false);
        mCity = getMyPreferences().getString("city" ,"");
        selectCity = getIntent().getStringExtra("selectCity");

        // Without the isAddress extra the screen opens on the city list.
        boolean isAddress = getIntent().getBooleanExtra("isAddress",false);
        if(isAddress){
            cityLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        }else{
            cityLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        noChange = getIntent().getBooleanExtra("noChange" ,false);
        // initViews must come after mCity and selectCity are read, because it displays them and
        // picks the first address query from them.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address;
    }

    private void initCityView(){
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(letter);
                // A letter with no header, for example one filtered out by the current search,
                // leaves the list position unchanged.
                if (map_IsHead.containsKey(letter)){
                    listView.setSelection(map_IsHead.get(letter));
                }
            }

            @Override
            public void touchFinish() {
                tvCenter.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 0 为城市条目
                if (list_show.get(position).getType() == 0){
                    if (isStore){
                        // Called from the store page, so the city goes straight back to the
                        // caller; otherwise StoreActivity's result is forwarded in
                        // onActivityResult.
                        if (formStore){
                            Intent intent = new Intent();
                            intent.putExtra("city" ,list_show.get(position).getName());
                            setResult(Activity.RESULT_OK ,intent);
                            finish();
                        }else{
                            Intent intent = new Intent(AddressActivity.this,StoreActivity.class);
                            intent.putExtra("city" ,list_show.get(position).getName());
                            startActivityForResult(intent ,REQUEST_MEN_DIAN);
                        }
                    }else{
                        // This if guards only the lookup below, so tapping the city already shown
                        // skips a new query while the panel switch still runs.
                        if (!TextUtils.equals(list_show.get(position).getName() ,tvCity.getText()))
                        if (TextUtils.equals(list_show.get(position).getName() ,mCity)){
                            //表示是当前城市
                            SharedPreferences preferences = getMyPreferences();
                            // Coordinates are stored as floats and widened to double; a missing
                            // key gives 0.
                            double lat = preferences.getFloat("lat", 0);
                            double lng = preferences.getFloat("lng", 0);
                            mPresenter.startReverseGeoCode(lat ,lng);
                        }else
                            mPresenter.searchInCity(list_show.get(position).getName() ,list_show.get(position).getName());
                        tvCity.setText(list_show.get(position).getName());
                        cityLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.VISIBLE);
                        // Clearing etCity fires afterTextChanged with empty text, which restores
                        // the full list for the next visit.
                        etCity.setText(null);
                        InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etCity.getWindowToken(),0);
                    }
                }
            }
        });
        // 添加搜索监听
        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter stays null until handler runs after loading, so typing before the list
                // is ready changes nothing.
                if (adapter == null) return;
                list_show.clear();
                map_IsHead.clear();
                // The search text is trimmed and upper-cased, then substring-matched against both
                // name and name_en; typing " wu " searches for "WU".
                String search = s.toString().trim().toUpperCase();
                if (TextUtils.isEmpty(search)){
                    initCityData();
                }else{
                    // Matching cities keep their list_all order, and initOneCity adds a header
                    // only for groups that still have a match.
                    for (int i = 0 ; i < list_all.size() ;i ++){
                        PinnedCityBean bean = list_all.get(i);
                        if (bean.getName().indexOf(search) != -1|| bean.getName_en().indexOf(search) != -1){
                            initOneCity(bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void initAddressView(){
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddress.setLayoutManager(manager);
        rvAddress.setAdapter(siteAdapter);
        // A selected city other than the located one starts a search in that city; a missing
        // selectCity, or one equal to mCity, starts a reverse geocode from the saved coordinates
        // instead.
        if (!TextUtils.isEmpty(selectCity)&&!TextUtils.equals(selectCity ,mCity)){
            //表示其他城市
            mPresenter.searchInCity(selectCity ,selectCity);
        }else{
            SharedPreferences preferences = getMyPreferences();
            double lat = preferences.getFloat("lat", 0);
            double lng = preferences.getFloat("lng", 0);
            mPresenter.startReverseGeoCode(lat ,lng);
        }

        // 监听地址搜索
        etAddress.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Emptying the box while another city is shown
                                                 // searches by that city's name again; in the located
                                                 // city the empty text is passed through as typed.
                                                 if (TextUtils.isEmpty(s) && !TextUtils.equals(tvCity.getText(),mCity)){
                                                     mPresenter.searchInCity(tvCity.getText().toString(),tvCity.getText().toString());
                                                 }else{
                                                     mPresenter.searchInCity(tvCity.getText().toString(),s.toString());
                                                 }
                                             }
                                         }
        );
    }

    private void initViews(){
        myCity.setText(getString(R.string.city)+":"+mCity);
        // With no selectCity passed in, the located city is shown.
        if (TextUtils.isEmpty(selectCity)){
            tvCity.setText(mCity);
        }else{
            tvCity.setText(selectCity);
        }
        // initAddressView also fires the first address query, so the address panel starts loading
        // before the city list exists.
        initAddressView();
        initCityView();
    }
    /**
     * 数据初始化
     */
    private void initCityData() {
        for (int i = 0 ; i< list_all.size() ; i++){
            PinnedCityBean bean = list_all.get(i);
            initOneCity(bean);
        }
    }
    /**
     * A header row is inserted the first time a head character is seen, so list_all must keep
     * equal head characters together or cities land under the wrong header. The header's index in
     * list_show goes into map_IsHead for letter jumps.
     */
    private void initOneCity(PinnedCityBean bean){
        if(!map_IsHead.containsKey(bean.getHeadChar())){
            PinnedCityBean title = new PinnedCityBean();
            title.setName(bean.getName());
            // 1 为分组标题
            title.setType(1);
            // Only the ★ group copies its head character onto the header explicitly; other headers
            // keep whatever a new bean reports.
            if (TextUtils.equals(bean.getHeadChar() ,"★")){
                title.setHeadChar("★");
            }
            list_show.add(title);
            map_IsHead.put(title.getHeadChar(), list_show.size()-1);
        }
        // The same bean objects are reused on every rebuild, so the city type is set again each
        // time.
        bean.setType(0);
        list_show.add(bean);
    }
    /**
     * 初始化数据
     */
    private void initData() {
        list_all = new ArrayList<>();
        list_show = new ArrayList<>();
        map_IsHead = new HashMap<>();
        // 启动线程获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] str = getResources().getStringArray(R.array.phone_all);
                // An empty array returns without posting, so no adapter is ever set and the search
                // box stays inert.
                if (str == null || str.length < 1)return;
                for (int i = 0 ; i< str.length ; i++){
                    PinnedCityBean cityBean = new PinnedCityBean();
                    cityBean.setName(str[i]);
                    list_all.add(cityBean);
                }
                MemberSortUtil sortUtil = new MemberSortUtil();
                // Sorted by name_en under Chinese collation before the ★ cities are prepended, so
                // those cities stay on top.
                Collections.sort(list_all, sortUtil);
                // 添加热门城市
                PinnedCityBean wuhan = new PinnedCityBean();
                wuhan.setName("武汉市");
                wuhan.setHeadChar("★");
                list_all.add(0,wuhan);
                PinnedCityBean hangzhou = new PinnedCityBean();
                hangzhou.setName("杭州市");
                hangzhou.setHeadChar("★");
                list_all.add(0,hangzhou);
                PinnedCityBean shenzhen = new PinnedCityBean();
                shenzhen.setName("深圳市");
                shenzhen.setHeadChar("★");
                list_all.add(0,shenzhen);
                PinnedCityBean chengdu = new PinnedCityBean();
                chengdu.setName("成都市");
                chengdu.setHeadChar("★");
                list_all.add(0,chengdu);
                PinnedCityBean guangzhou = new PinnedCityBean();
                guangzhou.setName("广州市");
                guangzhou.setHeadChar("★");
                list_all.add(0,guangzhou);
                PinnedCityBean beijing = new PinnedCityBean();
                beijing.setName("北京市");
                beijing.setHeadChar("★");
                list_all.add(0,beijing);
                // list_show and map_IsHead are filled here on the background thread, before any
                // adapter reads them.
                initCityData();
                handler.sendMessage(handler.obtainMessage());
            }
        }).start();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this ,msg);
    }
    @Override
    public void showSites(List<Site> sites) {
        // An empty or null result only switches the state view; siteAdapter keeps the sites it
        // showed before.
        if (sites != null && !sites.isEmpty()){
            // 显示内容
            stateView.setStatus(10001);
            siteAdapter.setData(sites);
        }else{
            // 无数据
            stateView.setStatus(10005);
        }

    }
    @Override
    public void showSearching() {
        // 加载中
        stateView.setStatus(10002);
    }
    @Override
    public void onSiteClick(Site site) {
        // A null site finishes without setting a result, so the caller receives the default
        // canceled result.
        if (site != null){
            // The city currently shown is stamped onto the site before it is returned.
            site.cityName = tvCity.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("mSite" ,site);
            setResult(Activity.RESULT_OK ,intent);
        }
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data finishes this screen, but only REQUEST_MEN_DIAN forwards
        // a site. A canceled return from the store page leaves this screen open.
        if (resultCode == Activity.RESULT_OK && data != null){
            switch (requestCode){
                case REQUEST_MEN_DIAN:
                    Site site = data.getParcelableExtra("mSite");
                    Intent intent = new Intent();
                    intent.putExtra("mSite" ,site);
                    setResult(Activity.RESULT_OK ,intent);
                    break;
            }

           finish();
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * listView safely.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            adapter = new PinnedCityAdapter(list_show);
            listView.setAdapter(adapter);
            return false;
        }
    });
    private class MemberSortUtil implements Comparator<PinnedCityBean> {
        @Override
        public int compare(PinnedCityBean lhs, PinnedCityBean rhs) {
            // A Chinese-locale Collator is fetched on each comparison and compares name_en, not
            // the display name.
            Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
            return cmp.compare(lhs.getName_en(), rhs.getName_en());
        }
    }
}
