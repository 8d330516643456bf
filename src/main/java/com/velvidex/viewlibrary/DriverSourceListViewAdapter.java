/*
 * Supplies rows for SourceItem records to an AdapterView from an in-memory list: order number,
 * consignor and consignee addresses, freight, distance and vehicle needs. getView reuses a
 * recycled row when it is given one, or else inflates driver_source_list_item and stores a
 * ViewHolder as the row's tag; updateView then fills the row from the item at that position.
 * showType picks which controls appear: source mode shows the rush-order or quote button with its
 * start date, and history mode hides the handling area. Taps on buttons and address areas are
 * reported through OnItemOperateClickListener as an operation code plus the row position. Of the
 * list-changing methods, only deleteItemFromId calls notifyDataSetChanged itself.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.SourceItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class DriverSourceListViewAdapter extends BaseAdapter {

    private static final String TAG = "DriverSourceListViewAdapter";
    private LayoutInflater layoutInflater;
    /**
     * getCount and getItem read this list directly, and positions sent to listeners index into it.
     */
    private List<SourceItem> data = new ArrayList<>();
    /**
     * Defaults to SOURCE. updateView tests it only against ORDERHISTORY and SOURCE, so any other
     * value skips both mode blocks and fills only the shared fields.
     */
    private int showType = SOURCE;

    /**
     * The literal operateType codes in updateView match these constants: 0 comes from the
     * rush-order control, 1 from the quote control, 3 from the consignee address and 4 from the
     * consignor address. No code here sends VIEWPRICE's value.
     */
    public static final int RUSHORDER = 0;//抢单
    public static final int SUBMITPRICE = 1;//报价
    public static final int VIEWPRICE = 2;
    public static final int MAPEND = 3; //卸货地起始位置
    public static final int MAPSTART = 4;//装货地起始位置
    /**
     * SOURCE and ORDERHISTORY are the showType values. They share the values 1 and 2 with
     * SUBMITPRICE and VIEWPRICE, so comparing a showType with an operation code gives misleading
     * matches.
     */
    public static final int SOURCE = 1;//货源
    public static final int ORDERHISTORY = 2;//订单历史

    public int getShowType() {
        return showType;
    }

    /**
     * Only rows bound after this call use the new mode; rows already on screen keep their layout
     * until they are drawn again.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    public DriverSourceListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
        mOnItemOperateClickListener = onItemOperateClickListener;
    }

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
        return 0;
    }

    /**
     * A null convertView means no row is available for reuse, so a new row is inflated and its
     * holder kept as the tag. Otherwise the holder is read back from the tag. updateView reads the
     * tag again itself, so every row it receives must carry a ViewHolder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.driver_source_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a reused row gets its texts, visibilities and listeners
        // set again for the new position.
        updateView(convertView, getItem(position), position);
        return convertView;
    }

    public void add(SourceItem list) {
        data.add(list);
    }

    public void clearAll() {
        data.clear();
    }

    /**
     * Sets order status -1 on the item in place and writes the same object back. A position at or
     * past the end is ignored, and rows are not redrawn until notifyDataSetChanged runs.
     */
    public void cancelSource(int position) {
        if (data.size() > position) {
            SourceItem info = data.get(position);
            info.setOrderStatus(-1);
            data.set(position, info);
        }
    }

    /**
     * A position at or past the end is ignored; no redraw is requested here.
     */
    public void deleteItem(int position) {
        if (data.size() > position) {
            data.remove(position);
        }
    }

    /**
     * Scans the whole list, removes items whose id matches, and then notifies the view so the rows
     * redraw.
     */
    public void deleteItemFromId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    private onItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectClickListener) {
        mOnItemSelectListener = onItemSelectClickListener;
    }

    /**
     * Fills the row in two stages: first the mode-specific part chosen by showType, then parts
     * shared by every mode (unit-price label, address listeners, addresses, freight, distance,
     * vehicle summary, date and remarks). Each bind creates new listeners that capture position,
     * so a tap reports the position of the item most recently bound to that row.
     */
    private void updateView(View item, SourceItem info, int position) {
        final ViewHolder viewHolder = (ViewHolder) item.getTag();
        viewHolder.mOrderNo.setText(info.getOrderNo());
        if (showType == ORDERHISTORY) {
            viewHolder.mSourceHandleLinearLayout.setVisibility(View.GONE);
            viewHolder.mSubmitPriceTitleLinearLayout.setVisibility(View.GONE);
            // pushType 1 shows the rush-order control; any other value shows the quote container
            // instead.
            if (info.getPushType() == 1) {
                viewHolder.mSubmitPrice.setVisibility(View.GONE);
                viewHolder.mRushOrder.setVisibility(View.VISIBLE);
                viewHolder.viewSubmitLinearLayout.setVisibility(View.GONE);
                viewHolder.mRushOrder.setOnClickListener(new OnMultiClickListener(800) {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(0, position);
                        }
                    }
                });

                // Statuses 10, 20 and 30 each pick a background. Any other status leaves whatever
                // background this recycled row had before.
                if (info.getOrderStatus() == 10) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_finish_shape_corner);
                } else if (info.getOrderStatus() == 20) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.red_shape_corner);
                } else if (info.getOrderStatus() == 30) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                }
                viewHolder.mOrderStatus.setText(info.getOrderStatusName());
                viewHolder.mSubmitPriceTitleLinearLayout.setVisibility(View.GONE);
                viewHolder.mSubmitPriceDateLinearLayout.setVisibility(View.GONE);
            } else {
                if (info.getOrderStatus() == 10) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_finish_shape_corner);
                } else if (info.getOrderStatus() == 20) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.red_shape_corner);
                } else if (info.getOrderStatus() == 30) {
                    viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                }
                viewHolder.mOrderStatus.setText(info.getOrderStatusName());

                viewHolder.viewSubmitLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mSubmitPrice.setVisibility(View.VISIBLE);
                viewHolder.mRushOrder.setVisibility(View.GONE);
                // In this mode the quote tap is taken from the whole viewSubmitLinearLayout,
                // whereas source mode takes it from mSubmitPrice.
                viewHolder.viewSubmitLinearLayout.setOnClickListener(new OnMultiClickListener(800) {
                    @Override
                    public void onMultiClick(View v) {

                        if (mOnItemOperateClickListener != null) {

                            mOnItemOperateClickListener.onOperateClick(1, position);
                        }
                    }
                });
                viewHolder.mSubmitPriceTitleLinearLayout.setVisibility(View.GONE);
                viewHolder.mSubmitPriceDateLinearLayout.setVisibility(View.GONE);
                viewHolder.mSubmitPriceDate.setVisibility(View.GONE);
            }

            viewHolder.mFreightType.setText(info.getBuyPriceMethod());
            viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);

        } else if (showType == SOURCE) {
            // Source mode shows the handling area and the date row in both branches, with a title
            // that matches the shown button. The status badge always uses the start background
            // here, unlike history mode, where the badge depends on the status.
            viewHolder.mSourceHandleLinearLayout.setVisibility(View.VISIBLE);
            if (info.getPushType() == 1) {
                viewHolder.mSubmitPrice.setVisibility(View.GONE);
                viewHolder.mRushOrder.setVisibility(View.VISIBLE);
                viewHolder.mRushOrder.setOnClickListener(new OnMultiClickListener(800) {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(0, position);
                        }
                    }
                });

                viewHolder.mSubmitPriceTitleLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mSubmitPriceDateLinearLayout.setVisibility(View.VISIBLE);
                // The two branches differ only in this title string and in which button is shown;
                // both take the date from getSubmitPriceDate.
                viewHolder.dateTitleTv.setText("抢单开始时间");
                viewHolder.mSubmitPriceDate.setText(info.getSubmitPriceDate());

            } else {
                viewHolder.mSubmitPrice.setVisibility(View.VISIBLE);
                viewHolder.mRushOrder.setVisibility(View.GONE);
                viewHolder.mSubmitPrice.setOnClickListener(new OnMultiClickListener(800) {
                    @Override
                    public void onMultiClick(View v) {
                        if (mOnItemOperateClickListener != null) {
                            mOnItemOperateClickListener.onOperateClick(1, position);
                        }
                    }
                });
                viewHolder.mSubmitPriceTitleLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mSubmitPriceDateLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.dateTitleTv.setText("报价开始时间");
                viewHolder.mSubmitPriceDate.setText(info.getSubmitPriceDate());
            }

            viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
            viewHolder.mOrderStatus.setText(info.getOrderStatusName());

            viewHolder.mFreightType.setText(info.getBuyPriceMethod());
            viewHolder.mOrderStatusImage.setImageResource(R.drawable.arrow_gray);

        }

        // unitPrice 1 picks the first label; every other value, 0 included, picks the second.
        if (info.getUnitPrice() == 1) {
            viewHolder.unitPriceType.setText("单价：");
        } else {
            viewHolder.unitPriceType.setText("限价（单价）：");
        }
        // The address container and the consignee city text both report code 3, so a tap on either
        // gives the same result.
        viewHolder.tvAddressLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(3, position);
                }
            }
        });
        viewHolder.mConsigneeCity.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(3, position);
                }
            }
        });
        // The consignor container and the consignor city text both report code 4.
        viewHolder.tvDelLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(4, position);
                }
            }
        });
        viewHolder.mConsignorCity.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(4, position);
                }
            }
        });
        viewHolder.mConsignorPro.setText(info.getConsignorPro());
        // City and district are joined with no separator; string concatenation turns a null part
        // into the text "null".
        viewHolder.mConsignorCity.setText(info.getConsignorCity() + info.getConsignorDistrict());
        viewHolder.mConsigneePro.setText(info.getConsigneePro());
        viewHolder.mConsigneeCity.setText(info.getConsigneeCity() + info.getConsigneeDistrict());

        // A null freight shows the fallback text. Otherwise the currency sign is followed by the
        // value's toString.
        if (info.getFreight() != null) {
            viewHolder.mFreight.setText("￥" + info.getFreight().toString());
        } else {
            viewHolder.mFreight.setText("无");
        }
        // The cast truncates toward zero, so a distance of 12.9 shows as "12".
        viewHolder.mDistance.setText(String.valueOf((int) info.getDistance()));

        // The summary appends each present part in a fixed order: type, load name, volume with the
        // suffix 方, weight with the suffix 件, length name, then style. Every part except the first
        // is preceded by " | ". For example, type "A", an empty load name, volume "0", weight
        // "12", length "L" and a null style give "A | 12件 | L".
        String vehicleRequire = "";
        if (info.getVehicleType() != null && !info.getVehicleType().isEmpty()) {
            vehicleRequire += info.getVehicleType();
        }
        if (info.getVehicleLoadName() != null && !info.getVehicleLoadName().isEmpty()) {
            if (!vehicleRequire.isEmpty()) {
                vehicleRequire += " | " + info.getVehicleLoadName();
            } else {
                vehicleRequire += info.getVehicleLoadName();
            }

        }
        // Volume and weight are skipped when they parse to zero. Text that is not a number makes
        // Double.parseDouble throw NumberFormatException, which ends this row's bind.
        if (info.getBsShipVolume() != null && !info.getBsShipVolume().isEmpty() && Double.parseDouble(info.getBsShipVolume()) != 0) {
            if (!vehicleRequire.isEmpty()) {
                vehicleRequire += " | " + info.getBsShipVolume() + "方";
            } else {
                vehicleRequire += info.getBsShipVolume() + "方";
            }
        }
        if (info.getBsShipWeight() != null && !info.getBsShipWeight().isEmpty() && Double.parseDouble(info.getBsShipWeight()) != 0) {

            if (!vehicleRequire.isEmpty()) {
                vehicleRequire += " | " + info.getBsShipWeight() + "件";
            } else {
                vehicleRequire += info.getBsShipWeight() + "件";
            }
        }
        if (info.getVehicleLengthName() != null && !info.getVehicleLengthName().isEmpty()) {
            if (!vehicleRequire.isEmpty()) {
                vehicleRequire += " | " + info.getVehicleLengthName();
            } else {
                vehicleRequire += info.getVehicleLengthName();
            }
        }
        if (info.getVehicleStyle() != null && !info.getVehicleStyle().isEmpty()) {
            if (!vehicleRequire.isEmpty()) {
                vehicleRequire += " | " + info.getVehicleStyle();
            } else {
                vehicleRequire += info.getVehicleStyle();
            }
        }
        // This sets the date in every mode, after the source branches already set it. History mode
        // keeps the date row hidden, so the text stays out of sight there.
        viewHolder.mSubmitPriceDate.setText(info.getSubmitPriceDate());
        viewHolder.mRemarks.setText(info.getRemarks());
        viewHolder.mVehicleType.setText(vehicleRequire);
    }

    static class ViewHolder {
        @BindView(R.id.tv_orderNo)
        TextView mOrderNo;
        @BindView(R.id.view_submit_price_ll)
        LinearLayout viewSubmitLinearLayout;
        @BindView(R.id.op_tv)
        TextView mOrderStatus;
        @BindView(R.id.tv_del_address)
        public TextView mConsignorPro;
        @BindView(R.id.tv_del_com_address)
        public TextView mConsignorCity;
        @BindView(R.id.tv_address)
        public TextView mConsigneePro;
        @BindView(R.id.tv_re_address)
        public TextView mConsigneeCity;
        @BindView(R.id.tv_freight)
        public TextView mFreight;
        @BindView(R.id.tv_freight_type)
        public TextView mFreightType;
        @BindView(R.id.submit_price_date_ll)
        public LinearLayout mSubmitPriceDateLinearLayout;
        @BindView(R.id.submit_price_date)
        public TextView mSubmitPriceDate;
        @BindView(R.id.submit_price_date_title_ll)
        public LinearLayout mSubmitPriceTitleLinearLayout;
        @BindView(R.id.tv_remarks)
        public TextView mRemarks;
        @BindView(R.id.vehicle_style_tv)
        public TextView mVehicleStyle;
        @BindView(R.id.vehicle_length_tv)
        public TextView mVehicleLength;
        @BindView(R.id.vehicle_load_tv)
        public TextView mVehicleLoad;
        @BindView(R.id.tv_distance)
        public TextView mDistance;
        @BindView(R.id.vehicle_type)
        public TextView mVehicleType;
        @BindView(R.id.rush_order_tv)
        public TextView mRushOrder;
        @BindView(R.id.submit_price_tv)
        public TextView mSubmitPrice;
        @BindView(R.id.source_handle_ll)
        public LinearLayout mSourceHandleLinearLayout;
        @BindView(R.id.img_order_status)
        public ImageView mOrderStatusImage;
        @BindView(R.id.unit_price_type)
        public TextView unitPriceType;
        @BindView(R.id.date_title_tv)
        public TextView dateTitleTv;
        @BindView(R.id.tv_del_address1)
        public LinearLayout tvDelLinearLayout;
        @BindView(R.id.tv_address_ll)
        public LinearLayout tvAddressLinearLayout;

        /**
         * bind throws if any annotated id is missing under the view, so only rows inflated from
         * driver_source_list_item are given a holder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * While this is null, every tap does nothing, because each click handler checks it before
     * calling.
     */
    private OnItemOperateClickListener mOnItemOperateClickListener;

    /**
     * position is the adapter position captured when the row was last bound, not when it is
     * tapped.
     */
    public interface OnItemOperateClickListener {
        void onOperateClick(int operateType, int position);
    }


}
