/*
 * Feeds a ViewPager with one page per driver, each showing name, order count, distance, driving
 * years, a five-star rating and a head photo. Each page is inflated fresh in instantiateItem and
 * returned as its own key object, which isViewFromObject compares and destroyItem detaches. The
 * head photo is fetched through a Volley ImageLoader. Each page is tagged with its photo URL so
 * that a late response can find the page in the container. Tapping a page opens driver details or
 * the login screen depending on a stored login flag, while the order button records the driver for
 * getOnClickedDriver and swaps the map's containers through MapViewInterface.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.Driver;
import com.taltanix.daijia.consumer.client29.utils.BitmapCache;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.view.DriverDetailActivity;
import com.taltanix.daijia.consumer.client29.view.LoginActivity;
import com.taltanix.daijia.consumer.client29.viewInterface.MapViewInterface;

import java.util.LinkedList;
import java.util.List;

/**
 * 对司机进行筛选的ViewPager的Adapter
 */
public class DriverSelecterPagerAdapter extends PagerAdapter {

	/**
	 * These are static, so every instance shares them; each constructor overwrites all three
	 * format strings from its own context's resources before any page is built.
	 */
	private static String str_distance;
	private static String str_daijia_number;
	private static String str_driving_years;
	Context context;
	/**
	 * Kept by reference, not copied; getCount and instantiateItem read it directly, so changes to
	 * this list need notifyDataSetChanged before the pager sees them.
	 */
	List<Driver> drivers;
	/**
	 * Holds the pages that currently exist: instantiateItem appends each new page and destroyItem
	 * removes it by identity.
	 */
	private List<View> views; // 用来保存view
	private ImageLoader imageLoader;
	LayoutInflater inflater;
    /**
     * Null until an order button on some page is tapped; read back through getOnClickedDriver.
     */
    private Driver onClickedDriver;
	private MapViewInterface mapViewInterface;
	View view;

	/**
	 * Builds a separate bitmap cache for each adapter instance on the app's Volley request queue.
	 */
	public DriverSelecterPagerAdapter(final Context context, List<Driver> drivers, MapViewInterface mapViewInterface) {
		this.context = context;
		this.drivers = drivers;
		this.mapViewInterface = mapViewInterface;
		// 获取ImageLoader的实例
		RequestQueue mRequestQueue = App.me().getRequestQueue();
		imageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
		inflater = LayoutInflater.from(context);
		views = new LinkedList<>();
		str_daijia_number = context.getResources().getString(R.string.daijia_number);
		str_distance = context.getResources().getString(R.string.distance);
		str_driving_years = context.getResources().getString(R.string.driving_years);
	}

    private void setOnClickedDriver(Driver onClickedDriver) {
        this.onClickedDriver = onClickedDriver;
    }

    public Driver getOnClickedDriver() {
        return onClickedDriver;
    }

    /**
     * One page per driver, so an empty list gives zero pages.
     */
    @Override
	public int getCount() {
		return drivers.size();
	}

