/*
 * ButterKnife binding for DriverListViewAdapter.ViewHolder: the constructor looks up five row
 * views and assigns them to the holder's fields, and unbind clears those fields again. It may be
 * unbound only once.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DriverListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DriverListViewAdapter.ViewHolder target;

  @UiThread
  public DriverListViewAdapter$ViewHolder_ViewBinding(DriverListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the error message.
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.driverNameTv = Utils.findRequiredViewAsType(source, R.id.driver_name_tv, "field 'driverNameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.drivingLicenseTv = Utils.findRequiredViewAsType(source, R.id.driving_license_tv, "field 'drivingLicenseTv'", TextView.class);
    target.deleteIcoLl = Utils.findRequiredViewAsType(source, R.id.delete_ico_ll, "field 'deleteIcoLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverListViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTv = null;
    target.driverNameTv = null;
    target.phoneTv = null;
    target.drivingLicenseTv = null;
    target.deleteIcoLl = null;
  }
}
