/*
 * Shows a list of SourceItem records as ListView rows, reusing each inflated row through a holder
 * kept in the row's tag. getView inflates or reuses a row, then updateView fills it based on two
 * shared settings. showType chooses between the source layout and the task layout, and showPos
 * chooses between the editable and the read-only source layout. Row buttons report back through
 * OnItemOperateClickListener with an operation code (CANCEL, MODIFY or VIEWWAYBILL) and the row
 * position. Of the methods that change the list, only cancelSourceById calls notifyDataSetChanged,
 * so after add, clearAll, cancelSource or deleteItem the caller refreshes the list itself.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvidex.data.SourceItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SourceListViewAdapter extends BaseAdapter {

    private static final String TAG = "SourceListViewAdapter";

    /**
     * updateView compares showType against these two values only; with any other value it sets no
     * badge style, button bar, waybill link or arrow image.
     */
    public static final int SOURCE = 1;     //我的货源
    public static final int TASK = 2;       //我的任务

    /**
     * The default of 1 equals SOURCE. For showPos, 0 selects the editable source layout with the
     * cancel and modify bar; any other value selects the read-only layout.
     */
    private int showType = 1;
    private int showPos = 0;
    private int allSourceCount = 0;

    private LayoutInflater layoutInflater;
    private List<SourceItem> data = new ArrayList<>();
    private OnItemOperateClickListener mOnItemOperateClickListener;

    /**
     * Operation codes passed as operateType to onOperateClick. CANCEL and MODIFY are sent only
     * from the source layout, and VIEWWAYBILL only from the task layout.
     */
    public static final int CANCEL = 0;     //取消货源发布
    public static final int MODIFY = 1;     //修改货源发布

    public static final int VIEWWAYBILL = 2;     //查看运单


    private onItemSelectListener mOnItemSelectListener;

    //构造函数
    public SourceListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public int getShowPos() {
        return showPos;
    }

    /**
     * Changing showPos or showType does not rebind rows already on screen. Rows show the new
     * layout only when getView runs again, for example after notifyDataSetChanged.
     */
    public void setShowPos(int showPos) {
        this.showPos = showPos;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setOnItemOperateClickListener(OnItemOperateClickListener listener) {
        this.mOnItemOperateClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SourceItem getItem(int arg0) {
        // Backed directly by an ArrayList, so a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return data.get(arg0);
    }

    /**
     * Caches the view lookups for one row so rebinding skips findViewById. It is stored as the
     * row's tag and cast back in updateView.
     */
    public class SourceViewHolder {
        public TextView mOrderNo;
        public TextView mOrderStatus;
        public TextView mConsignorPro;
        public TextView mConsignorCity;
        public TextView mConsigneePro;
        public TextView mConsigneeCity;
        public TextView mFreight;
        public TextView mDistance;
        public TextView mVehicleType;
        public TextView mVehicleLoad;
        public TextView mVehicleLength;
        public TextView mVehicleStyle;
        public TextView mRemarks;
        public ImageView mOrderStatusImage;
        public TextView mPublishSourceDate;
        public TextView mPublishSourceCount;
        public TextView mCancelPublishSource;
        public TextView mModifyPublishSource;
        public LinearLayout mSourceHandleLinearLayout;

        public LinearLayout mViewWaybillLinearLayout;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SourceViewHolder holder, holder1;
        // A row is inflated and its holder built only when no recycled view is offered; a recycled
        // view already carries its holder in the tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.source_list_item, null);
            holder = new SourceViewHolder();

            holder.mOrderNo = convertView.findViewById(R.id.tv_orderNo);
            holder.mOrderStatus = convertView.findViewById(R.id.op_tv);
            holder.mConsignorPro = convertView.findViewById(R.id.tv_del_address);
            holder.mConsignorCity = convertView.findViewById(R.id.tv_del_com_address);
            holder.mConsigneePro = convertView.findViewById(R.id.tv_address);
            holder.mConsigneeCity = convertView.findViewById(R.id.tv_re_address);
            holder.mFreight = convertView.findViewById(R.id.tv_freight);
            holder.mDistance = convertView.findViewById(R.id.tv_distance);
            holder.mVehicleType = convertView.findViewById(R.id.vehicle_type);
            holder.mVehicleLoad = convertView.findViewById(R.id.vehicle_load_tv);
            holder.mVehicleLength = convertView.findViewById(R.id.vehicle_length_tv);
            holder.mVehicleStyle = convertView.findViewById(R.id.vehicle_style_tv);
            holder.mRemarks = convertView.findViewById(R.id.tv_remarks);
            holder.mOrderStatusImage = convertView.findViewById(R.id.img_order_status);
            holder.mPublishSourceDate = convertView.findViewById(R.id.publish_source_date_tv);
            holder.mPublishSourceCount = convertView.findViewById(R.id.publish_source_count_tv);
            holder.mCancelPublishSource = convertView.findViewById(R.id.cancel_publish_source_tv);
            holder.mModifyPublishSource = convertView.findViewById(R.id.modify_publish_source_tv);
            holder.mSourceHandleLinearLayout = convertView.findViewById(R.id.source_handle_ll);
            holder.mViewWaybillLinearLayout = convertView.findViewById(R.id.view_waybill_ll);

            // updateView reads the holder back from this tag, so a row without it could not be
            // bound.
            convertView.setTag(holder);
        } else {
            holder1 = (SourceViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so any view updateView leaves untouched
        // keeps the state of the item the row showed before.
        updateView(convertView, getItem(position), position);

        return convertView;
    }

    public void add(SourceItem bean) {
        data.add(bean);
    }

    public void clearAll() {
        data.clear();
    }

    /**
     * Marks the item at pos with status -100, the value the read-only source layout checks to draw
     * the grey badge. A pos at or past the end is ignored, and a negative pos throws from
     * data.get. The list is not refreshed here.
     */
    public void cancelSource(int pos) {
        if (data.size() > pos) {
            SourceItem it = data.get(pos);
            it.setOrderStatus(-100);
            data.set(pos, it);
        }
    }

    /**
     * Walks the list by index and removes the item at the current index when its order id equals
     * orderId. Afterwards notifyDataSetChanged makes the ListView rebind its rows.
     */
    public void cancelSourceById(int orderId) {
        for (int i = 0; i < data.size(); i++) {
            int orderId1 = data.get(i).getOrderId();
            if (orderId1 == orderId) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A pos at or past the end is ignored; the list is not refreshed here.
     */
    public void deleteItem(int pos) {
        if (data.size() > pos) {
            data.remove(pos);
        }
    }

    /**
     * operateType is one of CANCEL, MODIFY or VIEWWAYBILL. operatePos is the adapter position
     * captured when the row was last bound.
     */
    public interface OnItemOperateClickListener {
        public void onOperateClick(int operateType, int operatePos);
    }


    public void setOnItemSelectClickListener(onItemSelectListener listener) {
        this.mOnItemSelectListener = listener;
    }

    public interface onItemSelectListener {
        public void onSelectClick(int pos);
    }

    /**
     * Applies the mode-dependent badge, buttons and images first, then writes the fields that are
     * shown the same way in every mode.
     */
    private void updateView(View view, SourceItem item, final int position) {
        SourceViewHolder holder = (SourceViewHolder) view.getTag();

        // In the task layout, taskStatus 0 gets the start badge with a blue arrow and 1 gets the
        // finish badge with a green arrow. Any other taskStatus changes neither the badge, the
        // arrow nor the waybill link.
        if (showType == TASK) {

            holder.mSourceHandleLinearLayout.setVisibility(View.GONE);

            // A new listener is installed on every bind so that the position it reports matches
            // the item this row currently shows.
            holder.mViewWaybillLinearLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemOperateClickListener != null) {
                        mOnItemOperateClickListener.onOperateClick(SourceListViewAdapter.VIEWWAYBILL, position);
                    }
                }
            });
            if (item.getTaskStatus() == 0) {
                holder.mOrderStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                holder.mOrderStatus.setText(item.getOrderStatusLabel());
                holder.mOrderStatusImage.setImageResource(R.drawable.arrow_blue);
                holder.mViewWaybillLinearLayout.setVisibility(View.VISIBLE);
            } else if (item.getTaskStatus() == 1) {
                holder.mOrderStatus.setBackgroundResource(R.drawable.order_finish_shape_corner);
                holder.mOrderStatus.setText(item.getOrderStatusLabel());
                holder.mOrderStatusImage.setImageResource(R.drawable.arrow_green);
                holder.mViewWaybillLinearLayout.setVisibility(View.VISIBLE);
            }
        } else if (showType == SOURCE) {
            // showPos 0 shows the orange badge and the cancel and modify bar. Other values hide
            // the bar and use the grey badge for items that cancelSource set to -100, or the start
            // badge for the rest.
            if (showPos == 0) {
                holder.mOrderStatus.setBackgroundResource(R.drawable.order_orange_shape_corner);
                holder.mOrderStatus.setText(item.getOrderStatusLabel());
                holder.mSourceHandleLinearLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mSourceHandleLinearLayout.setVisibility(View.GONE);
                if (item.getOrderStatus() == -100) {
                    holder.mOrderStatus.setBackgroundResource(R.drawable.order_gray_shape_corner);
                    holder.mOrderStatus.setText(item.getOrderStatusLabel());
                } else {
                    holder.mOrderStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                    holder.mOrderStatus.setText(item.getOrderStatusLabel());
                }
            }

            // Both button listeners are installed even when showPos hides their bar, so a recycled
            // row always reports its current position.
            holder.mCancelPublishSource.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemOperateClickListener != null) {
                        mOnItemOperateClickListener.onOperateClick(CANCEL, position);
                    }
                }
            });

            holder.mModifyPublishSource.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemOperateClickListener != null) {
                        mOnItemOperateClickListener.onOperateClick(MODIFY, position);
                    }
                }
            });

            // The source layout always hides the waybill link and uses the grey arrow, which
            // overrides task-layout state left on a recycled row.
            holder.mViewWaybillLinearLayout.setVisibility(View.GONE);

            holder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);
        }

        holder.mOrderNo.setText(item.getOrderNo());
        holder.mConsignorPro.setText(item.getConsignorPro());
        holder.mConsignorCity.setText(item.getConsignorCity());
        holder.mConsigneePro.setText(item.getConsigneePro());
        holder.mConsigneeCity.setText(item.getConsigneeCity());
        // toString is called on the freight value directly, so a null freight throws
        // NullPointerException.
        holder.mFreight.setText("￥" + item.getFreight().toString());
        // Casting to int drops the fraction, so a distance of 12.9 is shown as "12".
        holder.mDistance.setText(String.valueOf((int) item.getDistance()));
        holder.mVehicleType.setText(item.getVehicleType());
        holder.mVehicleLoad.setText(item.getVehicleLoadName());
        holder.mVehicleLength.setText(item.getVehicleLengthName());
        holder.mVehicleStyle.setText(item.getVehicleStyle());
        holder.mRemarks.setText(item.getRemarks());
        holder.mPublishSourceDate.setText(item.getPublishSourceDate());
        // MessageFormat substitutes the count for {0}; a count of 3 gives "共发布3条".
        holder.mPublishSourceCount.setText(MessageFormat.format("共发布{0}条", item.getCount()));
    }
}
