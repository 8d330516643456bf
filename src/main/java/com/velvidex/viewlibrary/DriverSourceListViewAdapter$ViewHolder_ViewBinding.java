/*
 * Binds the child views of one list row to the fields of a DriverSourceListViewAdapter.ViewHolder,
 * and later releases them. The constructor looks up each child view under the row by resource id
 * and assigns it to the matching holder field. unbind nulls those same fields. The object keeps a
 * reference to the holder between the two calls, and clearing that reference is what stops unbind
 * from succeeding twice.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The only state needed to undo the binding is the holder it filled, so that is all this class
 * keeps.
 */
public class DriverSourceListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings were already
   * released.
   */
  private DriverSourceListViewAdapter.ViewHolder target;

  /**
   * The source view should be the root of the row layout, because every id below is searched for
   * under it. Utils.findRequiredViewAsType throws IllegalStateException if an id is absent or its
   * view has another type. The quoted field description appears in that message. A row layout
   * missing any of these 26 ids therefore fails here, not later through a null field.
   */
  @UiThread
  public DriverSourceListViewAdapter$ViewHolder_ViewBinding(
      DriverSourceListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_orderNo, "field 'mOrderNo'", TextView.class);
    target.viewSubmitLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_submit_price_ll, "field 'viewSubmitLinearLayout'", LinearLayout.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'mOrderStatus'", TextView.class);
    target.mConsignorPro = Utils.findRequiredViewAsType(source, R.id.tv_del_address, "field 'mConsignorPro'", TextView.class);
    target.mConsignorCity = Utils.findRequiredViewAsType(source, R.id.tv_del_com_address, "field 'mConsignorCity'", TextView.class);
    target.mConsigneePro = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mConsigneePro'", TextView.class);
    target.mConsigneeCity = Utils.findRequiredViewAsType(source, R.id.tv_re_address, "field 'mConsigneeCity'", TextView.class);
    target.mFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'mFreight'", TextView.class);
    target.mFreightType = Utils.findRequiredViewAsType(source, R.id.tv_freight_type, "field 'mFreightType'", TextView.class);
    target.mSubmitPriceDateLinearLayout = Utils.findRequiredViewAsType(source, R.id.submit_price_date_ll, "field 'mSubmitPriceDateLinearLayout'", LinearLayout.class);
    target.mSubmitPriceDate = Utils.findRequiredViewAsType(source, R.id.submit_price_date, "field 'mSubmitPriceDate'", TextView.class);
    target.mSubmitPriceTitleLinearLayout = Utils.findRequiredViewAsType(source, R.id.submit_price_date_title_ll, "field 'mSubmitPriceTitleLinearLayout'", LinearLayout.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mRemarks'", TextView.class);
    target.mVehicleStyle = Utils.findRequiredViewAsType(source, R.id.vehicle_style_tv, "field 'mVehicleStyle'", TextView.class);
    target.mVehicleLength = Utils.findRequiredViewAsType(source, R.id.vehicle_length_tv, "field 'mVehicleLength'", TextView.class);
    target.mVehicleLoad = Utils.findRequiredViewAsType(source, R.id.vehicle_load_tv, "field 'mVehicleLoad'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", TextView.class);
    target.mVehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'mVehicleType'", TextView.class);
    target.mRushOrder = Utils.findRequiredViewAsType(source, R.id.rush_order_tv, "field 'mRushOrder'", TextView.class);
    target.mSubmitPrice = Utils.findRequiredViewAsType(source, R.id.submit_price_tv, "field 'mSubmitPrice'", TextView.class);
    target.mSourceHandleLinearLayout = Utils.findRequiredViewAsType(source, R.id.source_handle_ll, "field 'mSourceHandleLinearLayout'", LinearLayout.class);
    target.mOrderStatusImage = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'mOrderStatusImage'", ImageView.class);
    target.unitPriceType = Utils.findRequiredViewAsType(source, R.id.unit_price_type, "field 'unitPriceType'", TextView.class);
    target.dateTitleTv = Utils.findRequiredViewAsType(source, R.id.date_title_tv, "field 'dateTitleTv'", TextView.class);
    // The id tv_del_address1 must belong to a LinearLayout, not a TextView, or the lookup throws.
    target.tvDelLinearLayout = Utils.findRequiredViewAsType(source, R.id.tv_del_address1, "field 'tvDelLinearLayout'", LinearLayout.class);
    target.tvAddressLinearLayout = Utils.findRequiredViewAsType(source, R.id.tv_address_ll, "field 'tvAddressLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSourceListViewAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder fields so that any later call trips the guard above;
    // the local copy is still used below.
    this.target = null;

    // Nulling each field drops the holder's references to this row's views.
    target.mOrderNo = null;
    target.viewSubmitLinearLayout = null;
    target.mOrderStatus = null;
    target.mConsignorPro = null;
    target.mConsignorCity = null;
    target.mConsigneePro = null;
    target.mConsigneeCity = null;
    target.mFreight = null;
    target.mFreightType = null;
    target.mSubmitPriceDateLinearLayout = null;
    target.mSubmitPriceDate = null;
    target.mSubmitPriceTitleLinearLayout = null;
    target.mRemarks = null;
    target.mVehicleStyle = null;
    target.mVehicleLength = null;
    target.mVehicleLoad = null;
    target.mDistance = null;
    target.mVehicleType = null;
    target.mRushOrder = null;
    target.mSubmitPrice = null;
    target.mSourceHandleLinearLayout = null;
    target.mOrderStatusImage = null;
    target.unitPriceType = null;
    target.dateTitleTv = null;
    target.tvDelLinearLayout = null;
    target.tvAddressLinearLayout = null;
  }
}
