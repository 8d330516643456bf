/*
 * Generated ButterKnife binding that fills the nine view fields of the adapter's discount row
 * holder by looking each id up in the row view, then nulls them again on unbind. The constructor
 * runs once per inflated row, from the holder's ButterKnife.bind call. The held target doubles as
 * the "still bound" flag, so unbind can succeed only once per binding.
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

public class SelectTruckListViewAdapter$DiscountViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; null here means the bindings were already cleared.
   */
  private SelectTruckListViewAdapter.DiscountViewHolder target;

  @UiThread
  public SelectTruckListViewAdapter$DiscountViewHolder_ViewBinding(SelectTruckListViewAdapter.DiscountViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time, naming the field, if the id is not in the row layout or the
    // view is not of the given class, so a bad layout fails at once rather than on first use.
    target.selectDisRdb = Utils.findRequiredViewAsType(source, R.id.select_dis_rdb, "field 'selectDisRdb'", TextView.class);
    target.selectTruckRl = Utils.findRequiredViewAsType(source, R.id.select_truck_rl, "field 'selectTruckRl'", RelativeLayout.class);
    target.truckLength = Utils.findRequiredViewAsType(source, R.id.truck_length, "field 'truckLength'", TextView.class);
    target.truckNoTv = Utils.findRequiredViewAsType(source, R.id.truck_no_tv, "field 'truckNoTv'", TextView.class);
    target.truckTypeTv = Utils.findRequiredViewAsType(source, R.id.truck_type_tv, "field 'truckTypeTv'", TextView.class);
    target.truckStatusLl = Utils.findRequiredViewAsType(source, R.id.truck_status_ll, "field 'truckStatusLl'", LinearLayout.class);
    target.truckLengthLl = Utils.findRequiredViewAsType(source, R.id.truck_length_ll, "field 'truckLengthLl'", LinearLayout.class);
    target.truckTypeLl = Utils.findRequiredViewAsType(source, R.id.truck_type_ll, "field 'truckTypeLl'", LinearLayout.class);
    target.truckStatus = Utils.findRequiredViewAsType(source, R.id.truck_status, "field 'truckStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTruckListViewAdapter.DiscountViewHolder target = this.target;
    // A second unbind reaches this check because the field was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view lets the holder stop pinning the row's view tree once the binding is
    // dropped.
    target.selectDisRdb = null;
    target.selectTruckRl = null;
    target.truckLength = null;
    target.truckNoTv = null;
    target.truckTypeTv = null;
    target.truckStatusLl = null;
    target.truckLengthLl = null;
    target.truckTypeLl = null;
    target.truckStatus = null;
  }
}
