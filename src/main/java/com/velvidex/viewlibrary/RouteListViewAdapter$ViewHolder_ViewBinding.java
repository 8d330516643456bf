/*
 * Connects a RouteListViewAdapter.ViewHolder to the views of one route row. The constructor looks
 * up each view by id in source and assigns it to the matching holder field. Butterknife's
 * findRequiredViewAsType throws if a view is missing or of another type, naming the field in its
 * message. unbind clears the same fields and may run only once per binding.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RouteListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteListViewAdapter.ViewHolder target;

  @UiThread
  public RouteListViewAdapter$ViewHolder_ViewBinding(RouteListViewAdapter.ViewHolder target,
      View source) {
    // The target is kept so unbind can later clear exactly the fields this constructor filled.
    this.target = target;

    target.mConsignorPro = Utils.findRequiredViewAsType(source, R.id.tv_del_address, "field 'mConsignorPro'", TextView.class);
    target.mConsignorCity = Utils.findRequiredViewAsType(source, R.id.tv_del_com_address, "field 'mConsignorCity'", TextView.class);
    target.mConsigneePro = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mConsigneePro'", TextView.class);
    target.mConsigneeCity = Utils.findRequiredViewAsType(source, R.id.tv_re_address, "field 'mConsigneeCity'", TextView.class);
    target.deleteIcoLl = Utils.findRequiredViewAsType(source, R.id.delete_ico_ll, "field 'deleteIcoLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_ll, "field 'rightLl'", LinearLayout.class);
    target.LeftLl = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'LeftLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteListViewAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsignorPro = null;
    target.mConsignorCity = null;
    target.mConsigneePro = null;
    target.mConsigneeCity = null;
    target.deleteIcoLl = null;
    target.rightLl = null;
    target.LeftLl = null;
  }
}
