/*
 * ButterKnife binding for BidDocumentListViewAdapter.ViewHolder. The constructor looks up each of
 * the nine views by ID in the row, casts it to the declared type and stores it in the holder's
 * matching field. Calling unbind sets those fields back to null.
 */
package com.velvidex.viewlibrary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BidDocumentListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BidDocumentListViewAdapter.ViewHolder target;

  @UiThread
  public BidDocumentListViewAdapter$ViewHolder_ViewBinding(BidDocumentListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type, and names
    // the field from the description string in its message.
    target.biddingCode = Utils.findRequiredViewAsType(source, R.id.bidding_code, "field 'biddingCode'", TextView.class);
    target.bidStatus = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'bidStatus'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.endBidTime = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endBidTime'", TextView.class);
    target.bidderTv = Utils.findRequiredViewAsType(source, R.id.bidder_tv, "field 'bidderTv'", TextView.class);
    target.bidderTelTv = Utils.findRequiredViewAsType(source, R.id.bidderTel_tv, "field 'bidderTelTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.biddingLinerLayout = Utils.findRequiredViewAsType(source, R.id.bidding_ll, "field 'biddingLinerLayout'", LinearLayout.class);
    target.viewWaybillLl = Utils.findRequiredViewAsType(source, R.id.view_waybill_ll, "field 'viewWaybillLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidDocumentListViewAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail with IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.biddingCode = null;
    target.bidStatus = null;
    target.companyTv = null;
    target.endBidTime = null;
    target.bidderTv = null;
    target.bidderTelTv = null;
    target.remarkTv = null;
    target.biddingLinerLayout = null;
    target.viewWaybillLl = null;
  }
}
