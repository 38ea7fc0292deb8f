/*
 * Lets the user pick the Baidu or Gaode map app to drive from their own position to a target,
 * launching the chosen app by intent. The caller passes the four coordinates in the argument
 * bundle and the two place names through setMyAddr and setToPlace. It must also call setContext,
 * because launch failures toast through that context. onCreateView hides the button of each app
 * that Utils.isInstallByread reports missing, and onClick validates the coordinates, builds the
 * app-specific intent and then dismisses.
 */
package com.taltanix.daijia.consumer.client29.widget;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {
    private Button useBaidu;
    private Button useGaode;
    private Button cancel;
    public final static String ROUTE_PLAN_NODE = "routePlanNode";
    public Context context;
    private String myAddr,toPlace;
    private TextView no_nav;
    /**
     * 0.0 serves as the "not supplied" value, so a coordinate that is exactly zero is rejected in
     * onClick like a missing one.
     */
    private double myLat = 0.0,myLng = 0.0,targetLat = 0.0,targetLng = 0.0;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.myLat = args.getDouble("myLat",0.0);
        this.myLng = args.getDouble("myLng",0.0);
        this.targetLat = args.getDouble("endLat",0.0);
        this.targetLng = args.getDouble("endLng",0.0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_nav_dialog,null);
        useBaidu = ((Button) view.findViewById(R.id.use_baidu_nav));
        useGaode = ((Button) view.findViewById(R.id.use_gaode_nav));
        cancel = ((Button) view.findViewById(R.id.cancel_nav));
        no_nav = ((TextView) view.findViewById(R.id.no_nav));
        useBaidu.setOnClickListener(this);
        useGaode.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!Utils.isInstallByread("com.baidu.BaiduMap")) {
            useBaidu.setVisibility(View.GONE);
        }
        if (!Utils.isInstallByread("com.autonavi.minimap")) {
            useGaode.setVisibility(View.GONE);
        }
        // Checked after both visibility changes, so no_nav appears only when neither app is
        // installed.
        if ((useBaidu.getVisibility() == View.GONE) && (useGaode.getVisibility() == View.GONE)) {
            no_nav.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.use_baidu_nav:
                // Either start coordinate being 0.0 shows invain_start and dismisses; the target
                // is checked only after the start passes.
                if (myLat == 0.0 || myLng == 0.0) {
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_start));
                    dismiss();
                }else if (targetLat == 0.0 || targetLng == 0.0) {
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_end));
                    dismiss();
                }else {
                    // Place names are Uri.encode'd so characters such as | or & in an address
                    // cannot split the origin or destination fields. With myLat 31.2 and myLng
                    // 121.4, the origin part reads latlng:31.2,121.4|name:… and the string is
                    // parsed into an intent aimed at com.baidu.BaiduMap.
                    try {
                        //通过百度地图URI调起驾车导航
                        Intent intent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" +
                                //起点坐标及名称
                                myLat + "," + myLng + "|name:" + Uri.encode(myAddr) +
                                "&destination=latlng:" +
                                //终点坐标及名称
                                targetLat + "," + targetLng + "|name:" + Uri.encode(toPlace) +
                                //导航方式
                                "&mode=driving&src=" +
                                Uri.encode(this.getResources().getString(R.string.app_name)) + "#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        // A URISyntaxException is only printed. ActivityNotFoundException toasts
                        // through context, so setContext must have been called. dismiss follows
                        // either way.
                        startActivity(intent); //启动调用
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showMessage(context,context.getString(R.string.launch_baidu_failed));
                    }
                    dismiss();
                }
                break;
            case R.id.use_gaode_nav:
                if (myLat == 0.0 || myLng == 0.0) {
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_start));
                    dismiss();
                }else if (targetLat == 0.0 || targetLng == 0.0) {
                    ToastUtil.showMessage(getActivity(),getResources().getString(R.string.invain_end));
                    dismiss();
                }else {
                    // Only the target passes through Utils.bd_decrypt before going to Gaode, with
                    // element 0 used as lat and element 1 as lon. The start position is not sent,
                    // since this URI carries only the destination.
                    double[] wcj = Utils.bd_decrypt(targetLat,targetLng);
                    Intent intentGD = new Intent();
                    intentGD.setPackage("com.autonavi.minimap");
                    intentGD.addCategory("android.intent.category.DEFAULT");
                    intentGD.setData(Uri.parse("androidamap://navi?sourceApplication=" + this.getResources().getString(R.string.app_name) +
                            "&lat=" + wcj[0] + "&lon=" + wcj[1] + "&dev=0&style=" + 2));
                    // A missing app toasts launch_gaode_failed through context, and the dialog is
                    // dismissed regardless.
                    try {
                        startActivity(intentGD);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showMessage(context,context.getString(R.string.launch_gaode_failed));
                    }
                    dismiss();
                }
                break;
            case R.id.cancel_nav:
                dismiss();
                break;
        }
    }
}
