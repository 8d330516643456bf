/*
 * Binds and clears the order-number TextView of TruckListViewAdapter.ViewHolder in the style of
 * ButterKnife.
 */
package com.velvidex.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvidex.runhuadriver.R;

public class TruckListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TruckListViewAdapter.ViewHolder target;

    @UiThread
    public TruckListViewAdapter$ViewHolder_ViewBinding(TruckListViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks tv_order_no or the view is not a
        // TextView.
        target.mOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mOrderNo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckListViewAdapter.ViewHolder target = this.target;
        // A second call to unbind fails here, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOrderNo = null;
    }
}
