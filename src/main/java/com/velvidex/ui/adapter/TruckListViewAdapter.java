/*
 * Feeds a ListView with SourceItem rows, each showing its order number. Rows are recycled: getView
 * inflates a layout only when no old view is given. It stores a ButterKnife-bound holder in the
 * view's tag, and updateView reads that holder back. The add, clear, cancel and delete methods
 * change the backing list without notifying, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.velvidex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.SourceItem;
import com.velvidex.runhuadriver.R;

import java.util.ArrayList;
import java.util.List;

public class TruckListViewAdapter extends BaseAdapter {

    private static final String TAG = TruckListViewAdapter.class.getSimpleName();

    private LayoutInflater layoutInflater;

    // 选择货源视图
    public static final int RUSHORDER = 0;
    // 货源视图
    public static final int SOURCE = 1;
    // 历史订单视图
    public static final int ORDERHISTORY = 2;

    // 列表展示类型(抢单页，货源页，历史订单)
    private int showType = SOURCE;

    // 可抢订单可提交抢单视图
    public static final int SUBMITPRICE = 1;
    // 可抢订单只可查看详情视图
    public static final int VIEWPRICE = 2;

    public TruckListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int i) {
        showType = i;
    }

    public interface OnItemOperateClickListener{
        void onOperateClick(int position,int operateType);
    }

    private OnItemOperateClickListener mOnItemOperateClickListener;

    public void setOnItemOperateClickListener(OnItemOperateClickListener mOnItemOperateClickListener) {
        this.mOnItemOperateClickListener = mOnItemOperateClickListener;
    }

    private List<SourceItem> data = new ArrayList<>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SourceItem getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view gets a holder saved as its tag. A recycled view already carries one, which
        // updateView fetches again.
        if (view == null) {
            // Inflating with a null parent means layout params from the row layout's root are not
            // applied against the list.
            view = layoutInflater.inflate(R.layout.select_truck_list_item, null);

            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
        }
        final View finalView = view;
        updateView(finalView, getItem(i), i);

        return view;
    }

    public void add(SourceItem sourceItem) {
        data.add(sourceItem);
    }

    public void clearAll() {
        data.clear();
    }

    /**
     * Marks the item with order status -1 in place instead of removing it. A position at or past
     * the end is ignored.
     */
    public void cancelSource(int position) {
        if (data.size() > position) {
            SourceItem sourceItem = data.get(position);
            sourceItem.setOrderStatus(-1);
            data.set(position, sourceItem);
        }
    }

    /**
     * A position at or past the end is ignored, and later items shift down by one.
     */
    public void deleteItem(int position) {
        if (data.size() > position) {
            data.remove(position);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_no)
        TextView mOrderNo;

        ViewHolder(View view) {
            // Fills mOrderNo through the generated ViewHolder_ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    private onItemSelectListener mOnItemSelectListener;

    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectClickListener) {
        this.mOnItemSelectListener = onItemSelectClickListener;
    }

    /**
     * Expects the holder set as the tag in getView. Only the order number is written to the row.
     */
    private void updateView(View finalView, SourceItem sourceItem, int i) {
        ViewHolder viewHolder = (ViewHolder) finalView.getTag();
        viewHolder.mOrderNo.setText(sourceItem.getOrderNo());
    }
}
