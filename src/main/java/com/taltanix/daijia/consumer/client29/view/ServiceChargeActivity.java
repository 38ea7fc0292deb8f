/*
 * Lists the current company's pricing rules. onCreate reads the company id and the last stored
 * coordinates from preferences, shows the loading indicator and asks Api.queryServiceCharge for
 * the rules. Success hands the JSON to showCharges, which inflates one row per rule into
 * chargeContainer. An error or connection failure instead shows the empty label and a toast.
 * Missing preference values default to 0.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

/**
 * 收费标准: 当前公司各区域(服务)的计价规则
 */
public class ServiceChargeActivity extends BaseActivity {

    private TextView title;
    private LinearLayout chargeContainer;
    private TextView chargeEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_charge);
        title = (TextView) findViewById(R.id.title);
        chargeContainer = (LinearLayout) findViewById(R.id.charge_container);
        chargeEmpty = (TextView) findViewById(R.id.charge_empty);
        title.setText(getResources().getString(R.string.acc_charge_title));

        SharedPreferences preferences = getMyPreferences();
        long companyId = preferences.getLong("companyID", 0);
        // Coordinates are stored as floats and widened to double here; absent keys give 0, 0.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);

        // Each of the three callbacks below calls hideLoading, so the indicator shown here closes
        // on success, error and connection failure alike.
        showLoading(this);
        Api.getInstance().queryServiceCharge(companyId, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                hideLoading(ServiceChargeActivity.this);
                showCharges(data);
            }

            @Override
            public void doError(String message) {
                hideLoading(ServiceChargeActivity.this);
                chargeEmpty.setVisibility(View.VISIBLE);
                ToastUtil.showMessage(ServiceChargeActivity.this, message);
            }

            @Override
            public void connErr() {
                hideLoading(ServiceChargeActivity.this);
                chargeEmpty.setVisibility(View.VISIBLE);
                ToastUtil.showMessage(ServiceChargeActivity.this, getString(R.string.conn_error));
            }
        });
    }

    /**
     * 每条规则一行: 名称、起步价(含公里数)、超出里程单价、时长单价
     */
    private void showCharges(JsonElement data) {
        // Rows are cleared first so a repeated call replaces them instead of appending.
        chargeContainer.removeAllViews();
        // A null element, a non-array element and an empty array all end with the empty label and
        // no rows.
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            chargeEmpty.setVisibility(View.VISIBLE);
            return;
        }
        chargeEmpty.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each element is read as a JSON object and every field is shown in its string form. For
        // example, {"name":"City","startPrice":10,"startMileage":3} fills the start line with "10"
        // and "3".
        for (JsonElement je : data.getAsJsonArray()) {
            JsonObject rule = je.getAsJsonObject();
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's layout params; addView below then attaches it.
            View item = inflater.inflate(R.layout.item_service_charge, chargeContainer, false);
            ((TextView) item.findViewById(R.id.charge_name)).setText(text(rule, "name"));
            ((TextView) item.findViewById(R.id.charge_start)).setText(String.format(
                    getString(R.string.acc_charge_start), text(rule, "startPrice"), text(rule, "startMileage")));
            ((TextView) item.findViewById(R.id.charge_mileage)).setText(String.format(
                    getString(R.string.acc_charge_mileage), text(rule, "mileagePrice")));
            ((TextView) item.findViewById(R.id.charge_time)).setText(String.format(
                    getString(R.string.acc_charge_time), text(rule, "travelTimePrice")));
            chargeContainer.addView(item);
        }
    }

    /**
     * A missing key and a JSON null both yield an empty string, so the format calls never receive
     * null text.
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }
}
