/*
 * Shows StationItem records as rows of a vertical route timeline in a ListView, reusing rows
 * through a holder kept in each row's tag. updateView sets the station text and contacts. It then
 * picks one of three marker images and the visibility of two line segments from the item's station
 * status: 0, 1, 2, or any other value. Items can only be appended or cleared, and neither call
 * refreshes the list, so the host calls notifyDataSetChanged afterwards.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvidex.data.StationItem;

import java.util.ArrayList;
import java.util.List;

public class StationListViewAdapter extends BaseAdapter {
    private static final String TAG = "StationListViewAdapter";

    public static final int FIRST = 0;
    public static final int CENTR = 1;
    public static final int FINAL = 2;
    public static final int ONLYONE = 3;

    private LayoutInflater layoutInflater;
    private List<StationItem> data = new ArrayList<>();

    public StationListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StationItem getItem(int arg0) {
        return data.get(arg0);
    }
    /**
     * Caches the lookups for one row: the two line segments, the three alternative markers and the
     * two text fields.
     */
    public class StationViewHolder {
        public TextView mShortLine;
        public TextView mLongLine;
        public ImageView mCenter;
        public ImageView mSides;
        public ImageView mFinish;
        public TextView contactInfo;
        public TextView mStationInfo;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position, so it changes when items shift.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StationViewHolder holder, holder1;
        // A row is inflated and its holder created only when no recycled view is offered; a reused
        // row already has its holder in the tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.station_list_item, null);
            holder = new StationViewHolder();

            holder.mShortLine = convertView.findViewById(R.id.v_short_line);
            holder.mLongLine = convertView.findViewById(R.id.v_long_line);
            holder.mCenter = convertView.findViewById(R.id.iv_center);
            holder.mSides = convertView.findViewById(R.id.iv_sides);
            holder.mFinish = convertView.findViewById(R.id.iv_finish);
            holder.contactInfo = convertView.findViewById(R.id.contacts_info_tv);
            holder.mStationInfo = convertView.findViewById(R.id.tv_station_info);

            convertView.setTag(holder);
        } else {
            holder1 = (StationViewHolder) convertView.getTag();
        }
        updateView(convertView, getItem(position), position);

        return convertView;
    }

    public void add(StationItem bean) {
        data.add(bean);
    }

    public void clearAll() {
        data.clear();
    }

    private void updateView(View view, StationItem item, final int position) {

        // The tag holds the holder only because getView set it when the row was inflated.
        StationViewHolder holder = (StationViewHolder) view.getTag();

        // getStaionInfo is the accessor name as StationItem spells it.
        holder.mStationInfo.setText(item.getStaionInfo());
        holder.contactInfo.setText(item.getContacts());
        // Status 0 shows the sides marker and only the short segment. Status 1 shows the center
        // marker and both segments. Status 2 shows the finish marker and only the long segment.
        // Any other value shows the sides marker and neither segment. Every branch sets all five
        // views, so a recycled row keeps nothing from its previous item. Hidden segments use
        // INVISIBLE so they keep their space, while unused markers use GONE.
        if (item.getStationStatus() == 0) {
            holder.mCenter.setVisibility(View.GONE);
            holder.mSides.setVisibility(View.VISIBLE);
            holder.mFinish.setVisibility(View.GONE);

            holder.mShortLine.setVisibility(View.VISIBLE);
            holder.mLongLine.setVisibility(View.INVISIBLE);
        } else if (item.getStationStatus() == 1) {
            holder.mCenter.setVisibility(View.VISIBLE);
            holder.mSides.setVisibility(View.GONE);
            holder.mFinish.setVisibility(View.GONE);

            holder.mShortLine.setVisibility(View.VISIBLE);
            holder.mLongLine.setVisibility(View.VISIBLE);
        } else if (item.getStationStatus() == 2) {
            holder.mCenter.setVisibility(View.GONE);
            holder.mSides.setVisibility(View.GONE);
            holder.mFinish.setVisibility(View.VISIBLE);

            holder.mShortLine.setVisibility(View.INVISIBLE);
            holder.mLongLine.setVisibility(View.VISIBLE);
        } else {
            holder.mCenter.setVisibility(View.GONE);
            holder.mSides.setVisibility(View.VISIBLE);
            holder.mFinish.setVisibility(View.GONE);

            holder.mShortLine.setVisibility(View.INVISIBLE);
            holder.mLongLine.setVisibility(View.INVISIBLE);
        }
    }

}
