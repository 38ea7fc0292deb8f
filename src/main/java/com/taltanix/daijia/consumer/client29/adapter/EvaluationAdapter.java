/*
 * Binds a list of evaluations to rows showing a formatted time, the evaluation text and a
 * five-star rating, and recycles row views through a ViewHolder kept in the view's tag. setList
 * swaps in a new list and calls notifyDataSetChanged, after which getCount, getItem and getView
 * read that list. On each bind, the five star images are first restored to the drawables captured
 * when the row was inflated, and the rating is then painted over them.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.data.EvaluationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 代驾评价
 */
public class EvaluationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EvaluationInfo> evaluationInfos;

	public EvaluationAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		// Starts empty so getCount returns 0 before setList is called.
		evaluationInfos = new ArrayList<EvaluationInfo>();
	}

	/**
	 * Keeps the caller's list by reference and asks the list view to redraw.
	 */
	public void setList(List<EvaluationInfo> infos){
		this.evaluationInfos = infos;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return evaluationInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an evaluation across setList
		// calls.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holdler;
		if(view == null){
			view = inflater.inflate(R.layout.item_evaluation, null);
			holdler = new ViewHolder();
			holdler.evaluation_time = (TextView)view.findViewById(R.id.evaluation_time);
			holdler.eva_content = (TextView)view.findViewById(R.id.eva_content);
			holdler.detail_driver_star_01 = (ImageView)view.findViewById(R.id.detail_driver_star_01);
			holdler.detail_driver_star_02 = (ImageView)view.findViewById(R.id.detail_driver_star_02);
			holdler.detail_driver_star_03 = (ImageView)view.findViewById(R.id.detail_driver_star_03);
			holdler.detail_driver_star_04 = (ImageView)view.findViewById(R.id.detail_driver_star_04);
			holdler.detail_driver_star_05 = (ImageView)view.findViewById(R.id.detail_driver_star_05);
			// Captured once at inflation, before any rating is applied, so these are the layout's
			// own star images, later used to reset recycled rows.
			holdler.defaultStars = new Drawable[]{holdler.detail_driver_star_01.getDrawable(),
					holdler.detail_driver_star_02.getDrawable(), holdler.detail_driver_star_03.getDrawable(),
					holdler.detail_driver_star_04.getDrawable(), holdler.detail_driver_star_05.getDrawable()};
			view.setTag(holdler);
		}else{
			holdler = (ViewHolder)view.getTag();
		}

		EvaluationInfo evaluationInfo = evaluationInfos.get(position);

		// created is treated as milliseconds since the epoch and is formatted in the device's
		// default time zone as year-month-day hour:minute.
		long created = evaluationInfo.created;

		Date date = new Date(created);
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINESE);
		String dateStr = dateFormat.format(date);



		if (!TextUtils.isEmpty(dateStr)){
			holdler.evaluation_time.setText(dateStr);
		}else {
			holdler.evaluation_time.setText("");
		}

		// When the content is empty, the text is cleared.
		if(!TextUtils.isEmpty(evaluationInfo.content)) {
			holdler.eva_content.setText(evaluationInfo.content);
		}else {
			holdler.eva_content.setText("");
		}

		ImageView[] stars = new ImageView[]{holdler.detail_driver_star_01,holdler.detail_driver_star_02,
				holdler.detail_driver_star_03,holdler.detail_driver_star_04,holdler.detail_driver_star_05};
		// The reset matters for recycled rows: a row that showed five bright stars and is reused
		// for a 1.0 rating would otherwise keep four stale stars.
		for (int j = 0; j < stars.length; j++) {
			stars[j].setImageDrawable(holdler.defaultStars[j]);
		}
		Double starLevel = evaluationInfo.starLevel;
		if (starLevel != null) {
			if(starLevel==0){
				holdler.detail_driver_star_01.setImageResource(R.mipmap.map_info_bright_star);
				holdler.detail_driver_star_02.setImageResource(R.mipmap.map_info_bright_star);
				holdler.detail_driver_star_03.setImageResource(R.mipmap.map_info_bright_star);
				holdler.detail_driver_star_04.setImageResource(R.mipmap.map_info_bright_star);
				holdler.detail_driver_star_05.setImageResource(R.mipmap.map_info_bright_star);
			}
			// Only the full stars and the half star are written, so the other stars keep the
			// layout's default images.
			int star = starLevel.intValue();
			for (int j = 0; j < star; j++) {
				ImageView s = stars[j];
				s.setImageResource(R.mipmap.map_info_bright_star);
			}
			// Example: 2.5 gives two bright stars, and 0.5 ≥ 0.5 then puts the half image on
			// stars[2]; 2.4 leaves stars[2] at its default.
			if ((starLevel - star) >= 0.5 ) {
				stars[star].setImageResource(R.mipmap.map_info_ban_star);
			}
		}
		return view;
	}

	final class ViewHolder{
		public TextView evaluation_time;  //评价时间
		public TextView eva_content; //评价内容
		public ImageView detail_driver_star_01;
		public ImageView detail_driver_star_02;
		public ImageView detail_driver_star_03;
		public ImageView detail_driver_star_04;
		public ImageView detail_driver_star_05;
		public Drawable[] defaultStars;

	}

}
