// Stand-in for XUI (com.xuexiang.xui), not served by any reachable registry; holds only the members this app calls.
package com.xuexiang.xui.adapter.simple;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Adapter that shows each AdapterItem's title as one centred row of text. */
public class XUISimpleAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AdapterItem> mItems;

    public XUISimpleAdapter(Context context, List<AdapterItem> items) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<>();
    }

    /** An adapter with one item for each string, in order. */
    public static XUISimpleAdapter create(Context context, String[] titles) {
        List<AdapterItem> items = new ArrayList<>();
        if (titles != null) {
            for (String title : titles) items.add(new AdapterItem(title));
        }
        return new XUISimpleAdapter(context, items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AdapterItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            float d = mContext.getResources().getDisplayMetrics().density;
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            tv.setMinHeight((int) (44 * d));
            tv.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        }
        tv.setText(getItem(position).getTitle());
        return tv;
    }
}
