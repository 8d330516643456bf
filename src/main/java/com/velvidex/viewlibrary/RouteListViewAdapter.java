/*
 * Binds route items into list rows showing consignor and consignee province plus city and
 * district, with a left panel shown only for reversed routes. Items are held in memory. add,
 * clearAll, cancelSource and deleteItem change the list without refreshing it, while
 * deleteItemFromId calls notifyDataSetChanged itself. Taps on a row's delete icon are reported to
 * OnItemOperateClickListener as the DELETE operation together with the row's position. The
 * holder's fields are filled by ButterKnife.bind through the matching ViewBinding class.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.SourceItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class RouteListViewAdapter extends BaseAdapter {
	/**
	 * Operation code passed as the first argument of onOperateClick for delete taps.
	 */
	public static final int DELETE = 2;
	private static final String TAG = "RouteListViewAdapter";

	private LayoutInflater layoutInflater;
	private OnItemOperateClickListener mOnItemOperateClickListener;
	private List<SourceItem> data = new ArrayList<SourceItem>();

	private onItemSelectListener mOnItemSelectListener;

	public RouteListViewAdapter(Context c) {
		this.layoutInflater = LayoutInflater.from(c);
	}

	public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
		this.mOnItemOperateClickListener = onItemOperateClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SourceItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.route_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateView(convertView, getItem(position), position);
		return convertView;
	}

	public void add(SourceItem e) {

		data.add(e);
	}

	public void clearAll() {
		data.clear();
	}

	public void cancelSource(int position) {
		// Indexes past the end are ignored.
		if (data.size() > position) {
			SourceItem sourceItem = data.get(position);
			// The item is marked by setting its order status to -1 in place; set stores the same
			// object back at its position.
			sourceItem.setOrderStatus(-1);
			data.set(position, sourceItem);
		}
	}

	public void deleteItem(int position) {
		if (data.size() > position) {
			data.remove(position);
		}
	}

	public void deleteItemFromId(int id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId() == id) {
				data.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
		this.mOnItemSelectListener = onItemSelectListener;
	}

	public interface OnItemOperateClickListener {
		void onOperateClick(int operateType, int position);
	}

	public interface onItemSelectListener {
		void onSelectClick(int position);
	}

	private void updateView(View convertView, SourceItem item, final int position) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mConsignorPro.setText(item.getConsignorPro());
		// City and district are joined with no separator, so "A" and "B" become "AB".
		holder.mConsignorCity.setText(item.getConsignorCity() + item.getConsignorDistrict());
		holder.mConsigneePro.setText(item.getConsigneePro());
		holder.mConsigneeCity.setText(item.getConsigneeCity() + item.getConsigneeDistrict());
		if (item.isReverse()) {
			holder.LeftLl.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the panel but keeps its space in the layout, unlike GONE.
			holder.LeftLl.setVisibility(View.INVISIBLE);
		}
		// Set on each bind so the captured position is that of the item now shown; nothing happens
		// if no listener is registered.
		holder.deleteIcoLl.setOnClickListener(new OnMultiClickListener(300)

		{
			@Override
			public void onMultiClick(View v) {

				if (RouteListViewAdapter.this.mOnItemOperateClickListener != null) {
					RouteListViewAdapter.this.mOnItemOperateClickListener.onOperateClick(DELETE, position);
				}
			}
		});
	}

	static class ViewHolder {
		@BindView(R.id.tv_del_address)
		public TextView mConsignorPro;
		@BindView(R.id.tv_del_com_address)
		public TextView mConsignorCity;
		@BindView(R.id.tv_address)
		public TextView mConsigneePro;
		@BindView(R.id.tv_re_address)
		public TextView mConsigneeCity;
		@BindView(R.id.delete_ico_ll)
		public LinearLayout deleteIcoLl;
		@BindView(R.id.right_ll)
		public LinearLayout rightLl;
		@BindView(R.id.left_ll)
		public LinearLayout LeftLl;

		ViewHolder(View view) {
			// Fills the @BindView fields from view; each id must exist in the inflated
			// route_list_item layout, or binding throws.
			ButterKnife.bind(this, view);
		}

	}
}
