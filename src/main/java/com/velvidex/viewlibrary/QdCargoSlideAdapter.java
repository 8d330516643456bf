/*
 * Backs a list of cargo detail rows in which each row is wrapped in a SlideView that can be slid
 * open to reveal a delete area. Callers fill the in-memory list with addMessageItem and trim it
 * with removeItem or clearAll. None of these refresh the list, so callers call
 * notifyDataSetChanged afterwards. getView binds each row, keeps at most one row slid open through
 * mLastSlideViewWithStatusOn, and reports delete taps by position to the listener set with
 * setOnItemDeleteClickListener.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvidex.data.QdCargoDetail;

import java.util.ArrayList;
import java.util.List;

public class QdCargoSlideAdapter extends BaseAdapter {
	/**
	 * Row background colours, picked by position modulo the array length, so rows alternate:
	 * position 0 uses the first entry, 1 the second, 2 the first again.
	 */
	public static final int[] colors = new int[]{0xffffffff, 0xeceff3ff};
	private static final String TAG = "QdCargoSlideAdapter";
	private LayoutInflater mInflater;
	private List<QdCargoDetail> mMessageItems = new ArrayList<>();
	/**
	 * The row most recently reported open; it is shrunk when a different row slides, so only one
	 * row stays open at a time.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private Context context;
	private onItemDeleteListener mOnItemDeleteListener;

	public QdCargoSlideAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 功能:将货物详情加入adapter
	 *
	 * @param mQdCargoDetail
	 */
	public void addMessageItem(QdCargoDetail mQdCargoDetail) {
		mMessageItems.add(mQdCargoDetail);
	}

	public void clearAll() {
		mMessageItems.clear();
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when earlier items are removed.
		return position;
	}

	public void removeItem(int position) {
		mMessageItems.remove(position);
	}

	public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener) {
		this.mOnItemDeleteListener = onItemDeleteListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mInflater = LayoutInflater.from(context);

		// A recycled view can be cast to SlideView because this method only ever returns
		// SlideViews.
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder = null;
		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.order_item_listview_delete, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			holder = new ViewHolder(slideView);
			// The listener is attached once per new SlideView and refers only to adapter state, so
			// it stays valid when the view is reused for other positions.
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {

					// Sliding any other row closes the one left open before.
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}
					Log.i("左滑", "状态:" + status);
					// status 2: the item has been slid open
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		QdCargoDetail cargoDetail = mMessageItems.get(position);
		// The detail keeps a reference to the row currently showing it; fastShrink then closes the
		// row, so a recycled view that was open does not appear open for a new item.
		cargoDetail.slideView = slideView;
		cargoDetail.slideView.fastShrink();
		holder.cargoCode.setText(cargoDetail.getCargoCode());
		holder.cargoCount.setText(cargoDetail.getCargoCount());
		holder.cargoName.setText(cargoDetail.getCargoName());
		holder.cargoSign.setText(cargoDetail.getCargoSign());
		holder.cargoType.setText(cargoDetail.getCargoType());
		holder.cargoUnit.setText(cargoDetail.getCargoUnit());
		holder.cargoValue.setText(cargoDetail.getCargoValue());

		// For example, position 5 with two colours gives 5 % 2 = 1, the second colour.
		int colorPos = position % colors.length;

		holder.layout.setBackgroundColor(colors[colorPos]);

		// The listener is set again on every bind so the captured position matches the item now
		// shown; the delete listener must be set before the first tap reaches here.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mOnItemDeleteListener.onDeleteClick(position);
			}
		});
		return slideView;
	}


	public interface onItemDeleteListener {
		void onDeleteClick(int position);
	}

	private class ViewHolder {
		public ViewGroup deleteHolder;
		public TextView cargoCode;
		public TextView cargoType;
		public TextView cargoSign;
		public TextView cargoName;
		public TextView cargoUnit;
		public TextView cargoValue;
		public TextView cargoCount;
		public ViewGroup layout;

		ViewHolder(View view) {
			cargoCode = (TextView) view.findViewById(R.id.cargo_code_view);
			cargoType = (TextView) view.findViewById(R.id.cargo_type_view);
			cargoSign = (TextView) view.findViewById(R.id.cargo_brand_view);
			cargoName = (TextView) view.findViewById(R.id.cargo_name_view);
			cargoUnit = (TextView) view.findViewById(R.id.cargo_unit_view);
			cargoValue = (TextView) view.findViewById(R.id.cargo_value_view);
			layout = (ViewGroup) view.findViewById(R.id.cargo_detail_table_title_layout);
			cargoCount = (TextView) view.findViewById(R.id.cargo_count_view);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}
}
