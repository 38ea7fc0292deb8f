/*
 * Navigation picker fragment that hides the Baidu and Amap buttons when their app data folders are
 * missing, then launches the chosen app with a route to the target on tap. Coordinates arrive
 * through setArguments and place names through setters, so both must be supplied before a button
 * is tapped. A coordinate of exactly 0 counts as unset, and a missing origin or target shows a
 * toast instead of navigating. Baidu receives both points and their names in an intent URI; Amap
 * receives only the target, converted by Utils.bd_decrypt.
 */
package com.taltanix.daijia.consumer.client29.zuche.view.dialog;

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
import com.taltanix.daijia.consumer.client29.zuche.util.Utils;

import java.net.URISyntaxException;

public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Origin and target, read from the bundle keys myLat, myLng, endLat and endLng; 0 means the
     * value was not provided.
     */
    private double myLat;
    private double myLng;
    private double targetLat;
    private double targetLng;
    private String myAddr;
    private String toPlace;
    /**
     * Used only for the launch-failure toasts, so setContext must be called before a launch can
     * fail.
     */
    public Context context;
    private Button cancel;
    private Button useBaidu;
    private Button useGaode;
    private TextView no_nav;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_nav_dialog, null);
        useBaidu = (Button) view.findViewById(R.id.use_baidu_nav);
        useGaode = (Button) view.findViewById(R.id.use_gaode_nav);
        cancel = (Button) view.findViewById(R.id.cancel_nav);
        no_nav = (TextView) view.findViewById(R.id.no_nav);
        useBaidu.setOnClickListener(this);
        useGaode.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView; the transparent drawable replaces the default window background.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each button is hidden when its app's data folder is absent; when both are hidden, the
        // no_nav text is shown instead.
        if (!Utils.isInstallByread("com.baidu.BaiduMap")) {
            useBaidu.setVisibility(View.GONE);
        }
        if (!Utils.isInstallByread("com.autonavi.minimap")) {
            useGaode.setVisibility(View.GONE);
        }
        if (useBaidu.getVisibility() == View.GONE && useGaode.getVisibility() == View.GONE) {
            no_nav.setVisibility(View.VISIBLE);
        }

        return view;
    }


    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Read right away, so the bundle must be non-null; absent keys fall back to 0.0, which
        // blocks navigation later.
        myLat = bundle.getDouble("myLat", 0.0);
        myLng = bundle.getDouble("myLng", 0.0);
        targetLat = bundle.getDouble("endLat", 0.0);
        targetLng = bundle.getDouble("endLng", 0.0);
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
                // The origin is checked first: myLat 0 gives the invain_start toast, while a valid
                // origin with targetLng 0 gives invain_end.
                if (myLat != 0 && myLng != 0) {
                    if (targetLat != 0 && targetLng != 0) {
                        try {
                            // Builds the intent URI by concatenating values. The addresses and app
                            // name are percent-encoded.
                            Intent intent = Intent.getIntent("intent://map/direction?" +
                                    "origin=latlng:" + myLat + "," + myLng + "|name:" + Uri.encode(myAddr) + //起点信息
                                    "&destination=latlng:" + targetLat + "," + targetLng + "|name:" + Uri.encode(toPlace) +
                                    "&mode=driving&" +          //导航路线方式
                                    "src=" + Uri.encode(getResources().getString(R.string.app_name)) + "#Intent;" +
                                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
                            // If no installed activity handles the intent, the
                            // ActivityNotFoundException toast is shown; a malformed URI is only
                            // logged.
                            startActivity(intent); // 启动调用
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showMessage(context, context.getString(R.string.launch_baidu_failed));
                        }
                        // Every branch closes the dialog, whether or not navigation started.
                        dismiss();
                    } else {
                        ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_end));
                        dismiss();
                    }
                } else {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_start));
                    dismiss();
                }
                break;
            case R.id.use_gaode_nav:
                if (myLat != 0 && myLng != 0) {
                    if (targetLat != 0 && targetLng != 0) {
                        // Only the target is sent to Amap, after bd_decrypt; the origin values
                        // serve only for the check above. wcj[0] is latitude and wcj[1] longitude.
                        double[] wcj = Utils.bd_decrypt(targetLat, targetLng);
                        Intent intentGD = new Intent();
                        // The intent is bound to the Amap package; if no activity there handles
                        // it, startActivity throws and the failure toast is shown.
                        intentGD.setPackage("com.autonavi.minimap");
                        intentGD.addCategory(Intent.CATEGORY_DEFAULT);
                        intentGD.setData(Uri.parse("androidamap://navi?sourceApplication=" +
                                getResources().getString(R.string.app_name) + "&" +
                                "lat=" + wcj[0] + "&lon=" + wcj[1] + "&dev=0&style=2"));
                        try {
                            startActivity(intentGD);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showMessage(context, context.getString(R.string.launch_gaode_failed));
                        }
                        dismiss();
                    } else {
                        ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_end));
                        dismiss();
                    }
                } else {
                    ToastUtil.showMessage(getActivity(), getResources().getString(R.string.invain_start));
                    dismiss();
                }
                break;
            case R.id.cancel_nav:
                dismiss();
                break;

        }
    }
}
