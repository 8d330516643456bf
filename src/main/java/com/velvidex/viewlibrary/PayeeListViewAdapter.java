/*
 * Turns a list of BankInfo payee cards into list rows and reports taps on each row's default,
 * delete and info areas. Each tap goes to a single OnItemOperateClickListener as an operation code
 * (DEFAULT, DELETEBANK or VIEWBANKINFO) together with the row position. Rows are bound through a
 * ButterKnife ViewHolder kept as each row's tag. defaultTruckItem and deleteItemById change the
 * backing list by bank id and then call notifyDataSetChanged themselves.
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

import com.velvidex.data.BankInfo;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class PayeeListViewAdapter extends BaseAdapter {

	private static final String TAG = PayeeListViewAdapter.class.getSimpleName();

	/**
	 * Receives every row operation; while it is null, taps on the three areas do nothing.
	 */
	private OnItemOperateClickListener mOnItemOperateClickListener;
	private onItemSelectListener mOnItemSelectListener;
	private LayoutInflater layoutInflater;
	private List<BankInfo> data = new ArrayList<BankInfo>();
	private int type = 0;
	public static final int DEFAULT = 1;
	public static final int VIEWBANKINFO = 2;
	public static final int DELETEBANK = 3;

	public PayeeListViewAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

	public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
		this.mOnItemOperateClickListener = onItemOperateClickListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public BankInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Sets the default flag on each card whose id matches and clears it on every other card. For
	 * example, with ids [5, 7, 9] and 7 given, card 7 becomes default and cards 5 and 9 do not. If
	 * no card matches, every card ends up non-default.
	 */
	public void defaultTruckItem(int bankId) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getBankId() == bankId) {
				BankInfo info = data.get(i);
				info.setDefaultBank(true);
				data.set(i, info);
			} else {
				BankInfo info = data.get(i);
				if (info.isDefaultBank()) {
					info.setDefaultBank(false);
				}
				data.set(i, info);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.payee_list_item, null);
			// ButterKnife fills the holder's fields from this row once, when the row is inflated;
			// recycled rows reuse that holder through the tag.
			convertView.setTag(new ViewHolder(convertView));
		}else{
			ViewHolder viewholder = (ViewHolder) convertView.getTag();
		}

		updateView(convertView, getItem(position), position);

		return convertView;
	}


	public void add(BankInfo BankInfo) {
		data.add(BankInfo);
	}

	public void clearAll() {
		data.clear();
	}

	/**
	 * Removes only the first card with a matching id and then stops. The list view is refreshed
	 * even when no card matched.
	 */
	public void deleteItemById(int bankId) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getBankId() == bankId) {
				data.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Each run of 18 consecutive digits becomes four asterisks followed by its last three digits,
	 * so "123456789012345678" becomes "****678". Shorter digit runs are left unchanged, and a null
	 * argument throws.
	 */
	String cardIdHide(String strCardId) {
		String str = strCardId.replaceAll("\\d{15}(\\d{3})", "****$1");
		return str;
	}

	public void setOnItemSelectClickListener(onItemSelectListener mOnItemSelectListener) {
		this.mOnItemSelectListener = mOnItemSelectListener;
	}

	private void updateView(View convertView, final BankInfo item, final int position) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// Null names and numbers are shown as empty text, so a recycled row never keeps text from
		// a previous card.
		if (item.getBankName() != null)
			viewHolder.bankNameTitle.setText(item.getBankName());
		else
			viewHolder.bankNameTitle.setText("");

		if (item.getBankNumber() != null)
			viewHolder.bankNumTv.setText(item.getBankNumber());
		else
			viewHolder.bankNumTv.setText("");

		if (item.getUserName() != null)
			viewHolder.nameTv.setText(item.getUserName());
		else
			viewHolder.nameTv.setText("");

		// New listeners are set on every bind, so the handlers of a recycled row capture the item
		// and position that the row is showing now.
		viewHolder.defaultTv.setOnClickListener(new OnMultiClickListener(300) {
			@Override
			public void onMultiClick(View v) {
				// Sends no DEFAULT event for a card that is already default.
				if (mOnItemOperateClickListener != null && !item.isDefaultBank()) {
					mOnItemOperateClickListener.onOperateClick(PayeeListViewAdapter.DEFAULT, position);
				}
			}
		});

		viewHolder.deleteTv.setOnClickListener(new OnMultiClickListener(300) {
			@Override
			public void onMultiClick(View v) {
				if (mOnItemOperateClickListener != null) {
					mOnItemOperateClickListener.onOperateClick(PayeeListViewAdapter.DELETEBANK, position);
				}
			}
		});

		viewHolder.bankInfoLl.setOnClickListener(new OnMultiClickListener(300) {
			@Override
			public void onMultiClick(View v) {
				if (mOnItemOperateClickListener != null) {
					mOnItemOperateClickListener.onOperateClick(PayeeListViewAdapter.VIEWBANKINFO, position);
				}
			}
		});

		// The tag background reflects the card's current default flag; defaultTruckItem changes
		// that flag and then rebinds the rows.
		if (item.isDefaultBank()) {
			viewHolder.defaultTv.setBackgroundResource(R.drawable.tag_default);
		} else {
			viewHolder.defaultTv.setBackgroundResource(R.drawable.tag_default_gray);
		}

	}

	/**
	 * ButterKnife.bind locates the generated PayeeListViewAdapter$ViewHolder_ViewBinding for this
	 * class, which fills the annotated fields.
	 */
	static class ViewHolder {

		@BindView(R2.id.bank_name_title)
		TextView bankNameTitle;
		@BindView(R2.id.bank_num_tv)
		TextView bankNumTv;
		@BindView(R2.id.name_tv)
		TextView nameTv;
		@BindView(R2.id.default_tv)
		TextView defaultTv;
		@BindView(R2.id.delete_tv)
		TextView deleteTv;
		@BindView(R2.id.layout_default)
		LinearLayout layoutDefault;
		@BindView(R2.id.bank_info_ll)
		LinearLayout bankInfoLl;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public interface onItemSelectListener {
		void onSelectClick(int position);
	}

	public static interface OnItemOperateClickListener {
		public void onOperateClick(int type, int position);
	}

}
