/*
 * Connects the fields of PayeeListViewAdapter.ViewHolder to views found in a row. The constructor
 * looks up each id under source and assigns the matching field. unbind() sets the same seven
 * fields to null and drops the target, so a binding can be released only once.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PayeeListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayeeListViewAdapter.ViewHolder target;

  @UiThread
  public PayeeListViewAdapter$ViewHolder_ViewBinding(PayeeListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws and names the field if an id is missing or its view has
    // another type, so every one of these seven ids must exist in the row with the expected class.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.bankNumTv = Utils.findRequiredViewAsType(source, R.id.bank_num_tv, "field 'bankNumTv'", TextView.class);
    target.bankNameTitle = Utils.findRequiredViewAsType(source, R.id.bank_name_title, "field 'bankNameTitle'", TextView.class);
    target.layoutDefault = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layoutDefault'", LinearLayout.class);
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.bankInfoLl = Utils.findRequiredViewAsType(source, R.id.bank_info_ll, "field 'bankInfoLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayeeListViewAdapter.ViewHolder target = this.target;
    // The first unbind() sets target to null, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.bankNumTv = null;
    target.bankNameTitle = null;
    target.layoutDefault = null;
    target.defaultTv = null;
    target.deleteTv = null;
    target.bankInfoLl = null;
  }
}
