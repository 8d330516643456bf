/*
 * Looks up twenty views in a list-row layout by id and stores them in the matching fields of the
 * adapter's ViewHolder, then clears those same fields on unbind. The constructor does every lookup
 * at once, and unbind releases the held holder first, so calling unbind twice fails instead of
 * repeating silently.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BidOnlineDocumentListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder currently bound; the constructor sets it and unbind sets it to null, and unbind
   * uses that null to detect a repeated call.
   */
  private BidOnlineDocumentListViewAdapter.ViewHolder target;

  /**
   * Must run on the UI thread; source is the inflated row whose descendants carry the ids looked
   * up below.
   */
  @UiThread
  public BidOnlineDocumentListViewAdapter$ViewHolder_ViewBinding(
      BidOnlineDocumentListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class,
    // and the message names the field, so a layout missing any of these ids fails here rather than
    // later through a null field.
    target.originAddressTv = Utils.findRequiredViewAsType(source, R.id.origin_address_tv, "field 'originAddressTv'", TextView.class);
    target.destAddressTv = Utils.findRequiredViewAsType(source, R.id.dest_address_tv, "field 'destAddressTv'", TextView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", TextView.class);
    target.truckAttributeTv = Utils.findRequiredViewAsType(source, R.id.truck_attribute_tv, "field 'truckAttributeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
    target.unitPriceTv = Utils.findRequiredViewAsType(source, R.id.unit_price_tv, "field 'unitPriceTv'", TextView.class);
    target.billRateEt = Utils.findRequiredViewAsType(source, R.id.bill_rate_et, "field 'billRateEt'", EditText.class);
    target.reportPriceEt = Utils.findRequiredViewAsType(source, R.id.report_price_et, "field 'reportPriceEt'", EditText.class);
    target.reportPriceLl = Utils.findRequiredViewAsType(source, R.id.report_price_ll, "field 'reportPriceLl'", LinearLayout.class);
    target.addressLl = Utils.findRequiredViewAsType(source, R.id.address_ll, "field 'addressLl'", LinearLayout.class);
    target.billTv = Utils.findRequiredViewAsType(source, R.id.bill_tv, "field 'billTv'", TextView.class);
    target.billLl = Utils.findRequiredViewAsType(source, R.id.bill_ll, "field 'billLl'", LinearLayout.class);
    target.unloadTv = Utils.findRequiredViewAsType(source, R.id.unload_tv, "field 'unloadTv'", TextView.class);
    target.billArrowdownTv = Utils.findRequiredViewAsType(source, R.id.bill_arrowdown_tv, "field 'billArrowdownTv'", TextView.class);
    target.unloadArrowdownTv = Utils.findRequiredViewAsType(source, R.id.unload_arrowdown_tv, "field 'unloadArrowdownTv'", TextView.class);
    target.unloadLl = Utils.findRequiredViewAsType(source, R.id.unload_ll, "field 'unloadLl'", LinearLayout.class);
    target.showMoreLl = Utils.findRequiredViewAsType(source, R.id.show_more_ll, "field 'showMoreLl'", LinearLayout.class);
    target.bidStatusLayout = Utils.findRequiredViewAsType(source, R.id.bid_status_layout, "field 'bidStatusLayout'", LinearLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    target.lineNum = Utils.findRequiredViewAsType(source, R.id.line_num, "field 'lineNum'", TextView.class);
  }

  /**
   * Drops the references so the holder no longer keeps the row's views reachable; an override must
   * call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    BidOnlineDocumentListViewAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same twenty fields the constructor filled, in the same order.
    target.originAddressTv = null;
    target.destAddressTv = null;
    target.goodsNameTv = null;
    target.truckAttributeTv = null;
    target.distanceTv = null;
    target.unitPriceTv = null;
    target.billRateEt = null;
    target.reportPriceEt = null;
    target.reportPriceLl = null;
    target.addressLl = null;
    target.billTv = null;
    target.billLl = null;
    target.unloadTv = null;
    target.billArrowdownTv = null;
    target.unloadArrowdownTv = null;
    target.unloadLl = null;
    target.showMoreLl = null;
    target.bidStatusLayout = null;
    target.opTv = null;
    target.lineNum = null;
  }
}
