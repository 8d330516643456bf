/*
 * Connects a TruckListViewAdapter.ViewHolder to the views of one inflated list row and later
 * disconnects it. The constructor fills each holder field from the row by id, and unbind clears
 * them. The two are meant to be called once each, in that order, per holder.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TruckListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private TruckListViewAdapter.ViewHolder target;

  /**
   * Each lookup searches source by id and casts the view to the given class. A missing view or a
   * wrong type fails with an exception naming the field from the quoted text, so the row layout
   * must contain all twelve ids.
   */
  @UiThread
  public TruckListViewAdapter$ViewHolder_ViewBinding(TruckListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.truckNoTv = Utils.findRequiredViewAsType(source, R.id.truck_no_tv, "field 'truckNoTv'", TextView.class);
    target.truckLength = Utils.findRequiredViewAsType(source, R.id.truck_length, "field 'truckLength'", TextView.class);
    target.defaultTv = Utils.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.truckTypeTv = Utils.findRequiredViewAsType(source, R.id.truck_type_tv, "field 'truckTypeTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.layoutTruckNo = Utils.findRequiredViewAsType(source, R.id.layout_truck_no, "field 'layoutTruckNo'", LinearLayout.class);
    target.deleteIcoLl = Utils.findRequiredViewAsType(source, R.id.delete_ico_ll, "field 'deleteIcoLl'", LinearLayout.class);
    target.truckStatusLl = Utils.findRequiredViewAsType(source, R.id.truck_status_ll, "field 'truckStatusLl'", LinearLayout.class);
    target.truckLengthLl = Utils.findRequiredViewAsType(source, R.id.truck_length_ll, "field 'truckLengthLl'", LinearLayout.class);
    target.truckTypeLl = Utils.findRequiredViewAsType(source, R.id.truck_type_ll, "field 'truckTypeLl'", LinearLayout.class);
    target.truckStatus = Utils.findRequiredViewAsType(source, R.id.truck_status, "field 'truckStatus'", TextView.class);
    target.selectRl = Utils.findRequiredViewAsType(source, R.id.select_rl, "field 'selectRl'", RelativeLayout.class);
  }

  /**
   * The target reference is cleared before the fields. A second call therefore finds null and
   * throws IllegalStateException instead of touching the holder again.
   */
  @Override
  @CallSuper
  public void unbind() {
    TruckListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be collected even if the holder object
    // itself is still referenced.
    target.truckNoTv = null;
    target.truckLength = null;
    target.defaultTv = null;
    target.truckTypeTv = null;
    target.deleteTv = null;
    target.layoutTruckNo = null;
    target.deleteIcoLl = null;
    target.truckStatusLl = null;
    target.truckLengthLl = null;
    target.truckTypeLl = null;
    target.truckStatus = null;
    target.selectRl = null;
  }
}
