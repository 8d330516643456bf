/*
 * Adapts a fixed string array to one drop-down list, inflating item_drop_down_list rows or reusing
 * convertView when one is given. The selected index starts at 0, so the first entry is highlighted
 * until setSelectPosition is called, which redraws the list.
 */
package com.velvidex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvidex.runhuadriver.R;

/**
 * The rows of one drop-down filter list (a DropDownMenu popup): plain texts, the picked one shown
 * in the selected colour.
 */
public class CityDropDownAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Held by reference; the count and texts come from this array on every call, so it must not be
     * null.
     */
    private final String[] list;

    private int selectPosition = 0;

    public CityDropDownAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    /**
     * No range check: -1 or an index past the end highlights no row.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public String getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down_list, parent, false);
        }
        // Text and colour are set on every call, reused row or not, so a recycled row never keeps
        // the colour of its last position.
        TextView text = convertView.findViewById(R.id.drop_down_text);
        text.setText(list[position]);
        text.setTextColor(ContextCompat.getColor(context, position == selectPosition
                ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return convertView;
    }
}
