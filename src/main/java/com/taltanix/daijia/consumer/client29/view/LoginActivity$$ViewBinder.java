/*
 * Binds the login screen's views into the activity's fields, and clears them again. bind looks up
 * each view by its resource id in source through finder, casts it to the field's declared type and
 * assigns it to target. Because findRequiredView is used, a layout without one of these ids makes
 * binding fail with an exception whose message carries the quoted field description. unbind nulls
 * the same fifteen fields that bind sets, so the two lists must be edited together.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

/**
 * The generic bound lets bind write the package-private fields of LoginActivity or any subclass
 * directly.
 */
public class LoginActivity$$ViewBinder<T extends com.taltanix.daijia.consumer.client29.view.LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached through ButterKnife.bind(this) in LoginActivity.onCreate; source is the activity
     * itself there.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; each value is only held until it is cast and
        // stored.
        View view;
        view = finder.findRequiredView(source, R.id.img_country_select, "field 'img_country_select'");
        target.img_country_select = finder.castView(view, R.id.img_country_select, "field 'img_country_select'");
        view = finder.findRequiredView(source, R.id.edit_phone_number, "field 'edit_phone_number'");
        target.edit_phone_number = finder.castView(view, R.id.edit_phone_number, "field 'edit_phone_number'");
        view = finder.findRequiredView(source, R.id.edit_auth_code, "field 'edit_auth_code'");
        target.edit_auth_code = finder.castView(view, R.id.edit_auth_code, "field 'edit_auth_code'");
        view = finder.findRequiredView(source, R.id.get_code, "field 'get_code'");
        target.get_code = finder.castView(view, R.id.get_code, "field 'get_code'");
        // The id and the field name differ here, and the description names the field, not the id.
        view = finder.findRequiredView(source, R.id.login_button, "field 'login'");
        target.login = finder.castView(view, R.id.login_button, "field 'login'");
        // Another case where the id and the field name differ.
        view = finder.findRequiredView(source, R.id.button_cancle, "field 'cancle_button'");
        target.cancle_button = finder.castView(view, R.id.button_cancle, "field 'cancle_button'");
        view = finder.findRequiredView(source, R.id.show_select, "field 'show_select'");
        target.show_select = finder.castView(view, R.id.show_select, "field 'show_select'");
        view = finder.findRequiredView(source, R.id.china_select, "field 'china_select'");
        target.china_select = finder.castView(view, R.id.china_select, "field 'china_select'");
        view = finder.findRequiredView(source, R.id.hongkong_select, "field 'hongkong_select'");
        target.hongkong_select = finder.castView(view, R.id.hongkong_select, "field 'hongkong_select'");
        view = finder.findRequiredView(source, R.id.macao_select, "field 'macao_select'");
        target.macao_select = finder.castView(view, R.id.macao_select, "field 'macao_select'");
        view = finder.findRequiredView(source, R.id.quhao, "field 'quhao'");
        target.quhao = finder.castView(view, R.id.quhao, "field 'quhao'");
        view = finder.findRequiredView(source, R.id.country_select, "field 'country_select'");
        target.country_select = finder.castView(view, R.id.country_select, "field 'country_select'");
        view = finder.findRequiredView(source, R.id.img_accept_agreement, "field 'img_accept_agreement'");
        target.img_accept_agreement = finder.castView(view, R.id.img_accept_agreement, "field 'img_accept_agreement'");
        view = finder.findRequiredView(source, R.id.txt_accept_agreement, "field 'txt_accept_agreement'");
        target.txt_accept_agreement = finder.castView(view, R.id.txt_accept_agreement, "field 'txt_accept_agreement'");
        view = finder.findRequiredView(source, R.id.img_accept_agreement_container, "field 'img_accept_agreement_container'");
        target.img_accept_agreement_container = finder.castView(view, R.id.img_accept_agreement_container, "field 'img_accept_agreement_container'");
    }

    /**
     * After this, any listener or callback that touches these fields would hit null.
     */
    @Override public void unbind(T target) {
        target.img_country_select = null;
        target.edit_phone_number = null;
        target.edit_auth_code = null;
        target.get_code = null;
        target.login = null;
        target.cancle_button = null;
        target.show_select = null;
        target.china_select = null;
        target.hongkong_select = null;
        target.macao_select = null;
        target.quhao = null;
        target.country_select = null;
        target.img_accept_agreement = null;
        target.txt_accept_agreement = null;
        target.img_accept_agreement_container = null;
    }
}
