// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.widget.popupwindow.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xui.adapter.simple.XUISimpleAdapter;

/**
 * Popup list of strings shown under an anchor view. Build it with create(width, listener), then
 * call showDown(anchor); picking an item calls the listener and closes the popup. T is the
 * popup's own type, returned by the chained setters.
 */
@SuppressWarnings("unchecked")
public class XUISimplePopup<T extends XUISimplePopup> {
    private final Context mContext;
    private final XUISimpleAdapter mAdapter;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private int mWidth;

    public XUISimplePopup(Context context, String[] items) {
        mContext = context;
        mAdapter = XUISimpleAdapter.create(context, items);
    }

    /** Builds the popup with the given width in pixels; listener may be null. */
    public T create(int width, final OnPopupItemClickListener listener) {
        mWidth = width;
        float d = mContext.getResources().getDisplayMetrics().density;
        mListView = new ListView(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * d);
        bg.setStroke(Math.max(1, (int) (0.5f * d)), Color.rgb(0xDD, 0xDD, 0xDD));
        mListView.setBackground(bg);
        mListView.setClipToOutline(true);
        setHasDivider(false);
        mPopupWindow = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setElevation(4 * d);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onItemClick(mAdapter, mAdapter.getItem(position), position);
            dismiss();
        });
        return (T) this;
    }

    /** Thin grey lines between the items, or none. */
    public T setHasDivider(boolean hasDivider) {
        if (mListView != null) {
            if (hasDivider) {
                mListView.setDivider(new ColorDrawable(Color.rgb(0xE5, 0xE5, 0xE5)));
                mListView.setDividerHeight(Math.max(1,
                        (int) (0.5f * mContext.getResources().getDisplayMetrics().density)));
            } else {
                mListView.setDivider(null);
                mListView.setDividerHeight(0);
            }
        }
        return (T) this;
    }

    /** Shows the popup just below the anchor, centred on it. create must have been called. */
    public void showDown(View anchor) {
        if (mPopupWindow == null) throw new IllegalStateException("call create() before showDown()");
        mPopupWindow.showAsDropDown(anchor, (anchor.getWidth() - mWidth) / 2, 0);
    }

    private void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    /** Called when an item of the popup is picked. */
    public interface OnPopupItemClickListener {
        void onItemClick(XUISimpleAdapter adapter, AdapterItem item, int position);
    }
}
