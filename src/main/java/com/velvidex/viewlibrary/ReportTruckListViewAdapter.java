/*
 * Binds report-truck items to list rows showing number, type, driver, validity and a location line
 * whose content depends on the show mode. Callers fill the list with add and change it with
 * deleteItem, deleteByTruckId or clearAll. None of these refresh the list, so callers must call
 * notifyDataSetChanged themselves. setShowType picks between the plain truck location
 * (NOASSIGNAREA, the default) and the assigned-area label (ASSIGNAREA); the mode applies to rows
 * bound after the change. Taps on a row's delete area go to OnItemOperateClickListener with the
 * row's position.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvidex.data.ReportTruckItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReportTruckListViewAdapter extends BaseAdapter {
	public static final int NOASSIGNAREA = 1;
	public static final int ASSIGNAREA = 2;
	private static final String TAG = "ReportTruckListViewAdapter";

	private LayoutInflater layoutInflater;

	private List<ReportTruckItem> data = new ArrayList<ReportTruckItem>();
	private OnItemOperateClickListener mOnItemOperateClickListener;

	/**
	 * Any value other than ASSIGNAREA makes rows show the truck's own location.
	 */
	private int showType = NOASSIGNAREA;

	public ReportTruckListViewAdapter(Context c) {
		this.layoutInflater = LayoutInflater.from(c);
	}

	public int getShowType() {
		return this.showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
		this.mOnItemOperateClickListener = onItemOperateClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ReportTruckItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ReportTruckViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag; updateView reads them
		// back from that tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.report_truck_list_item, null);
			holder = new ReportTruckViewHolder();
			holder.truckNumber = (TextView) convertView.findViewById(R.id.truck_num_tv);
			holder.deleteTruck = (LinearLayout) convertView.findViewById(R.id.delete_ll);
			holder.truckType = (TextView) convertView.findViewById(R.id.truck_type_tv);
			holder.driverName = (TextView) convertView.findViewById(R.id.driver_name_tv);
			holder.location = (TextView) convertView.findViewById(R.id.location_tv);
			holder.ivalidate = (TextView) convertView.findViewById(R.id.validate_tv);
			holder.assignLocationTv = (TextView) convertView.findViewById(R.id.assign_location_tv);
			convertView.setTag(holder);
		} else {
			holder = (ReportTruckViewHolder) convertView.getTag();
		}
		updateView(convertView, getItem(position), position);
		return convertView;
	}

	public void add(ReportTruckItem e) {

		data.add(e);
	}

	public void clearAll() {
		data.clear();
	}

	public void deleteItem(int index) {
		// Indexes past the end are ignored; a negative index still reaches remove, which throws
		// IndexOutOfBoundsException.
		if (data.size() > index) {
			data.remove(index);
		}
	}

	public void deleteByTruckId(int truckId) {
		// Removes only the first item with a matching id and stops; if none matches, the list is
		// unchanged.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getReportTruckId() == truckId) {
				data.remove(i);
				break;
			}
		}
	}


	private void updateView(View convertView, ReportTruckItem item, final int position) {
		ReportTruckViewHolder holder = (ReportTruckViewHolder) convertView.getTag();
		holder.truckNumber.setText(item.getTruckNumber());
		holder.truckType.setText(item.getTruckType());
		holder.driverName.setText(item.getDriverName());
		holder.ivalidate.setText(item.getIndate());

		// In assign-area mode the label is followed by the area only when the item is flagged as
		// having an area and that area is non-null and non-empty; every other case shows the bare
		// label.
		if (showType == ASSIGNAREA) {
			if (item.getIsArea()) {
				if (item.getArea() != null) {
					if (item.getArea().isEmpty()) {
						holder.location.setText("指定区域:");
					} else {
						holder.location.setText("指定区域:" + item.getArea());
					}
				} else {
					holder.location.setText("指定区域:");
				}
			} else {
				holder.location.setText("指定区域:");
			}

		} else {
			holder.location.setText(item.getTruckLocation());
		}
		// A new listener is set on each bind so the captured position is that of the item now
		// shown; with no listener registered the tap does nothing.
		holder.deleteTruck.setOnClickListener(new OnMultiClickListener(10) {
			@Override
			public void onMultiClick(View v) {
				if (ReportTruckListViewAdapter.this.mOnItemOperateClickListener != null) {
					ReportTruckListViewAdapter.this.mOnItemOperateClickListener.onOperateClick(position);
				}
			}
		});
	}

	public interface OnItemOperateClickListener {
		void onOperateClick(int position);
	}

	public class ReportTruckViewHolder {
		public LinearLayout deleteTruck;
		public TextView truckNumber;
		public TextView truckType;
		public TextView driverName;
		public TextView location;
		public TextView ivalidate;
		public TextView assignLocationTv;
	}
}
