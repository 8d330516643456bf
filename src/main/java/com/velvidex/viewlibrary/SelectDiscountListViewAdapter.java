/*
 * Shows a list of discount coupons and lets the user pick at most one through a radio button on
 * each row. updateView formats amount, condition and expiry. It then chooses colours and badges
 * from the days left until expiry and, for selectable coupons, from whether the coupon can be
 * used. The chosen row is kept as a single position in mCheckedPosition, toggled by taps and
 * readable through getCheckedPosition, and each tap is also reported to the select listener. add
 * and clearAll change the list without refreshing it.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvidex.data.DiscountInfo;
import com.velvidex.data.RestTime;
import com.velvidex.utils.CouponType;
import com.velvidex.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectDiscountListViewAdapter extends BaseAdapter {
	private static final String TAG = "SelectDiscountListViewAdapter";

	private LayoutInflater layoutInflater;

	private List<DiscountInfo> data = new ArrayList<>();

	private onItemSelectListener mOnItemSelectListener;

	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	/**
	 * -1 means no coupon is selected; any other value is a position in data.
	 */
	private int mCheckedPosition = -1;
	public SelectDiscountListViewAdapter(Context c) {
		this.layoutInflater = LayoutInflater.from(c);
	}

	public int getCheckedPosition(){
		return mCheckedPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DiscountInfo getItem(int position) {
		return data.get(position);
	}

	/**
	 * Sets the selection directly; rows show it only when they are next bound.
	 */
	public void setmCheckedPosition(int mCheckedPosition) {
		this.mCheckedPosition = mCheckedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SelectDiscountListViewAdapter.DiscountViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.discount_list_item, null);
			holder = new DiscountViewHolder();
			holder.restTime = (TextView) convertView.findViewById(R.id.tv_disc_rest_time);
			holder.expirationDate = (TextView) convertView.findViewById(R.id.tv_disc_expiration_date);
			holder.discountNumber = (TextView) convertView.findViewById(R.id.tv_disc_num);
			holder.selectDiscount = (RadioButton) convertView.findViewById(R.id.select_dis_rdb);
			holder.discountName = (TextView) convertView.findViewById(R.id.tv_disc_tip);
			holder.discountCondition = (TextView) convertView.findViewById(R.id.tv_disc_condition);
			holder.outOfDateImage = (ImageView) convertView.findViewById(R.id.img_out_of_date);
			convertView.setTag(holder);
		} else {
			holder = (SelectDiscountListViewAdapter.DiscountViewHolder) convertView.getTag();
		}
		updateView(convertView, getItem(position), position);
		return convertView;
	}

	public void add(DiscountInfo e) {

		data.add(e);
	}

	public void clearAll() {
		data.clear();
	}

	public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
		this.mOnItemSelectListener = onItemSelectListener;
	}

	public interface onItemSelectListener {
		void onSelectClick(int position);
	}

	private void updateView(View convertView, DiscountInfo item, final int position) {
		SelectDiscountListViewAdapter.DiscountViewHolder holder = (SelectDiscountListViewAdapter.DiscountViewHolder) convertView.getTag();


		// MessageFormat replaces {0} with the value's toString(); a null condition or amount
		// throws NullPointerException here.
		String discountCondition = MessageFormat.format("满{0}元可用", item.getDiscountCondition().toString());
		holder.discountCondition.setText(discountCondition);
		String moneyText = MessageFormat.format("¥{0}", item.getDiscountNumber().toString());
		holder.discountNumber.setText(moneyText);
		// The expiry is stored as a string holding a long; a non-numeric value throws
		// NumberFormatException.
		String  expirationDate = Utils.transToYMDString(Long.parseLong(item.getExpirationDate()));
		holder.discountName.setText(item.getCouponName());
		String  expirationDateText = MessageFormat.format("有效期至{0}", expirationDate);
		holder.expirationDate.setText(expirationDateText);
		// dateDiff from 1 up to MinRestTime shows the days-left badge, so 3 puts 3 into the badge
		// text. Larger values hide both the badge and the expired image, and 0 dims the texts and
		// shows the expired image. A negative value matches no branch, so those views keep
		// whatever state the recycled row had.
		int dateDiff = Utils.dateDiff(expirationDate);
		if(dateDiff<= RestTime.MinRestTime&&dateDiff>0) {
			holder.restTime.setVisibility(View.VISIBLE);
			holder.restTime.setText(MessageFormat.format("剩{0}天", dateDiff));
			holder.outOfDateImage.setVisibility(View.GONE);
		}else if(dateDiff> RestTime.MinRestTime){
			holder.restTime.setVisibility(View.GONE);
			holder.outOfDateImage.setVisibility(View.GONE);
		}else if(dateDiff==0){
			// For SELECT coupons these colours are replaced again below, so they last only for
			// other coupon types.
			holder.expirationDate.setTextColor(Color.parseColor("#B2B3B3"));
			holder.discountNumber.setTextColor(Color.parseColor("#8D9CAF"));
			holder.discountName.setTextColor(Color.parseColor("#B2B3B3"));
			holder.discountCondition.setTextColor(Color.parseColor("#8D9CAF"));
			holder.outOfDateImage.setVisibility(View.VISIBLE);
			holder.restTime.setVisibility(View.GONE);
		}

		// Non-SELECT coupons hide the radio button and skip the colour and enablement logic below.
		if(item.getTypeUse()== CouponType.SELECT){
			holder.selectDiscount.setVisibility(View.VISIBLE);
			// Only the row whose position equals mCheckedPosition is checked, so at most one bound
			// row shows as selected.
			holder.selectDiscount.setChecked(this.mCheckedPosition ==position);
			if(!item.isCanUse()){
				// The badge is recoloured only when the expiry branch above made it visible.
				if(holder.restTime.getVisibility()==View.VISIBLE){
					holder.restTime.setBackgroundColor(Color.parseColor("#B2B3B3"));
					holder.restTime.setTextColor(Color.parseColor("#8D9CAF"));
				}
				holder.expirationDate.setTextColor(Color.parseColor("#B2B3B3"));
				holder.discountNumber.setTextColor(Color.parseColor("#8D9CAF"));
				holder.discountName.setTextColor(Color.parseColor("#B2B3B3"));
				holder.discountCondition.setTextColor(Color.parseColor("#8D9CAF"));
				holder.selectDiscount.setEnabled(false);
			}else {
				if(holder.restTime.getVisibility()==View.VISIBLE){
					holder.restTime.setBackgroundColor(Color.parseColor("#FF2600"));
					holder.restTime.setTextColor(Color.parseColor("#FFFFFF"));
				}
				holder.expirationDate.setTextColor(Color.parseColor("#8D9CAF"));
				holder.discountNumber.setTextColor(Color.parseColor("#030405"));
				holder.discountName.setTextColor(Color.parseColor("#030405"));
				holder.discountCondition.setTextColor(Color.parseColor("#8D9CAF"));
				holder.selectDiscount.setEnabled(true);
				// Only usable coupons get a click listener here; a disabled button does not
				// receive taps.
				holder.selectDiscount.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the selected row clears the selection, and tapping another row
						// moves it there. Other rows change only when getView runs again, and the
						// select listener must be set before the first tap.
						if(SelectDiscountListViewAdapter.this.mCheckedPosition ==position){
							SelectDiscountListViewAdapter.this.mCheckedPosition =-1;
						}else{
							SelectDiscountListViewAdapter.this.mCheckedPosition = position;
						}
				 		SelectDiscountListViewAdapter.this.mOnItemSelectListener.onSelectClick(position);
					}
				});
			}
		}else{
			holder.selectDiscount.setVisibility(View.GONE);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class DiscountViewHolder {
		public TextView discountNumber;
		public TextView discountName;
		public TextView discountCondition;
		public TextView expirationDate;
		public TextView restTime;
		public RadioButton selectDiscount;
		public ImageView outOfDateImage;
	}
}
