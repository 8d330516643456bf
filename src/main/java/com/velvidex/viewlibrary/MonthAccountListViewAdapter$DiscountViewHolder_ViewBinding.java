/*
 * Attaches the month account row holder's sixteen view fields to views with matching ids in a row
 * view, and clears them on unbind. Besides the month label, the expand icon, its tap area and the
 * collapsible detail container, the fields form a grid of paid, unpaid and not-invoiced amounts,
 * each given for all, cash, oil and other. The constructor throws if a view is missing or of
 * another type.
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

public class MonthAccountListViewAdapter$DiscountViewHolder_ViewBinding implements Unbinder {
  private MonthAccountListViewAdapter.DiscountViewHolder target;

  @UiThread
  public MonthAccountListViewAdapter$DiscountViewHolder_ViewBinding(
      MonthAccountListViewAdapter.DiscountViewHolder target, View source) {
    // Stored so that unbind can later clear the same holder.
    this.target = target;

    // The row's month label. The next three lookups cover the icon, its tap area and the detail
    // block that the icon shows or hides.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.extendImg = Utils.findRequiredViewAsType(source, R.id.extend_img, "field 'extendImg'", ImageView.class);
    target.extendImgLl = Utils.findRequiredViewAsType(source, R.id.extend_img_ll, "field 'extendImgLl'", LinearLayout.class);
    target.extendInfoLl = Utils.findRequiredViewAsType(source, R.id.extend_info_ll, "field 'extendInfoLl'", LinearLayout.class);
    // Overall paid, unpaid and not-invoiced totals come first, followed by the same three for
    // cash, oil and other, in that order.
    target.paidAllTv = Utils.findRequiredViewAsType(source, R.id.paid_all_tv, "field 'paidAllTv'", TextView.class);
    target.unpaidAllTv = Utils.findRequiredViewAsType(source, R.id.unpaid_all_tv, "field 'unpaidAllTv'", TextView.class);
    target.notInvoicedAllTv = Utils.findRequiredViewAsType(source, R.id.not_invoiced_all_tv, "field 'notInvoicedAllTv'", TextView.class);
    target.paidCashTv = Utils.findRequiredViewAsType(source, R.id.paid_cash_tv, "field 'paidCashTv'", TextView.class);
    target.unpaidCashTv = Utils.findRequiredViewAsType(source, R.id.unpaid_cash_tv, "field 'unpaidCashTv'", TextView.class);
    target.notInvoicedCashTv = Utils.findRequiredViewAsType(source, R.id.not_invoiced_cash_tv, "field 'notInvoicedCashTv'", TextView.class);
    target.paidOilTv = Utils.findRequiredViewAsType(source, R.id.paid_oil_tv, "field 'paidOilTv'", TextView.class);
    target.unpaidOilTv = Utils.findRequiredViewAsType(source, R.id.unpaid_oil_tv, "field 'unpaidOilTv'", TextView.class);
    target.notInvoicedOilTv = Utils.findRequiredViewAsType(source, R.id.not_invoiced_oil_tv, "field 'notInvoicedOilTv'", TextView.class);
    target.paidOtherTv = Utils.findRequiredViewAsType(source, R.id.paid_other_tv, "field 'paidOtherTv'", TextView.class);
    target.unpaidOtherTv = Utils.findRequiredViewAsType(source, R.id.unpaid_other_tv, "field 'unpaidOtherTv'", TextView.class);
    target.notInvoicedOtherTv = Utils.findRequiredViewAsType(source, R.id.not_invoiced_other_tv, "field 'notInvoicedOtherTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthAccountListViewAdapter.DiscountViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is released, so the holder keeps no references to the row's views.
    target.dateTv = null;
    target.extendImg = null;
    target.extendImgLl = null;
    target.extendInfoLl = null;
    target.paidAllTv = null;
    target.unpaidAllTv = null;
    target.notInvoicedAllTv = null;
    target.paidCashTv = null;
    target.unpaidCashTv = null;
    target.notInvoicedCashTv = null;
    target.paidOilTv = null;
    target.unpaidOilTv = null;
    target.notInvoicedOilTv = null;
    target.paidOtherTv = null;
    target.unpaidOtherTv = null;
    target.notInvoicedOtherTv = null;
  }
}