	/**
	 * instantiateItem returns the inflated page itself as its key, so an identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_driver_select, null);
        // The photo URL is the page's tag so the image callback can find this page with
        // findViewWithTag; for that reason the ViewHolder is not stored as the tag.
        view.setTag(drivers.get(position).driverHead);
        final ViewHolder holder = new ViewHolder();
        holder.driver_nameTextView = (TextView) view.findViewById(R.id.driver_select_name);
        holder.driver_distanceTextView = (TextView) view.findViewById(R.id.driver_selected_distance);
        holder.driver_drivingYears = (TextView) view.findViewById(R.id.driver_selected_jialing);
        holder.driver_numberOfDaijia = (TextView) view.findViewById(R.id.driver_selected_cishu);
        holder.driver_photoImageView = (ImageView) view.findViewById(R.id.driver_select_head_photo);
        holder.driver_order_now = (Button) view.findViewById(R.id.driver_select_order_now);
        holder.star_01 = (ImageView) view.findViewById(R.id.driver_selected_star_01);
        holder.star_02 = (ImageView) view.findViewById(R.id.driver_selected_star_02);
        holder.star_03 = (ImageView) view.findViewById(R.id.driver_selected_star_03);
        holder.star_04 = (ImageView) view.findViewById(R.id.driver_selected_star_04);
        holder.star_05 = (ImageView) view.findViewById(R.id.driver_selected_star_05);

        if (drivers.size() != 0) {
            final Driver driver = drivers.get(position);
            holder.driver_nameTextView.setText(driver.driverName);
            holder.driver_numberOfDaijia.setText(String.format(str_daijia_number, driver.driverTimes));
            holder.driver_distanceTextView.setText(String.format(str_distance, driver.driverDistance));
            holder.driver_drivingYears.setText(String.format(str_driving_years, driver.driverJialing));
            // The default head image is set first and stays if the URL is blank, the returned
            // bitmap is null or the request fails.
            holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
            ImageView[] stars = new ImageView[]{holder.star_01, holder.star_02, holder.star_03, holder.star_04, holder.star_05};
            Double starLevel = driver.driverStar;
            if (starLevel != null) {
                if(starLevel==0){
                    holder.star_01.setImageResource(R.mipmap.list_empty_start);
                    holder.star_02.setImageResource(R.mipmap.list_empty_start);
                    holder.star_03.setImageResource(R.mipmap.list_empty_start);
                    holder.star_04.setImageResource(R.mipmap.list_empty_start);
                    holder.star_05.setImageResource(R.mipmap.list_empty_start);
                }
                // Example: 3.7 gives star 3, so stars 0 to 2 get the full image, and 0.7 ≥ 0.5
                // gives stars[3] the half image; 3.2 leaves stars[3] and stars[4] with the
                // layout's image. Each page is freshly inflated, so no earlier star images need
                // resetting.
                int star = starLevel.intValue();
                for (int j = 0; j < star; j++) {
                    ImageView s = stars[j];
                    s.setImageResource(R.mipmap.list_full_start);
                }
                if ((starLevel - star) >= 0.5 ) {
                    stars[star].setImageResource(R.mipmap.list_half_start);
                }
            }
            if (!StringUtils.isBlank(driver.driverHead)) {

	            imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {
		            @Override
		            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

			            // Volley can call this first with isImmediate true and a null bitmap while
			            // the request is pending, then again with the loaded bitmap; null bitmaps
			            // are skipped.
			            Bitmap bitmap = response.getBitmap();
			            if (bitmap != null) {
				            // An immediate answer arrives before this page is attached, so it goes
				            // to the holder. Otherwise the page is looked up by URL, so the bitmap
				            // lands only on a page that is still attached. If two drivers share a
				            // URL, the first match is the one that gets the bitmap.
				            View v = isImmediate ? null : container.findViewWithTag(response.getRequestUrl());
				            if (isImmediate || v != null) {
					            bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
					            (isImmediate ? holder.driver_photoImageView
							            : (ImageView) v.findViewById(R.id.driver_select_head_photo)).setImageBitmap(bitmap);
				            }
			            }
		            }

		            @Override
		            public void onErrorResponse(VolleyError error) {

		            }
	            });
            } else {
                holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
            }

	        holder.driver_order_now.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
			        boolean isLogin = context.getSharedPreferences("em", Context.MODE_PRIVATE).getBoolean("login", false);
			        if (isLogin) {
				        Intent intent = new Intent();
				        intent.setClass(context, DriverDetailActivity.class);
				        intent.putExtra("driver", driver);
				        context.startActivity(intent);
			        } else {
				        Intent intent = new Intent();
				        intent.setClass(context, LoginActivity.class);
				        context.startActivity(intent);
			        }
		        }
	        });

            // Records the driver so the map screen can read it through getOnClickedDriver, then
            // hides the driver selector and shows the order confirmation container.
            holder.driver_order_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverSelecterPagerAdapter.this.setOnClickedDriver(driver);
                    mapViewInterface.hideSelectDriverContainer();
                    mapViewInterface.showConfirmOrderContainer();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read from the "em" preferences file and defaults to false
                    // when the "login" key is missing. When logged in, the tapped Driver goes to
                    // the details screen under the "driver" extra; otherwise only the login screen
                    // opens.
                    boolean isLogin = context.getSharedPreferences("em", Context.MODE_PRIVATE).getBoolean("login", false);
                    if (isLogin) {
                        Intent intent = new Intent();
                        intent.setClass(context, DriverDetailActivity.class);
                        intent.putExtra("driver", driver);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // setPadding takes raw pixels, so this is 5 px on each side whatever the screen density.
        view.setPadding(5, 5, 5, 5);

        // Registered in views before the page is attached; destroyItem later removes this same
        // object.
        views.add(view);
        // The view just built is added and returned directly, whatever order pages are created in.
        container.addView(view);
        return view;
    }

	/**
	 * Removes the page from both the tracking list and the pager. The container is cast to
	 * ViewPager, so this adapter expects to be installed on one.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		views.remove(object);
		((ViewPager) container).removeView((View) object);
	}


	/**
	 * Built per page only to gather view references in instantiateItem. It lives on only through
	 * capture by the image listener, which uses it for immediate responses.
	 */
	final class ViewHolder {

		public TextView driver_nameTextView;
		public TextView driver_distanceTextView;
		public TextView driver_drivingYears;
		public TextView driver_numberOfDaijia;
		public ImageView driver_photoImageView;
		public Button driver_order_now;

		public ImageView star_01;
		public ImageView star_02;
		public ImageView star_03;
		public ImageView star_04;
		public ImageView star_05;
	}


}
