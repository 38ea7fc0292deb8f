/*
 * Lets the user search for places in the saved city and save a tapped result as an address.
 * onCreate runs a first POI search with the stored "name" keyword, and each non-empty edit of the
 * text field runs another. poiListener puts the results in the list. Tapping a row sends that
 * place to Api.saveAddress, whose callbacks post to handler. handler shows a toast and, on
 * success, closes the screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.SeachAdpter;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class AddAddress extends BaseActivity {

    @Bind(R.id.edit_address)
    EditText editText;
    @Bind(R.id.list_address)
    ListView listView;

    /**
     * Replaced by a new adapter after each successful search, while poiInfos stays the same list
     * object.
     */
    private SeachAdpter adapter;
    private List<PoiInfo> poiInfos;
    private PoiSearch mPoiSearch;
    private PoiInfo selectPoi;
    /**
     * Initial keyword from preferences under "name"; empty when none is stored.
     */
    private String firstKeyWord;


    /**
     * Only NO_ERROR results update the list; a failed search leaves the earlier results showing.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Drops results with no location or a blank address, so every row the user can tap
                // has coordinates and an address to save.
                poiInfos.clear();
                for (PoiInfo poi : poiResult.getAllPoi()) {
                    if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                        poiInfos.add(poi);
                    }
                }
                adapter = new SeachAdpter(AddAddress.this, poiInfos);
                // setAdapter and notifyDataSetChanged are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }

        // Detail and indoor results are not used.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);

        // Created before the adapter and the first search so that the adapter and the listener
        // share this one list.
        poiInfos = new LinkedList<>();
        adapter = new SeachAdpter(this, poiInfos);
        listView.setAdapter(adapter);

        mPoiSearch = PoiSearch.newInstance();
        // Set before searchInCity so the first result reaches poiListener.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        SharedPreferences sp = getMyPreferences();
        firstKeyWord=sp.getString("name","");
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        // First page with up to 20 results; the city comes from preferences and is empty if none
        // was saved.
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(sp.getString("city", ""));
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(firstKeyWord);
        mPoiSearch.searchInCity(poiCitySearchOption);



        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the list instead of searching with an empty keyword.
                if (!TextUtils.isEmpty(editable.toString())) {
                    SharedPreferences sp = getMyPreferences();
                    PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                    poiCitySearchOption.pageNum(0);
                    poiCitySearchOption.city(sp.getString("city", ""));
                    poiCitySearchOption.pageCapacity(20);
                    poiCitySearchOption.keyword(editable.toString());
                    mPoiSearch.searchInCity(poiCitySearchOption);
                } else {
                    poiInfos.clear();
                    // Notifies whichever adapter is current; after a search that is the one
                    // created in poiListener, which also wraps poiInfos.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes poiInfos directly, matching the adapter's rows.
                selectPoi = poiInfos.get(i);
                // memberID falls back to 0 when not stored; the 2 is passed to the API as given.
                Api.getInstance().saveAddress(selectPoi.name, selectPoi.address, getMyPreferences().getLong("memberID", 0),
                        selectPoi.location.latitude, selectPoi.location.longitude, 2,
                        new Api.ApiCallbackJSON2() {
                            @Override
                            public void doSuccess(String result) {
                                // The result body is ignored; what 0 means the address was saved.
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void doError(String err) {
                                // what 1 carries the text to toast in obj.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = err;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void connErr() {
                                Message msg = new Message();
                                msg.what = 1;
                                // The connection error text is read here, so the handler only has
                                // to show it.
                                msg.obj=getResources().getString(R.string.conn_error);
                                handler.sendMessage(msg);
                            }
                        });
            }
        });

    }


    /**
     * Built with no Looper argument while the activity is constructed, so it runs on the main
     * thread; the Api callbacks reach the UI only through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message codes other than 0 and 1 are ignored.
            switch (message.what) {
                case 0:
                    ToastUtil.showMessage(AddAddress.this, getResources().getString(R.string.add_succeed));
                    finish();
                    break;
                case 1:
                    ToastUtil.showMessage(AddAddress.this, String.valueOf(message.obj));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });


}
