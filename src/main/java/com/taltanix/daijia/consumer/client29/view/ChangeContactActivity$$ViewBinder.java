/*
 * Connects ChangeContactActivity's seven bound fields to views in its layout: the two text boxes,
 * the contacts label, the list, the confirm label, the empty-list label and the root layout. bind
 * finds each id through the finder and casts it to the field's type. unbind nulls the same fields.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;

public class ChangeContactActivity$$ViewBinder<T extends ChangeContactActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: an id missing from activity_change_contact makes binding fail
        // with an error naming the quoted field.
        view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
        target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
        target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
        view = finder.findRequiredView(source, R.id.contacts, "field 'contacts'");
        target.contacts = finder.castView(view, R.id.contacts, "field 'contacts'");
        view = finder.findRequiredView(source, R.id.contact_recyclerView, "field 'contactRecyclerView'");
        target.contactRecyclerView = finder.castView(view, R.id.contact_recyclerView, "field 'contactRecyclerView'");
        view = finder.findRequiredView(source, R.id.ensure, "field 'ensure'");
        target.ensure = finder.castView(view, R.id.ensure, "field 'ensure'");
        view = finder.findRequiredView(source, R.id.no_contact, "field 'noContact'");
        target.noContact = finder.castView(view, R.id.no_contact, "field 'noContact'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    }

    @Override public void unbind(T target) {
        // After unbinding, the target holds no references to these views.
        target.editName = null;
        target.editPhone = null;
        target.contacts = null;
        target.contactRecyclerView = null;
        target.ensure = null;
        target.noContact = null;
        target.rootView = null;
    }
}
