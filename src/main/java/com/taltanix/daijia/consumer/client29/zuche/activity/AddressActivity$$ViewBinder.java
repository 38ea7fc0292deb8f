/*
 * Wires the address screen's widgets from the layout into the activity's fields by resource id,
 * and makes the city label call choiceCity when tapped. bind looks up each view with
 * findRequiredView, which reports an error naming the field if the id is missing. It casts the
 * view wherever the field type is narrower than View. unbind nulls the same eleven fields that
 * bind sets. bind has to run before the activity reads any of these fields.
 */
package com.taltanix.daijia.consumer.client29.zuche.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.consumer.client29.R;

public class AddressActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.zuche.activity.AddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // cityLayout and addressLayout are declared as plain View, so they are assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
        target.cityLayout = view;
        view = finder.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
        target.addressLayout = view;
        view = finder.findRequiredView(source, R.id.city_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.city_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.city_LetterIndexView, "field 'letterIndexView'");
        target.letterIndexView = finder.castView(view, R.id.city_LetterIndexView, "field 'letterIndexView'");
        view = finder.findRequiredView(source, R.id.my_city, "field 'myCity'");
        target.myCity = finder.castView(view, R.id.my_city, "field 'myCity'");
        // The description names both the field and the click method, so a missing view is reported
        // against both.
        view = finder.findRequiredView(source, R.id.city, "field 'tvCity' and method 'choiceCity'");
        target.tvCity = finder.castView(view, R.id.city, "field 'tvCity'");
        // DebouncingOnClickListener ignores further taps until the current one is handled, so one
        // gesture cannot open the city panel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.choiceCity();
            }
        });
        view = finder.findRequiredView(source, R.id.txt_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.txt_center, "field 'tvCenter'");
        view = finder.findRequiredView(source, R.id.et_city, "field 'etCity'");
        target.etCity = finder.castView(view, R.id.et_city, "field 'etCity'");
        view = finder.findRequiredView(source, R.id.state_view, "field 'stateView'");
        target.stateView = finder.castView(view, R.id.state_view, "field 'stateView'");
        view = finder.findRequiredView(source, R.id.rv_address, "field 'rvAddress'");
        target.rvAddress = finder.castView(view, R.id.rv_address, "field 'rvAddress'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    }

    @Override
    public void unbind(T target) {
        // After this the activity holds no references into the view hierarchy, and any later
        // access to these fields sees null.
        target.cityLayout = null;
        target.addressLayout = null;
        target.listView = null;
        target.letterIndexView = null;
        target.myCity = null;
        target.tvCity = null;
        target.tvCenter = null;
        target.etCity = null;
        target.stateView = null;
        target.rvAddress = null;
        target.etAddress = null;
    }
}
