/*
 * Shows a sorted brand list grouped under pinned heading rows and returns the chosen brand to the
 * caller as brandName and brandId extras with RESULT_OK. initData gives the adapter two empty
 * collections and starts a worker thread. That thread parses the cached brand JSON, sorts it, then
 * posts the grouping work to the main thread, followed by a message that refreshes the adapter.
 * The letter index jumps to the row stored for each heading, and the all-brands button returns -1
 * instead of a brand id.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.Brand;
import com.taltanix.daijia.consumer.client29.utils.LogUtil;
import com.taltanix.daijia.consumer.client29.widget.LetterIndexView;
import com.taltanix.daijia.consumer.client29.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.client29.widget.PhoneBean;
import com.taltanix.daijia.consumer.client29.widget.PinnedSectionListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择品牌
 */
public class SelectCarSeableActivity extends BaseActivity {
	/**
	 * Row type values compared against getType; the heading rows built below set the literal 1,
	 * which matches TITLE.
	 */
	public static final int ITEM = 0;
	public static final int TITLE = 1;
	PinnedSectionListView listView;
	LetterIndexView letterIndexView;
	TextView txt_center;
	private ArrayList<PhoneBean> list_all;// 数据源
	private ArrayList<PhoneBean> list_show;//显示的数据源包括标题
	public HashMap<String, Integer> map_IsHead;//标题的地址
	private PhoneAdapter adapter;//适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car);
		listView = (PinnedSectionListView) findViewById(R.id.phone_listview);
		letterIndexView = (LetterIndexView) findViewById(R.id.phone_LetterIndexView);
		txt_center = (TextView) findViewById(R.id.phone_txt_center);
		findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandName", getString(R.string.all));
				// -1 goes with the all label here rather than a parsed brand id, so the caller
				// gets no specific brand.
				intent.putExtra("brandId", -1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
			@Override
			public void touchLetterWitch(String s) {
				txt_center.setVisibility(View.VISIBLE);
				txt_center.setText(s);
				// A letter with no heading row leaves the list where it is; only the overlay text
				// changes.
				if (adapter.map_IsHead.containsKey(s)) {
					listView.setSelection(adapter.map_IsHead.get(s));
				}
			}

			@Override
			public void touchFinish() {
				txt_center.setVisibility(View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Title rows fall through, so tapping a heading neither sets a result nor closes
				// the screen.
				if (list_show.get(i).getType() == ITEM) {
					Intent intent = new Intent();
					intent.putExtra("brandName", list_show.get(i).getName());
					// city_id was written from String.valueOf(b.id) during loading, so parsing it
					// gives back the numeric brand id.
					intent.putExtra("brandId", Integer.parseInt(list_show.get(i).getCity_id()));
					setResult(RESULT_OK, intent);
					//关闭键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					finish();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
		list_all = new ArrayList<PhoneBean>();
		list_show = new ArrayList<>();
		map_IsHead = new HashMap<String, Integer>();
		// The adapter holds the same list and map objects filled later on the main thread, so they must
		// not be replaced later.
		adapter = new PhoneAdapter(SelectCarSeableActivity.this, list_show, map_IsHead);
		listView.setAdapter(adapter);
		new Thread(runnable).start();
	}

	//处理消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This Handler() was created during field initialization on the main thread and uses
			// that thread's looper, so the refresh runs where the adapter may be touched.
			adapter.notifyDataSetChanged();
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A missing preference, unparseable JSON, or a null or empty list each return early
			// and leave the list empty.
			String brandStr = getMyPreferences().getString("zucheBrands", null);
			if (brandStr != null) {
				Type type = new TypeToken<List<Brand>>() { }.getType();
				List<Brand> brands;
				try {
					Gson gson = new Gson();
					brands = gson.fromJson(brandStr, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					LogUtil.e("datadata", "brandStr 解析失败");
					return;
				}
				if (brands == null || brands.isEmpty()) {
					return;
				}
				for (Brand b : brands) {
					PhoneBean cityBean = new PhoneBean();
					cityBean.setName(b.name);
					cityBean.setCity_id(String.valueOf(b.id));
					list_all.add(cityBean);
				}
				MemberSortUtil sortUtil = new MemberSortUtil();//排序方法
				Collections.sort(list_all, sortUtil);
				// The posted runnable is queued ahead of the message sent next, so list_show and
				// map_IsHead are filled before notifyDataSetChanged runs. Example: if the first
				// two sorted brands share a heading character and the third starts another,
				// list_show becomes title, item, item, title, item and the map holds 0 and 3.
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < list_all.size(); i++) {
							PhoneBean cityBean = list_all.get(i);
							if (!map_IsHead.containsKey(cityBean.getHeadChar())) {
								PhoneBean cityBean1 = new PhoneBean();
								cityBean1.setName(cityBean.getName());
								cityBean1.setType(1);
								list_show.add(cityBean1);
								// The index is read right after the title is added, so it points
								// at the title row itself.
								map_IsHead.put(cityBean1.getHeadChar(), list_show.size() - 1);
							}
							list_show.add(cityBean);// 添加数据
						}
					}
				});
				handler.sendMessage(handler.obtainMessage());
			}
		}
	};

	class MemberSortUtil implements Comparator<PhoneBean> {//比较两个字符串的大小
		@Override
		public int compare(PhoneBean m1, PhoneBean m2) {
			// Orders by getName_en using Chinese-locale collation rather than raw character order,
			// fetching a Collator on every comparison.
			Comparator cmp = Collator.getInstance(Locale.CHINA);
			return cmp.compare(m1.getName_en(), m2.getName_en());
		}
	}
}
