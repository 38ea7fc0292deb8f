/*
 * Searches places in one city with Baidu's PoiSearch as the user types, and returns the tapped
 * place. Each non-empty trimmed edit starts a city search. Results reach poiListener, which
 * refills the poiInfos list that SeachAdpter displays, so positions in the click handler match the
 * rows shown. Clearing the field empties the list without searching. The PoiSearch instance is
 * destroyed in onDestroy.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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
import com.taltanix.daijia.consumer.client29.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 手动选择地点: 在当前城市里按关键字搜索, 点选后以 RESULT_OK 返回
 * "lat"、"lng"、"business"(地点名称)和 "detail"(详细地址).
 * 可带入 "hint"(输入框提示)、"keywordStr"(打开时先搜的关键字, 如火车站、机场)
 * 和 "city"(在这个城市里搜, 没有时为当前城市).
 */
public class ManuallyLocateActivity extends BaseActivity {

    private EditText editPlace;
    private ListView listView;

    private SeachAdpter adapter;
    /**
     * A single LinkedList shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing it.
     */
    private List<PoiInfo> poiInfos;
    private PoiSearch mPoiSearch;
    /**
     * hasExtra tests presence, so a "city" extra of "" is used over the stored city.
     */
    private String city;

    /**
     * 每次搜索替换整个列表, 只保留有坐标和地址的地点
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(final PoiResult poiResult) {
            // List edits and the adapter notification run on the UI thread, where the ListView
            // reads the list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so a failed or empty search shows an empty list rather than
                    // the previous results.
                    poiInfos.clear();
                    if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi() != null) {
                        for (PoiInfo poi : poiResult.getAllPoi()) {
                            // Places without a location or with a blank address are dropped, since
                            // a tap returns both.
                            if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                                poiInfos.add(poi);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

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
        setContentView(R.layout.ord_activity_manually_locate);
        editPlace = (EditText) findViewById(R.id.ord_locate_edit);
        listView = (ListView) findViewById(R.id.ord_locate_list);

        poiInfos = new LinkedList<>();
        adapter = new SeachAdpter(this, poiInfos);
        listView.setAdapter(adapter);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        city = getIntent().hasExtra("city") ? getIntent().getStringExtra("city") : getMyPreferences().getString("city", "");

        String hint = getIntent().getStringExtra("hint");
        if (StringUtils.isNotBlank(hint)) {
            editPlace.setHint(hint);
        }

        editPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke starts a new search, and whichever result arrives replaces the
                // list.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    search(editable.toString().trim());
                } else {
                    poiInfos.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 接送站、接送机时先搜火车站或机场
        String keywordStr = getIntent().getStringExtra("keywordStr");
        if (StringUtils.isNotBlank(keywordStr)) {
            // setText fires afterTextChanged, so this starts the first search; it works because
            // the watcher was added just above.
            editPlace.setText(keywordStr);
            editPlace.setSelection(keywordStr.length());
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes poiInfos directly, since the adapter wraps the same list; only
                // filtered entries are there, so location is non-null.
                PoiInfo poi = poiInfos.get(i);
                Intent intent = new Intent();
                intent.putExtra("lat", poi.location.latitude);
                intent.putExtra("lng", poi.location.longitude);
                intent.putExtra("business", poi.name);
                intent.putExtra("detail", poi.address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 在当前城市搜索, 只取第一页 20 个
     */
    private void search(String keyword) {
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keyword);
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
}
