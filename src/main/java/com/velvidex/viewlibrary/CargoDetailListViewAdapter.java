/*
 * Adapter that shows a list of cargo rows, each with a name, plan, load and unload amount, and an
 * optional code section. Rows are appended with add and emptied with clearAll; neither method
 * refreshes the list, so the caller must call notifyDataSetChanged afterwards. getView reuses
 * recycled rows through a view holder kept in the row's tag, and updateView fills the row. A tap
 * on a row's code area is reported by position to an OnItemOperateClickListener.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvidex.data.CargoInfoItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class CargoDetailListViewAdapter extends BaseAdapter {

	private static final String TAG = "CargoDetailListViewAdapter";

	/**
	 * Backing list that getCount, getItem and getView read; positions in getView index straight
	 * into it.
	 */
	private List<CargoInfoItem> data = new ArrayList<CargoInfoItem>();
	private LayoutInflater layoutInflater;
	private OnItemOperateClickListener mOnItemOperateClickListener;

	/**
	 * Cached child views of one row, attached to the row as its tag so findViewById runs only when
	 * a row is first inflated.
	 */
	public class CargoInfoViewHolder {
		//ListView中的item
		public TextView mCargoName, mPlanAmount,mLoadAmount, mUnloadAmount;
		public LinearLayout cargoCodeLl,mCodeLl;
	}

	public CargoDetailListViewAdapter(Context context) {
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
	public CargoInfoItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CargoInfoViewHolder vh = null;

		// A new row is inflated only when the list offers no recycled view; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.cargo_info_list_item, null);
			vh = new CargoInfoViewHolder();
			vh.mCargoName = (TextView) convertView.findViewById(R.id.tv_cargo_name);
			vh.mPlanAmount =  (TextView) convertView.findViewById(R.id.tv_plan_amount_info);
			vh.mLoadAmount = (TextView) convertView.findViewById(R.id.tv_load_amount_info);
			vh.mUnloadAmount = (TextView) convertView.findViewById(R.id.tv_unload_amount_info);
			vh.cargoCodeLl = (LinearLayout)convertView.findViewById(R.id.cargo_code_ll);
			vh.mCodeLl =  (LinearLayout)convertView.findViewById(R.id.code_ll);

			convertView.setTag(vh);
		} else {
			vh = (CargoInfoViewHolder) convertView.getTag();
		}
		// updateView reads the holder back from the tag, so the setTag call above must happen
		// before this on a newly inflated row.
		updateView(convertView, getItem(position), position);
		return convertView;
	}
	public void add(CargoInfoItem item){
		data.add(item);
	}
	public void clearAll() {
		data.clear();
	}

	private void updateView(final View view,final CargoInfoItem item,final int position) {
		CargoInfoViewHolder vh = (CargoInfoViewHolder) view.getTag();
		vh.mCargoName.setText(item.getCargoName());
		vh.mUnloadAmount.setText(item.getUnloadAmount());
		vh.mLoadAmount.setText(item.getLoadAmount());
		vh.mPlanAmount.setText(item.getPlanAmount());
		// The code section is shown only when the code is non-null and non-empty; a recycled row
		// needs VISIBLE set again, because an earlier item may have hidden it.
		if(item.getCode()==null) {
			vh.cargoCodeLl.setVisibility(View.GONE);
		}else if(item.getCode().isEmpty()) {
			vh.cargoCodeLl.setVisibility(View.GONE);
		}else {
			vh.cargoCodeLl.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind so that it holds this row's current item and
		// position rather than those of an earlier item that used the same recycled view.
		vh.mCodeLl.setOnClickListener(new OnMultiClickListener(10) {
			@Override
			public void onMultiClick(View v) {
					if(item.getCode().isEmpty()) return;
					if (mOnItemOperateClickListener != null) {
						mOnItemOperateClickListener.onOperateClick(position);
					}
			}
		});
	}
	/**
	 * Receives the list position of the row whose code area was tapped.
	 */
	public interface OnItemOperateClickListener {
		void onOperateClick(int position);
	}

}
