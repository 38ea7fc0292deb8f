/*
 * Handles clicks on the zuCe tab as a separate class. It records the activity's zuCe label as
 * current, clears the styling of every tab in the container, then highlights its own TextView.
 * Unlike the activity's inline tab handlers, it leaves serviceType unchanged and does not reload
 * the list.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.client29.R;

class ZuceServiceClickListener implements View.OnClickListener {
    private final CollectDriverActivity activity;
    private final TextView txtZuce;

    ZuceServiceClickListener(CollectDriverActivity activity, TextView txtZuce) {
        this.activity = activity;
        this.txtZuce = txtZuce;
    }

    @Override
    public void onClick(View v) {
        activity.currentServiceType = activity.str_zuCe;
        // Reads the activity's package-private fields directly, so it must stay in the same
        // package; every child needs a service_type TextView.
        for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
            TextView txt = (TextView) activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
            txt.setBackgroundDrawable(null);
            txt.setTextColor(activity.getResources().getColor(R.color.black_bg));
        }
        txtZuce.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_service_type));
        txtZuce.setTextColor(activity.getResources().getColor(R.color.white));

    }
}
