/*
 * Adapter for a list of truck/driver rows showing a running number, name, phone and licence. The
 * caller appends rows with add, which does not refresh the list. deleteItem, deleteTruckItem and
 * defaultTruckItem change the list and call notifyDataSetChanged themselves. Rows are recycled
 * through a ButterKnife-bound ViewHolder stored in the tag, and taps on a row's delete area reach
 * OnItemOperateClickListener with type DELETE and the position.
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

import com.velvidex.data.TruckItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class DriverListViewAdapter extends BaseAdapter {

	private static final String TAG = "DriverListViewAdapter";

	/**
	 * DELETE is the type value passed to onOperateClick; DEFAULT and SUBMITPRICE share the value
	 * 1.
	 */
	public static final int DEFAULT = 1;
	public static final int DELETE = 2;
	public final static int RUSHORDER = 0;//抢单
	public final static int SUBMITPRICE = 1;//提交报价
	public final static int VIEWPRICE = 2;//查看报价

	private List<TruckItem> data = new ArrayList<TruckItem>();
	private LayoutInflater layoutInflater;
	private OnItemOperateClickListener mOnItemOperateClickListener;
	private onItemSelectListener mOnItemSelectListener;
	private boolean showDefault = true;

	public boolean isShowDefault() {
		return showDefault;
	}

	public void setShowDefault(boolean showDefault) {
		this.showDefault = showDefault;
	}

	static class ViewHolder {
		//ListView中的item
		@BindView(R.id.num_tv)
		TextView numTv;
		@BindView(R.id.driver_name_tv)
		TextView driverNameTv;
		@BindView(R.id.phone_tv)
		public TextView phoneTv;
		@BindView(R.id.driving_license_tv)
		public TextView drivingLicenseTv;
		@BindView(R.id.delete_ico_ll)
		public LinearLayout deleteIcoLl;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public DriverListViewAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}
	public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener){
		this.mOnItemOperateClickListener = onItemOperateClickListener;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TruckItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.driver_list_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		updateView(convertView, getItem(position), position);
		return convertView;
	}
	public void add(TruckItem item){
		data.add(item);
	}
	public void clearAll() {
		data.clear();
	}

	public void cancelSource(int truckId){
		data.size();
	}
	/**
	 * 获取默认司机下标位置
	 * */
	public int getDefaultTruckId(){
		// Returns the list index of the first locked item, not its truck id, or -1 when no item is
		// locked or the list is empty.
		for(int i=0,cout = data.size();i<cout;i++){
			if(data.get(i).isLocked()){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 删除datasource
	 * */
	public void deleteItem(int position){
		// Positions at or beyond the size are skipped, but the list is refreshed either way.
		if(data.size() > position){
			data.remove(position);
		}
		notifyDataSetChanged();
	}
	/**
	 * 删除指定车辆
	 * */
	public void deleteTruckItem(int truckId){
		// The loop stops after the first match; without the break, the shifted indices and the
		// cached count would run past the shortened list.
		for(int i=0,cout = data.size();i<cout;i++){
			if(data.get(i).getTruck_id() == truckId){
				data.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 默认某车辆
	 * */
	public void defaultTruckItem(int truckId){
		// Locks every item whose truck id matches and unlocks all the others. If no id matches,
		// every item ends up unlocked.
		for(int i=0,cout = data.size();i<cout;i++){
			if(data.get(i).getTruck_id() == truckId){
				TruckItem item = data.get(i);
				item.setLocked(true);
				data.set(i,item);
			}else{
				TruckItem item = data.get(i);
				if(item.isLocked()){
					item.setLocked(false);
				}
				data.set(i,item);
			}
		}

		notifyDataSetChanged();
	}
	private void updateView(final View view, final TruckItem item, final int position) {
		ViewHolder vh = (ViewHolder) view.getTag();
		//删除
		vh.deleteIcoLl.setOnClickListener(new OnMultiClickListener(300) {
			@Override
			public void onMultiClick(View v) {
				if (mOnItemOperateClickListener != null) {
					mOnItemOperateClickListener.onOperateClick(DELETE, position);
				}
			}
		});


		// Shows a one-based row number, so position 0 displays "1".
		vh.numTv.setText(String.valueOf(position+1));
		// An empty name, phone or licence is shown as an empty string, and that also clears text
		// left over from a recycled row.
		if (!item.getName().isEmpty()) {
			vh.driverNameTv.setText(item.getName());
		} else {
			vh.driverNameTv.setText("");
		}
		if (!item.getPhone().isEmpty()) {
			vh.phoneTv.setText(item.getPhone());
		} else {
			vh.phoneTv.setText("");
		}
		if (!item.getDriverLicense().isEmpty()) {
			vh.drivingLicenseTv.setText(item.getDriverLicense());
		} else {
			vh.drivingLicenseTv.setText("");
		}
	}

	public interface OnItemOperateClickListener {
		void onOperateClick(int type, int position);
	}

	public interface onItemSelectListener{
		void onSelectClick(int position);
	}


	public void setOnItemSelectClickListener(onItemSelectListener onItemSelectClickListener){
		this.mOnItemSelectListener = onItemSelectClickListener;
	}
}
