/*
 * Turns a list of QdCargoDetail records into cargo rows, each with a delete area. getView inflates
 * or reuses a row and calls fastShrink() on the record's own slideView. It then fills seven text
 * fields and alternates the background colour by position. Finally it wires the row's holder view
 * to pass that position to an onItemDeleteListener. Records are added, removed and cleared
 * directly on the backing list, and none of these calls refreshes the list view.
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

public class QdCargoListAdapter extends BaseAdapter {

    private static final String TAG = QdCargoListAdapter.class.getSimpleName();
    private SlideView mLastSlideViewWithStatusOn;

    /**
     * Row background colours; a row's position modulo 2 selects its entry.
     */
    public static final int[] colors = new int[]{0xFFFFFFFF, 0xECEFF3FF};

    private onItemDeleteListener mOnItemDeleteListener;

    private LayoutInflater mInflater;
    private List<QdCargoDetail> mMessageItems = new ArrayList<QdCargoDetail>();
    private Context context;

    public QdCargoListAdapter(Context context) {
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
        // Ids equal positions, so after removeItem each later record takes over the id of the
        // record before it.
        return position;
    }

    /**
     * Rows bound earlier keep the position their delete listener captured until getView runs for
     * them again, so the list view must be rebound after a removal.
     */
    public void removeItem(int position) {
        mMessageItems.remove(position);
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again on every call, so it is always set before the inflate
        // below.
        mInflater = LayoutInflater.from(context);
        final ViewHolder holder;

        if (convertView == null) {

            View itemView = mInflater.inflate(R.layout.order_item_listview_delete, null);

            convertView = itemView;
            holder = new ViewHolder(itemView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QdCargoDetail qdCargoDetail = mMessageItems.get(position);

        // Runs on every bind and uses the slideView stored on the record, not a view taken from
        // this row; a record whose slideView is null throws here.
        qdCargoDetail.slideView.fastShrink();

        holder.cargoCode.setText(qdCargoDetail.getCargoCode());
        holder.cargoCount.setText(qdCargoDetail.getCargoCount());
        holder.cargoName.setText(qdCargoDetail.getCargoName());
        holder.cargoSign.setText(qdCargoDetail.getCargoSign());
        holder.cargoType.setText(qdCargoDetail.getCargoType());
        holder.cargoUnit.setText(qdCargoDetail.getCargoUnit());
        holder.cargoValue.setText(qdCargoDetail.getCargoValue());
        // For example, positions 0 and 2 take colors[0], while positions 1 and 3 take colors[1].
        int colorPos = (position % colors.length);
        holder.layout.setBackgroundColor(colors[colorPos]);

        // A new listener is attached on every bind, so the captured position matches the record
        // this recycled row is showing now.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnItemDeleteClickListener must be called
                // before any delete tap, or the tap throws a NullPointerException.
                mOnItemDeleteListener.onDeleteClick(position);
            }
        });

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
        public ViewGroup deleteHolder;


        ViewHolder(View itemView) {
            cargoCode = (TextView) itemView.findViewById(R.id.cargo_code_view);
            cargoType = (TextView) itemView.findViewById(R.id.cargo_type_view);
            cargoSign = (TextView) itemView.findViewById(R.id.cargo_brand_view);
            cargoName = (TextView) itemView.findViewById(R.id.cargo_name_view);
            cargoUnit = (TextView) itemView.findViewById(R.id.cargo_unit_view);
            cargoValue = (TextView) itemView.findViewById(R.id.cargo_value_view);
            layout = (ViewGroup) itemView.findViewById(R.id.cargo_detail_table_title_layout);
            cargoCount = (TextView) itemView.findViewById(R.id.cargo_count_view);
            // The delete area is the view with id holder and is cast to a ViewGroup; the cast
            // throws if that view is of another type.
            deleteHolder = (ViewGroup) itemView.findViewById(R.id.holder);
        }
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }
}
