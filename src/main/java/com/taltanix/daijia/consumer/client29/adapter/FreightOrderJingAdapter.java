/*
 * Shows each JingInfo's address as one text row and recycles rows through a ViewHolder stored in
 * the view's tag. setList replaces the backing list by reference and refreshes the view.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.JingInfo;

import java.util.ArrayList;
import java.util.List;

public class FreightOrderJingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Initialised empty so the adapter can be attached before setList supplies data.
	 */
	private List<JingInfo> jingInfos = new ArrayList<JingInfo>();

	public FreightOrderJingAdapter(Context context) {
		this.context  = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(List<JingInfo> infos){
		this.jingInfos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jingInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return jingInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (null == view){
			view =inflater.inflate(R.layout.item_freight_aa, null);
			holder = new ViewHolder();
			holder.jingPlace = (TextView) view.findViewById(R.id.jing_place);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		JingInfo jingInfo = jingInfos.get(position);
		// The size is in scaled pixels and is set on every bind, so recycled rows always get it
		// too.
		holder.jingPlace.setTextSize(15);
		holder.jingPlace.setText(jingInfo.address);

		return view;
	}

	class ViewHolder{
		TextView jingPlace;

	}

}
