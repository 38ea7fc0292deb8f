/*
 * Dialog that shows one rental car's name, specs, online and store prices and a photo banner. The
 * user picks store or online payment, and on confirm the car and the payment choice are handed to
 * ConfirmZuOrderActivity through the RentData singleton. The constructor builds everything; show
 * and dismiss only toggle the AlertDialog. Clicks on the four clickable views and banner page
 * switches both come back to this object.
 */
package com.taltanix.daijia.consumer.client29.zuche.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.widget.RecyclerViewBanner;
import com.taltanix.daijia.consumer.client29.zuche.activity.ConfirmZuOrderActivity;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.client29.zuche.entry.RentData;
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentCarDialog implements View.OnClickListener, RecyclerViewBanner.OnSwitchRvBannerListener {

    private Context mContext;
    private AlertDialog dialog;
    private RentCar rentCar;
    /**
     * Selected option: 1 for store, 2 for online; starts at store.
     */
    private int payType = 1;
    private ImageView menImv;
    private ImageView onlineImv;
    private RecyclerViewBanner banner;
    /**
     * Banner image paths; each banner page loads the entry at its position.
     */
    private List<String> list = new ArrayList<>();

    @SuppressLint("InflateParams")
    public RentCarDialog(Context context, RentCar rentCar) {
        mContext = context;
        this.rentCar = rentCar;

        View view = LayoutInflater.from(context).inflate(R.layout.rent_car_dialog, null);
        TextView tvName = (TextView) view.findViewById(R.id.car_name);
        TextView tvType = (TextView) view.findViewById(R.id.car_type);
        TextView tvOnline = (TextView) view.findViewById(R.id.tv_online);
        TextView tvMenDian = (TextView) view.findViewById(R.id.tv_mendian);
        menImv = (ImageView) view.findViewById(R.id.men_dian_gou);
        onlineImv = (ImageView) view.findViewById(R.id.online_gou);

        // The online price is rent scaled by discount as a percent, so rent 200 with discount 80
        // shows ¥ 160.00; the store price is the plain rent.
        if (rentCar != null) {
            tvName.setText(rentCar.brandName + rentCar.name);
            tvType.setText(rentCar.transmission + "|" + rentCar.displacement + "|" + rentCar.seat + "座");
            tvOnline.setText("¥ " + SysUtil.d2s(rentCar.rent * rentCar.discount * 0.01, "0.00"));
            tvMenDian.setText("¥ " + SysUtil.d2s(rentCar.rent, "0.00"));
        }

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_mendian).setOnClickListener(this);
        view.findViewById(R.id.ll_online).setOnClickListener(this);
        view.findViewById(R.id.ensure).setOnClickListener(this);

        banner = (RecyclerViewBanner) view.findViewById(R.id.rv_banner);
        if (rentCar != null) {
            String[] paths = Utils.getPhotoPath(rentCar.photos);
            if (paths != null && paths.length > 0) {
                Collections.addAll(list, paths);
            }
        }

        // An empty entry keeps the banner at one page when the car has no photos, so the banner
        // always has a page to display.
        if (list.isEmpty()) {
            list.add("");
        }

        banner.setRvBannerData(list);
        banner.setOnSwitchRvBannerListener(this);

        // Tapping outside the dialog closes it; the CommonDialog style sets its look.
        dialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The guards keep repeated show or dismiss calls from acting twice.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // ensure places the order and closes. The two rows switch the selection and swap the check
        // icons, with icon_gou marking the chosen one. Anything else, here the cancel view, just
        // closes.
        switch (v.getId()) {
            case R.id.ensure: // 确定
                toPay();
                // The dialog is dismissed even when toPay started nothing because the context or
                // car was null.
                dismiss();
                break;
            case R.id.ll_mendian:
                payType = 1;
                onlineImv.setImageResource(R.mipmap.icon_gou2);
                menImv.setImageResource(R.mipmap.icon_gou);
                break;
            case R.id.ll_online:
                payType = 2;
                menImv.setImageResource(R.mipmap. icon_gou2);
                onlineImv.setImageResource(R.mipmap.icon_gou);
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Stores the car and a payment code in RentData, then opens the confirm screen, which reads
     * them from there. The codes are swapped: the dialog's store choice (1) is written as 2, and
     * its online choice (2) as 1.
     */
    private void toPay() {// 去下单
        if (payType == 1) {
            // 门店
            if (mContext != null && rentCar != null) {
                RentData.getInstance().car = rentCar;
                RentData.getInstance().payType = 2;// 特殊处理
                mContext.startActivity(new Intent(mContext, ConfirmZuOrderActivity.class));
            }
        } else if (payType == 2) {
            // 在线
            if (mContext != null && rentCar != null) {
                RentData.getInstance().car = rentCar;
                RentData.getInstance().payType = 1;
                mContext.startActivity(new Intent(mContext, ConfirmZuOrderActivity.class));
            }
        }
    }

    @Override
    public void switchBanner(int position, AppCompatImageView bannerView) {
        // Glide loads the path for the page being shown, displays the nocar image while it loads,
        // and skips the fade animation.
        Glide.with(mContext)
                .load(list.get(position))
                .placeholder(R.mipmap.nocar)
                .dontAnimate()
                .into(bannerView);
    }
}
