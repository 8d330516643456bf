/*
 * Turns a list of QdCargoDetail records into table rows with alternating background colours.
 * Callers add, remove or clear records directly on the backing list. getView inflates
 * order_item_listview_delete or reuses a row together with its tagged ViewHolder. It then copies
 * seven cargo fields into text views and colours the row according to its position.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvidex.data.QdCargoDetail;

import java.util.ArrayList;
import java.util.List;

public class QdCargoDetailListAdapter extends BaseAdapter {

	private static final String TAG = QdCargoDetailListAdapter.class.getSimpleName();

	/**
	 * Background colours for rows, chosen by position modulo the array length, so consecutive rows
	 * alternate between the two values.
	 */
	public static final int[] colors = new int[] { 0xFFFFFFFF, 0xECEFF3FF };

    private onItemDeleteListener mOnItemDeleteListener;

	private LayoutInflater mInflater;
	/**
	 * Shared by getCount, getItem and getView; nothing in this adapter refreshes the list view
	 * when the list changes.
	 */
	private List<QdCargoDetail> mMessageItems = new ArrayList<>();
	private Context context;
	
	public QdCargoDetailListAdapter(Context context) {
		this.context = context;
	}

	public void addMessageItem(QdCargoDetail messageItem) {
        mMessageItems.add(messageItem);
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
		// Ids are the positions themselves, so a record's id changes when an earlier record is
		// removed.
		return position;
	}

	/**
	 * Moves every later record down one index and throws IndexOutOfBoundsException for a position
	 * outside 0 to size-1.
	 */
	public void removeItem(int position) {
		mMessageItems.remove(position);
	}

    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched again from the stored context on every call, so it is always set
		// before the inflate below.
		mInflater = LayoutInflater.from(context);
		final ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.order_item_listview_delete, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the backing list directly, so position must lie between 0 and size-1.
		QdCargoDetail qdCargoDetail = mMessageItems.get(position);

		holder.cargoCode.setText(qdCargoDetail.getCargoCode());
        holder.cargoCount.setText(qdCargoDetail.getCargoCount());
		holder.cargoName.setText(qdCargoDetail.getCargoName());
		holder.cargoSign.setText(qdCargoDetail.getCargoSign());
		holder.cargoType.setText(qdCargoDetail.getCargoType());
		holder.cargoUnit.setText(qdCargoDetail.getCargoUnit());
		holder.cargoValue.setText(qdCargoDetail.getCargoValue());
        // For example, positions 0 and 2 use colors[0], while positions 1 and 3 use colors[1].
        int colorPos = (position % colors.length);
        holder.layout.setBackgroundColor(colors[colorPos]);

		return convertView;
	}

    private class ViewHolder {
        public TextView cargoCode;
        public TextView cargoName;
        public TextView cargoType;
        public TextView cargoSign;
        public TextView cargoUnit;
        public TextView cargoValue;
        public TextView cargoCount;
        public ViewGroup layout;


		/**
		 * Looks up every child once per inflated row. The background is applied to the view with
		 * id cargo_detail_table_title_layout, which must be a ViewGroup.
		 */
		ViewHolder(View convertView) {
			cargoCode = (TextView) convertView.findViewById(R.id.cargo_code_view);
			cargoType = (TextView) convertView.findViewById(R.id.cargo_type_view);
			cargoSign = (TextView) convertView.findViewById(R.id.cargo_brand_view);
			cargoName = (TextView) convertView.findViewById(R.id.cargo_name_view);
			cargoUnit = (TextView) convertView.findViewById(R.id.cargo_unit_view);
			cargoValue = (TextView) convertView.findViewById(R.id.cargo_value_view);
            layout = (ViewGroup) convertView.findViewById(R.id.cargo_detail_table_title_layout);
            cargoCount = (TextView) convertView.findViewById(R.id.cargo_count_view);
        }
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }
}
