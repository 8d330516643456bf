/*
 * Turns a list of DriverWaybillItem records into list rows, one inflated layout per row. getView
 * inflates a row once, caches its child views in a DriverWaybillViewHolder stored as the row's
 * tag, and then calls updateView on every bind. The showType field picks which status badge and
 * action buttons updateView shows, and showSelect switches the to-ship layout into a driver and
 * truck assignment mode. Each tap is reported through OnItemOperateClickListener as an operation
 * code plus the row position. The shipment-ID methods edit the backing list in place and then
 * request a redraw.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvidex.data.DriverWaybillItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;
import com.xuexiang.xui.widget.textview.autofit.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class DriverWaybillListViewAdapter extends BaseAdapter {
    private static final String TAG = "DWLA";
    /**
     * These constants play two roles. CONFIRMORDER, TOSHIP, WAITINGFORSHIPPING, FINSH and ALL are
     * matched against showType in updateView, and the rest are sent as typeFlag to onOperateClick.
     * The two sets share numbers: TOSHIP and VIEWWAYBILLDETAIL are both 1, ALL and DEPART are both
     * 5, and RESIGINCONTRACT and CANCEL are both 4. A listener therefore has to read each value as
     * an operation code. CONFIRMORDER is used in both roles.
     */
    public static final int VIEWWAYBILLDETAIL = 1;
    public static final int CONFIRMORDER = 0;
    public static final int TOSHIP = 1;
    public static final int RESIGINCONTRACT = 4;
    public static final int WAITINGFORSHIPPING = 2;
    public static final int FINSH = 3;
    /**
     * MAPSTART is sent when the origin area or origin city text is tapped, and MAPEND when the
     * destination area or destination city text is tapped.
     */
    public static final int MAPSTART = 2;
    public static final int MAPEND = 3;
    public static final int CANCEL = 4;
    /**
     * SIGN and RESIGN form one pair, and DEPART and REDEPART form another. The "RE" code is sent
     * instead of the plain one whenever the item reports getReUploadPod or getReUploadShipOrder as
     * true.
     */
    public static final int SIGN = 8;
    public static final int REPORTABNORMAL = 7;
    public static final int ARRIVE = 6;
    public static final int DEPART = 5;
    public static final int RESIGN = 16;
    public static final int REDEPART = 15;
    public static final int ALL = 5;
    /**
     * Sent instead of CONFIRMORDER when the item's getFddfirst value is exactly "N".
     */
    public static final int CONFIRMORDERNOCONTRACT = 9;
    /**
     * SELECTDRIVER and SELECTTRUCK are sent when the matching text view in the selection bar is
     * empty at tap time. MODDRIVER and MODTRUCK are sent when it already shows a value.
     */
    public static final int SELECTDRIVER = 10;
    public static final int SELECTTRUCK = 11;
    public static final int MODDRIVER = 12;
    public static final int MODTRUCK = 13;
    /**
     * Sent from the ALL layout for statuses 61 to 90, and from the FINSH layout, but only while
     * the item's driverAssess is exactly "false".
     */
    public static final int COMMENT = 14;
    /**
     * Only read by the TOSHIP and WAITINGFORSHIPPING branches of updateView. The setter does not
     * refresh rows, so callers must call notifyDataSetChanged after changing it.
     */
    private boolean showSelect = false;

    public boolean getShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /**
     * The default 0 equals CONFIRMORDER, so rows use that layout until setShowType is called. A
     * value that matches no case falls into the default branch of updateView. Like showSelect,
     * changing it takes effect only on the next bind.
     */
    private int showType = 0;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * The listener may stay null. Every click handler checks for null, so taps are dropped until a
     * listener is set.
     */
    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
        mOnItemOperateClickListener = onItemOperateClickListener;
    }

    private OnItemOperateClickListener mOnItemOperateClickListener;

    private LayoutInflater layoutInflater;
    private int allSourceCount = 0;
    /**
     * The list behind all rows; getView positions index straight into it. The shipment-ID methods
     * stop at the first entry whose getShipmentID matches.
     */
    private List<DriverWaybillItem> data = new ArrayList<DriverWaybillItem>();

    @Override
    public int getCount() {
        // Row count is the list size, so an empty list shows no rows.
        return data.size();
    }

    @Override
    public DriverWaybillItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    public DriverWaybillListViewAdapter(Context context) {
        // The inflater is taken once from the given context and reused for every new row.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that already has its holder. Only a null one
        // goes through the inflate and findViewById pass below.
        View row = convertView;
        if (row == null) {
            // Inflated without a parent. The views it finds are cached once in the holder, so
            // later binds skip findViewById.
            row = layoutInflater.inflate(R.layout.driver_waybill_list_item, null);
            final DriverWaybillViewHolder viewHolder = new DriverWaybillViewHolder();
            viewHolder.mOrderNo = (TextView) row.findViewById(R.id.tv_orderNo);
            viewHolder.mOrderStatus = (TextView) row.findViewById(R.id.status_tv);
            viewHolder.mOrderStatus1 = (TextView) row.findViewById(R.id.status1_tv);
            viewHolder.tvTrsInfo = (TextView) row.findViewById(R.id.tv_trs_info);
            viewHolder.bsCustomerLinearLayout = (LinearLayout) row.findViewById(R.id.bs_customer_ll);
            viewHolder.bsCustomerTv = (TextView) row.findViewById(R.id.bs_customer_tv);
            viewHolder.tvAddressLinearLayout = (LinearLayout) row.findViewById(R.id.tv_address_ll);
            viewHolder.tvDelLinearLayout = (LinearLayout) row.findViewById(R.id.tv_del_address1);
            viewHolder.mConsignorPro = (TextView) row.findViewById(R.id.tv_del_address);
            viewHolder.mConsignorCity = (TextView) row.findViewById(R.id.tv_del_com_address);
            viewHolder.mConsigneePro = (TextView) row.findViewById(R.id.tv_address);
            viewHolder.mConsigneeCity = (TextView) row.findViewById(R.id.tv_re_address);
            viewHolder.mDriverName = (TextView) row.findViewById(R.id.driver_tv);
            viewHolder.driverContactNumber = (TextView) row.findViewById(R.id.driver_contact_number);
            viewHolder.truckNumberTv=(TextView)row.findViewById(R.id.truck_number_tv);
            viewHolder.bsCustomer1LinearLayout =(LinearLayout)row.findViewById(R.id.bs_customer1_ll);
            viewHolder.bsCustomer1Tv =(TextView)row.findViewById(R.id.bs_customer1_tv);
            viewHolder.mViewWaybillLinearLayout = row.findViewById(R.id.view_waybill_ll);
            viewHolder.reSignContractTv = row.findViewById(R.id.re_sign_contract_tv);
            viewHolder.waybillHandle1LinearLayout = (LinearLayout) row.findViewById(R.id.waybill_handle1_ll);
            viewHolder.waybillHandleLinearLayout = (LinearLayout) row.findViewById(R.id.waybill_handle_ll);
            viewHolder.waybillHandleTv = (TextView) row.findViewById(R.id.waybill_handle_tv);
            viewHolder.truckHandleTv = row.findViewById(R.id.truck_handle_tv);
            viewHolder.reportAbnormalTv = row.findViewById(R.id.report_abnormal_tv);
            viewHolder.truckArriveHandleTv = row.findViewById(R.id.truck_arrive_handle_tv);
            viewHolder.statusLinearLayout = (LinearLayout) row.findViewById(R.id.status_ll);
            viewHolder.mDistance = (TextView) row.findViewById(R.id.tv_distance);
            viewHolder.mYardmanName = (TextView) row.findViewById(R.id.tv_yardman);
            viewHolder.mYardmanContact = (TextView) row.findViewById(R.id.tv_yardman_contact_number);
            viewHolder.signHandleTv = (TextView) row.findViewById(R.id.sign_handle_tv);
            viewHolder.mVehicleType = (TextView) row.findViewById(R.id.vehicle_type);
            viewHolder.mVehicleLoad = (TextView) row.findViewById(R.id.vehicle_load_tv);
            viewHolder.mVehicleLength = (TextView) row.findViewById(R.id.vehicle_length_tv);
            viewHolder.mVehicleStyle = (TextView) row.findViewById(R.id.vehicle_style_tv);
            viewHolder.mRemarks = (TextView) row.findViewById(R.id.tv_remarks);
            viewHolder.mOrderStatusImage = (ImageView) row.findViewById(R.id.img_order_status);

            viewHolder.mVehicleLoad = (TextView) row.findViewById(R.id.vehicle_load_tv);
            viewHolder.mVehicleLoad = (TextView) row.findViewById(R.id.vehicle_load_tv);
            viewHolder.mVehicleLoad = (TextView) row.findViewById(R.id.vehicle_load_tv);
            viewHolder.vehicleTypeView = row.findViewById(R.id.vehicle_type_view);
            viewHolder.vehicleLoadTvView = row.findViewById(R.id.vehicle_load_tv_view);
            viewHolder.vehicleLengthTvView = row.findViewById(R.id.vehicle_length_tv_view);
            viewHolder.truckSelectTv=(TextView) row.findViewById(R.id.truck_select_tv);
            viewHolder.selectTruckBtn=(TextView) row.findViewById(R.id.select_truck_btn);
            viewHolder.selectDriverBtn=(TextView) row.findViewById(R.id.select_driver_btn);
            viewHolder.selectedDriverTv=(TextView) row.findViewById(R.id.selected_driver_tv);
            viewHolder.selectLl=(LinearLayout) row.findViewById(R.id.select_ll);
            viewHolder.baseInfoLl=(LinearLayout) row.findViewById(R.id.base_info_ll);
            viewHolder.mModifyPublishSource = (TextView) row.findViewById(R.id.modify_publish_source_tv);
            viewHolder.mSourceHandleLinearLayout = (LinearLayout) row.findViewById(R.id.source_handle_ll);

            // Storing the holder as the tag is what lets updateView read it back with getTag. A
            // row without it would bind through a null holder.
            row.setTag(viewHolder);
        }
        DriverWaybillViewHolder viewHolder = (DriverWaybillViewHolder) row.getTag();
        // updateView rewrites every text, visibility and listener it touches. This matters because
        // a recycled row still carries the previous item's state and click handlers, which hold
        // the old position.
        updateView(row, getItem(position), position);
        return row;

    }

    public void add(DriverWaybillItem driverWaybillItem) {
        // Does not call notifyDataSetChanged, so after adding items the caller must trigger the
        // refresh.
        data.add(driverWaybillItem);
    }

    public void clearAll() {
        // Like add, this only empties the list and leaves the refresh to the caller.
        data.clear();
    }

    public void cancelSource(int itemPosi) {

    }

    /**
     * Sets driverAssess to "true" on the first item with this shipment ID. The comment button
     * needs the exact value "false", so after the redraw it is hidden for that row.
     */
    public void commentWaybill(int shipmentID){
        for (int i = 0; i < data.size(); i++ ) {
            if(data.get(i).getShipmentID() == shipmentID) {
                DriverWaybillItem tempPublishSourceItem;
                tempPublishSourceItem = data.get(i);
                tempPublishSourceItem.setDriverAssess("true");
                // Stores back the same object that was just read and changed.
                data.set(i, tempPublishSourceItem);
                break;
            }
        }
        // Runs whether or not an item matched, so an unknown ID still causes a redraw.
        notifyDataSetChanged();
    }

    public void deleteItem(int posi) {

        // Only a position below the current size is removed. Larger positions leave the list
        // unchanged but still trigger a redraw.
        if (data.size() > posi) {
            data.remove(posi);
        }
        notifyDataSetChanged();
    }




    /**
     * Removes only the first item with a matching shipment ID, then breaks out before the loop
     * index would shift.
     */
    public void deleteItemByShipmentID(int shipmentID) {
        for (int i = 0; i < data.size(); i++ ) {
            if(data.get(i).getShipmentID() == shipmentID) {
                data.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the driver name into the first matching item. In TOSHIP selection mode the redraw
     * then relabels the driver button, and the next tap on it sends MODDRIVER instead of
     * SELECTDRIVER.
     */
    public void setDriver(int shipmentID, String driverName) {
        for (int i = 0; i < data.size(); i++ ) {
            if(data.get(i).getShipmentID() == shipmentID) {
                DriverWaybillItem tempPublishSourceItem;
                tempPublishSourceItem = data.get(i);
                tempPublishSourceItem.setDriverName(driverName);
                data.set(i, tempPublishSourceItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the repeat flag on the first matching item. The WAITINGFORSHIPPING and FINSH branches
     * read it through getFddrepeat to decide whether the re-sign contract button shows.
     */
    public void setHaveResign(int shipmentID, String repeat) {
        for (int i = 0; i < data.size(); i++ ) {
            if(data.get(i).getShipmentID() == shipmentID) {
                DriverWaybillItem tempPublishSourceItem;
                tempPublishSourceItem = data.get(i);
                tempPublishSourceItem.setFddrepeat(repeat);
                data.set(i, tempPublishSourceItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the vehicle number into the first matching item. The TOSHIP branch reads it back to
     * label the truck button and to choose between SELECTTRUCK and MODTRUCK.
     */
    public void setTruck(int shipmentID, String truckNo) {
        for (int i = 0; i < data.size(); i++ ) {
            if(data.get(i).getShipmentID() == shipmentID) {
                DriverWaybillItem tempPublishSourceItem;
                tempPublishSourceItem = data.get(i);
                tempPublishSourceItem.setVehicleNo(truckNo);
                data.set(i, tempPublishSourceItem);
                break;
            }
        }
        notifyDataSetChanged();
    }




    /**
     * Stores a position-based selection callback, separate from the operation listener.
     */
    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }


    private onItemSelectListener mOnItemSelectListener;

    /**
     * Callback that receives only the row position.
     */
    public interface onItemSelectListener {
        void onSelectClick(int position);

    }

    /**
     * Binds one item into a row in two stages. First a branch chosen by showType sets the status
     * badge, arrow image, action bars and their click codes. Then a common tail fills the
     * customer, addresses, distance and cargo summary, and sets the detail and map listeners.
     */
    private void updateView(View row, final DriverWaybillItem item,  final int position) {
        final DriverWaybillViewHolder viewHolder = (DriverWaybillViewHolder) row.getTag();
        switch (showType) {
            case ALL:
                // Both action bars and the selection bar start hidden, so in this layout only the
                // comment button can reappear.
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());
                viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                viewHolder.selectLl.setVisibility(View.GONE);
                // A null or empty status leaves the badge background and arrow untouched. A
                // non-numeric status makes Integer.parseInt throw NumberFormatException.
                if (item.getShipmentStatus() != null && !item.getShipmentStatus().isEmpty()) {
                    int status = Integer.parseInt(item.getShipmentStatus());
                    // Ranges pick the colour. For example, "25" gives orange, "50" falls in 40 to
                    // 60 and gives blue, "75" gives green, and "95" gives gray.
                    if (status > 0 && status < 40) {
                        viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_orange_shape_corner);
                        viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_orange);
                    } else if (status >= 40 && status <= 60) {
                        viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_start_shape_corner);
                        viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_blue);
                    } else if (status > 60 && status <= 90) {
                        viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_finish_shape_corner);
                        viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_green);

                        // Only the exact string "false" shows the comment button. A null, empty or
                        // any other value leaves it hidden.
                        if (item.getDriverAssess() != null && !item.getDriverAssess().isEmpty() && item.getDriverAssess().equals("false")) {
                            viewHolder.waybillHandleLinearLayout.setVisibility(View.VISIBLE);
                            viewHolder.waybillHandleTv.setText("评价");
                            viewHolder.waybillHandleLinearLayout.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    if (mOnItemOperateClickListener != null) {
                                        mOnItemOperateClickListener.onOperateClick(COMMENT, position);
                                    }
                                }
                            });
                        }
                    } else if (status > 90) {
                        // A status of 0 or below matches no range. That row keeps whatever
                        // background and arrow the recycled row already had.
                        viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_gray_shape_corner);
                        viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);
                    }
                }
                break;
            case CONFIRMORDER:
                // A fixed gray badge with the status label and no action bars. The default branch
                // below lays out the same way.
                viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_gray_shape_corner);
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());
                viewHolder.selectLl.setVisibility(View.GONE);
                viewHolder.statusLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatus.setVisibility(View.GONE);
                viewHolder.mOrderStatus1.setVisibility(View.VISIBLE);
                viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);

                break;
            case TOSHIP:
                // In selection mode the base info block is swapped for the selection bar, and the
                // second customer line shows getBsCustomer.
                if(showSelect) {
                    viewHolder.selectLl.setVisibility(View.VISIBLE);
                    viewHolder.baseInfoLl.setVisibility(View.GONE);
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                    viewHolder.bsCustomer1LinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.bsCustomer1Tv.setText(item.getBsCustomer());
                }
                viewHolder.statusLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatus.setVisibility(View.GONE);
                viewHolder.mOrderStatus1.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_orange_shape_corner);
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());

                // Shown here for the confirm action. The showSelect branch below hides it again,
                // so only the non-selection layout keeps it.
                viewHolder.waybillHandleLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_orange);
                // The driver and vehicle texts are written before the label checks because those
                // checks read the text views, not the item.
                viewHolder.selectedDriverTv.setText(item.getDriverName());
                viewHolder.truckSelectTv.setText(item.getVehicleNo());
                // An empty driver gives the select-driver label, and any text gives the change
                // label. The truck button below follows the same rule.
                if(viewHolder.selectedDriverTv.getText().toString().isEmpty()) {
                    viewHolder.selectDriverBtn.setText("选派司机");
                }else {
                    viewHolder.selectDriverBtn.setText("更改");
                }

                if(viewHolder.truckSelectTv.getText().toString().isEmpty()) {
                    viewHolder.selectTruckBtn.setText("选派车辆");
                }else {
                    viewHolder.selectTruckBtn.setText("更改");
                }
                // 选择列表：展示选派司机/车辆按钮；否则：展示确认运单按钮
                if(showSelect) {
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);

                    // Which code is sent is decided at tap time, by reading the text view, not
                    // when the row is bound.
                    viewHolder.selectDriverBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnItemOperateClickListener != null) {
                                if(viewHolder.selectedDriverTv.getText().toString().isEmpty()) {
                                    mOnItemOperateClickListener.onOperateClick(SELECTDRIVER, position);
                                }else {
                                    mOnItemOperateClickListener.onOperateClick(MODDRIVER, position);
                                }
                            }
                        }
                    });

                    viewHolder.selectTruckBtn.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnItemOperateClickListener != null) {
                                if(viewHolder.truckSelectTv.getText().toString().isEmpty()) {
                                    mOnItemOperateClickListener.onOperateClick(SELECTTRUCK, position);
                                }else {
                                    mOnItemOperateClickListener.onOperateClick(MODTRUCK, position);
                                }
                            }
                        }
                    });

                } else {
                    viewHolder.selectLl.setVisibility(View.GONE);
                    // The confirm bar's handler chooses between CONFIRMORDERNOCONTRACT and
                    // CONFIRMORDER from the item's getFddfirst.
                    viewHolder.waybillHandleLinearLayout.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnItemOperateClickListener != null) {
                                // getFddfirst must be non-null here, since equals is called on it.
                                if (item.getFddfirst().equals("N")) {
                                    mOnItemOperateClickListener.onOperateClick(CONFIRMORDERNOCONTRACT, position);
                                } else {
                                    mOnItemOperateClickListener.onOperateClick(CONFIRMORDER, position);
                                }
                            }
                        }
                    });
                }

                break;
            case WAITINGFORSHIPPING:
                // Labels are reset on every bind because the else branch below may replace them
                // with re-upload labels. Without the reset, a recycled row could show those labels
                // for another status.
                viewHolder.truckHandleTv.setText("发车");
                viewHolder.signHandleTv.setText("签收");
                viewHolder.statusLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_start_shape_corner);
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());
                // Statuses are compared as exact strings and must be non-null. "40" shows depart,
                // "50" shows arrive, and "60" shows sign, each with report abnormal. A value such
                // as "040" falls to the else branch.
                if (item.getShipmentStatus().equals("40")) {
                    viewHolder.truckArriveHandleTv.setVisibility(View.GONE);
                    viewHolder.truckHandleTv.setVisibility(View.VISIBLE);
                    viewHolder.signHandleTv.setVisibility(View.GONE);
                    viewHolder.reportAbnormalTv.setVisibility(View.VISIBLE);
                } else if(item.getShipmentStatus().equals("50")) {
                    viewHolder.truckArriveHandleTv.setVisibility(View.VISIBLE);
                    viewHolder.truckHandleTv.setVisibility(View.GONE);
                    viewHolder.signHandleTv.setVisibility(View.GONE);
                    viewHolder.reportAbnormalTv.setVisibility(View.VISIBLE);
                } else if(item.getShipmentStatus().equals("60")) {
                    viewHolder.truckArriveHandleTv.setVisibility(View.GONE);
                    viewHolder.truckHandleTv.setVisibility(View.GONE);
                    viewHolder.signHandleTv.setVisibility(View.VISIBLE);
                    viewHolder.reportAbnormalTv.setVisibility(View.VISIBLE);
                } else {
                    // For any other status, all four buttons are hidden first. Then sign and truck
                    // reappear with re-upload labels only when the matching re-upload flag is
                    // true.
                    viewHolder.truckArriveHandleTv.setVisibility(View.GONE);
                    viewHolder.truckHandleTv.setVisibility(View.GONE);
                    viewHolder.signHandleTv.setVisibility(View.GONE);
                    viewHolder.reportAbnormalTv.setVisibility(View.GONE);
                    if(item.getReUploadPod()) {
                        viewHolder.signHandleTv.setText("重传回单");
                        viewHolder.signHandleTv.setVisibility(View.VISIBLE);
                    }
                    if(item.getReUploadShipOrder()) {
                        viewHolder.truckHandleTv.setText("重传装货单");
                        viewHolder.truckHandleTv.setVisibility(View.VISIBLE);
                    }
                }
                // getFddrepeat must be non-null. Exactly "N" hides the re-sign button and the
                // second badge. Any other value, such as "Y", shows the pending-signing badge and
                // the re-sign button.
                if (item.getFddrepeat().equals("N")) {
                    viewHolder.reSignContractTv.setVisibility(View.GONE);
                    viewHolder.mOrderStatus.setVisibility(View.GONE);
                } else {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_orange_shape_corner);
                    viewHolder.mOrderStatus.setText("待签署");
                    viewHolder.mOrderStatus.setVisibility(View.VISIBLE);
                    viewHolder.reSignContractTv.setVisibility(View.VISIBLE);
                }
                viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_blue);
                viewHolder.selectLl.setVisibility(View.GONE);
                // 1 如果是选择列表，则不展示任意按钮
                // 2 如果不是选择列表，则展示发车签收按钮
                if(showSelect) {
                    // Selection lists show neither action bar. Otherwise the second bar with the
                    // depart, arrive, sign and abnormal buttons is shown.
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                    viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                    viewHolder.waybillHandle1LinearLayout.setVisibility(View.VISIBLE);
                }
                // These handlers are attached on every bind, even when their button is hidden. The
                // sign and truck handlers re-read the re-upload flags at tap time to choose RESIGN
                // or SIGN, and REDEPART or DEPART.
                viewHolder.signHandleTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            if(item.getReUploadPod() ) {
                                mOnItemOperateClickListener.onOperateClick(RESIGN, position);
                            } else {
                                mOnItemOperateClickListener.onOperateClick(SIGN, position);
                            }
                        }
                    }
                });

                viewHolder.reSignContractTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(RESIGINCONTRACT, position);
                        }
                    }
                });

                viewHolder.truckHandleTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            if(item.getReUploadShipOrder()) {
                                mOnItemOperateClickListener.onOperateClick(REDEPART, position);
                            } else {
                                mOnItemOperateClickListener.onOperateClick(DEPART, position);
                            }
                        }
                    }
                });

                // Sends ARRIVE with no further checks. The button is only visible for status "50".
                viewHolder.truckArriveHandleTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(ARRIVE, position);
                        }
                    }
                });

                viewHolder.reportAbnormalTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(REPORTABNORMAL, position);
                        }
                    }
                });
                break;
            case FINSH:
                // Green badge with both action bars hidden first. The two checks below can each
                // bring one back.
                viewHolder.selectLl.setVisibility(View.GONE);
                viewHolder.statusLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatus.setVisibility(View.GONE);
                viewHolder.mOrderStatus1.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_green);
                viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_finish_shape_corner);
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());
                viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);

                // Same rule as the ALL layout: only driverAssess exactly "false" shows the comment
                // button.
                if(item.getDriverAssess() != null && !item.getDriverAssess().isEmpty() && item.getDriverAssess().equals("false")) {
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.waybillHandleTv.setText("评价");
                    viewHolder.waybillHandleLinearLayout.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (mOnItemOperateClickListener != null) {
                                mOnItemOperateClickListener.onOperateClick(COMMENT, position);
                            }
                        }
                    });
                }
                Log.e("adapterFddrepeat", item.getFddrepeat());
                // "Y" takes precedence over the comment check above. It hides the comment bar
                // again and shows the second bar with only re-sign left among the buttons this
                // branch controls. getFddrepeat must be non-null for the equals call and the log
                // line.
                if(item.getFddrepeat().equals("Y")){
                    viewHolder.waybillHandle1LinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.reSignContractTv.setVisibility(View.VISIBLE);
                    viewHolder.truckHandleTv.setVisibility(View.GONE);
                    viewHolder.reportAbnormalTv.setVisibility(View.GONE);
                    viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                }


                // Attached regardless of the repeat flag, but the button can only be tapped when
                // the "Y" case above made it visible.
                viewHolder.reSignContractTv.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(RESIGINCONTRACT, position);
                        }
                    }
                });

                break;
            default:
                // Any showType without its own case gets a gray badge and no action bars.
                viewHolder.mOrderStatus1.setBackgroundResource(R.drawable.order_gray_shape_corner);
                viewHolder.mOrderStatus1.setText(item.getShipmentStatusLabel());
                viewHolder.selectLl.setVisibility(View.GONE);
                viewHolder.statusLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mOrderStatus.setVisibility(View.GONE);
                viewHolder.mOrderStatus1.setVisibility(View.VISIBLE);
                viewHolder.waybillHandleLinearLayout.setVisibility(View.GONE);
                viewHolder.waybillHandle1LinearLayout.setVisibility(View.GONE);
                viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);

                break;
        }

        // The customer line is shown only for a non-null, non-empty value. Otherwise it is
        // explicitly hidden so a recycled row does not keep the previous customer.
        if(item.getBsCustomer() != null) {
            if(!item.getBsCustomer().isEmpty()) {
                viewHolder.bsCustomerLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.bsCustomerTv.setText(item.getBsCustomer());
            } else {
                viewHolder.bsCustomerLinearLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bsCustomerLinearLayout.setVisibility(View.GONE);
        }


        // Every layout gets the detail handler, which sends VIEWWAYBILLDETAIL with this row's
        // position.
        viewHolder.mViewWaybillLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(VIEWWAYBILLDETAIL, position);
                }
            }
        });

        viewHolder.mOrderNo.setText(item.getShipmentNo());
        viewHolder.mConsignorPro.setText(item.getOriginProvince());
        String consignorAddress = "";
        // City and district are joined with no separator, and a null part is skipped. For example,
        // city "A" with a null district gives "A", and both null give an empty string.
        if (item.getOriginCity() != null) {
            consignorAddress += item.getOriginCity();
        }
        if (item.getOriginDistrict() != null) {
            consignorAddress += item.getOriginDistrict();
        }
        viewHolder.mConsignorCity.setText(consignorAddress);
        viewHolder.mConsigneePro.setText(item.getDestProvince());
        String consigneeAddress = "";
        if (item.getDestCity() != null) {
            consigneeAddress += item.getDestCity();
        }
        if (item.getDestDistrict() != null) {
            consigneeAddress += item.getDestDistrict();
        }
        viewHolder.mConsigneeCity.setText(consigneeAddress);

        // The distance is cast to int, which truncates it. For example, 12.9 shows as "12", and
        // anything below 1, such as 0.7, becomes "0", which clears the text and hides the
        // transport info.
        String distance = String.valueOf((int) item.getDistance());
        if(distance.equals("0")) {
            viewHolder.mDistance.setText("");
            viewHolder.tvTrsInfo.setVisibility(View.GONE);
        } else {
            viewHolder.mDistance.setText(distance);
            viewHolder.tvTrsInfo.setVisibility(View.VISIBLE);
        }

        // Builds the cargo summary by appending each present part, adding " | " only when
        // something is already there. For example, an empty truck type, weight "10", volume "0",
        // quantity "5", length 0 and an empty style give "10吨 | 5件".
        String vehicleInfo = "";
        if (item.getTrucksType() != null && !item.getTrucksType().isEmpty()) {
            vehicleInfo += item.getTrucksType();
        }
        viewHolder.mYardmanName.setText(item.getYardmanName());
        viewHolder.mYardmanContact.setText(item.getYardmanContact());
        viewHolder.mDriverName.setText(item.getDriverName());
        viewHolder.truckNumberTv.setText(item.getVehicleNo());
        viewHolder.driverContactNumber.setText(item.getDriverContactNumber());
        // Weight, volume and quantity are parsed with Double.parseDouble, so a non-numeric string
        // throws NumberFormatException. A value that parses to zero is left out of the summary.
        if (item.getShipWeight() != null && !item.getShipWeight().isEmpty() && Double.parseDouble(item.getShipWeight()) != 0) {
            if (vehicleInfo.isEmpty()) {
                vehicleInfo += item.getShipWeight() + "吨";
            } else {
                vehicleInfo += " | " + item.getShipWeight() + "吨";
            }
        }
        if (item.getShipVolume() != null && !item.getShipVolume().isEmpty() && Double.parseDouble(item.getShipVolume()) != 0) {
            if (vehicleInfo.isEmpty()) {
                vehicleInfo += item.getShipVolume() + "方";
            } else {
                vehicleInfo += " | " + item.getShipVolume() + "方";
            }
        }

        if (item.getShipQty() != null && !item.getShipQty().isEmpty() && Double.parseDouble(item.getShipQty()) != 0) {
            if (vehicleInfo.isEmpty()) {
                vehicleInfo += item.getShipQty() + "件";
            } else {
                vehicleInfo += " | " + item.getShipQty() + "件";
            }
        }
        // The length is appended as a floating-point number, so a length of 13 shows as "13.0"
        // before the unit suffix.
        if (item.getTrucksLength() != 0.0) {
            if (vehicleInfo.isEmpty()) {
                vehicleInfo += item.getTrucksLength() + "米";
            } else {
                vehicleInfo += " | " + item.getTrucksLength() + "米";
            }
        }
        if (item.getTruckStyle() != null && !item.getTruckStyle().isEmpty()) {
            if (vehicleInfo.isEmpty()) {
                vehicleInfo += item.getTruckStyle();
            } else {
                vehicleInfo += " | " + item.getTruckStyle();
            }
        }

        viewHolder.mVehicleType.setText(vehicleInfo);

        // Both the destination block and the destination city text send MAPEND, and both origin
        // views below send MAPSTART, so either tap target gives the same result.
        viewHolder.tvAddressLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(MAPEND, position);
                }
            }
        });

        viewHolder.mConsigneeCity.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(MAPEND, position);
                }
            }
        });

        viewHolder.tvDelLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(MAPSTART, position);
                }
            }
        });

        viewHolder.mConsignorCity.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(MAPSTART, position);
                }
            }
        });
    }

    /**
     * Holds the views that getView found once per inflated row, and is stored as that row's tag.
     * updateView reads and writes only through these fields, so a view not assigned in getView
     * stays null here.
     */
    public class DriverWaybillViewHolder {
        public TextView mOrderStatus ;
        public TextView mOrderStatus1 ;
        public TextView mOrderNo ;
        public TextView tvTrsInfo;
        public LinearLayout tvAddressLinearLayout ;
        public TextView mConsignorPro ;
        public TextView mConsignorCity ;
        public TextView mConsigneePro ;
        public TextView mConsigneeCity ;
        public TextView mDriverName ;
        public TextView mDistance ;
        public TextView mYardmanName ;
        public TextView mYardmanContact ;
        public TextView driverContactNumber ;
        public TextView truckNumberTv ;
        public LinearLayout tvDelLinearLayout ;
        public LinearLayout bsCustomerLinearLayout;
        public TextView bsCustomerTv;
        public LinearLayout bsCustomer1LinearLayout;
        public TextView bsCustomer1Tv;
        public LinearLayout mViewWaybillLinearLayout;
        public LinearLayout statusLinearLayout;
        public AutoFitTextView reSignContractTv;
        public TextView signHandleTv;
        public AutoFitTextView truckHandleTv;
        public AutoFitTextView truckArriveHandleTv;
        public AutoFitTextView reportAbnormalTv;
        public LinearLayout waybillHandleLinearLayout;
        public LinearLayout waybillHandle1LinearLayout;
        public TextView waybillHandleTv;
        public ImageView mOrderStatusImage ;

        public TextView mPublishSourceDate;
        public TextView mVehicleType;
        public TextView mVehicleLoad ;
        public TextView mVehicleLength ;
        public TextView mVehicleStyle ;
        public TextView mRemarks ;
        public View vehicleTypeView;
        public View vehicleLoadTvView;
        public View vehicleLengthTvView;
        public TextView mPublishSourceCount;
        public TextView mModifyPublishSource;
        public TextView mCancelPublishSource;
        public LinearLayout mSourceHandleLinearLayout;
        public TextView truckSelectTv;
        public TextView selectDriverBtn;
        public TextView selectTruckBtn;
        public TextView selectedDriverTv;

        public LinearLayout selectLl;
        public LinearLayout baseInfoLl;
    }

    /**
     * typeFlag carries one of the operation codes above, and position is the row index into the
     * adapter's list at bind time. Use getItem to reach the DriverWaybillItem.
     */
    public interface OnItemOperateClickListener {
        void onOperateClick(int typeFlag, int position);
    }
}
