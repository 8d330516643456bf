/*
 * Backs a ListView of settlement records. Each row is inflated once from account_list_item, and
 * its views are cached in an AccountViewHolder stored as the view's tag. On every getView call,
 * updateView refills that row from the AccountItem at the position. The type field picks the
 * shipper or driver form of the row and is read on each bind, so a change shows on the next
 * redraw. The list is changed through add, deleteItem and clearAll, and none of them notifies the
 * view, so callers call notifyDataSetChanged afterwards.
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

import com.velvidex.data.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class AccountListViewAdapter extends BaseAdapter {
    private static final String TAG = "AccountListViewAdapter";
    private LayoutInflater layoutInflater;
    private List<AccountItem> data = new ArrayList<>();
    /**
     * Read in updateView on every bind; it is 0 (CUSTOMER) unless set.
     */
    public int type = 0;
    public static final int CUSTOMER = 0;//货主界面
    public static final int DRIVER = 1;//司机界面
    /**
     * Compared against AccountItem.getAccountStatus; any value other than NOSETTLEMENT is drawn
     * with the settled background.
     */
    public static final int NOSETTLEMENT = 0;//未结算
    public static final int SETTLEACCOUNTS = 1;//已结算

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AccountListViewAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public AccountItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder = null;
        // A new row builds its holder once and stores it as the tag, while a recycled row reuses
        // the holder it already carries; that is why updateView can read every view back from the
        // tag.
        if (null == convertView) {
            convertView = this.layoutInflater.inflate(R.layout.account_list_item, null);
            viewHolder = new AccountViewHolder();
            viewHolder.mOrderNo = convertView.findViewById(R.id.tv_orderNo);
            viewHolder.mOrderStatus = convertView.findViewById(R.id.op_tv);
            viewHolder.orderTitle = convertView.findViewById(R.id.order_title);
            viewHolder.mDeliverDate = convertView.findViewById(R.id.deliver_date_tv);
            viewHolder.mConsignorPro = convertView.findViewById(R.id.tv_del_address);
            viewHolder.mConsignorCity = convertView.findViewById(R.id.tv_del_com_address);
            viewHolder.mConsigneePro = convertView.findViewById(R.id.tv_address);
            viewHolder.mConsigneeCity = convertView.findViewById(R.id.tv_re_address);
            viewHolder.mOrderStatusImage = convertView.findViewById(R.id.img_order_status);
            viewHolder.mFreight = convertView.findViewById(R.id.freight_tv);
            viewHolder.mVehicleNumber = convertView.findViewById(R.id.vehicle_number_tv);
            viewHolder.mDriverName = convertView.findViewById(R.id.driver_name_tv);
            viewHolder.mCargoName = convertView.findViewById(R.id.cargo_name_tv);
            viewHolder.mCargoWeight = convertView.findViewById(R.id.cargo_weight_tv);
            viewHolder.paidLinearLayout = convertView.findViewById(R.id.paid_ll);
            viewHolder.mPaid = convertView.findViewById(R.id.paid_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        this.updateView(convertView, this.getItem(position), position);
        return convertView;
    }

    public void add(AccountItem item) {
        this.data.add(item);
    }

    /**
     * Linear scan by order ID that stops at the first match.
     */
    public boolean containId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getOrderId() == id) {
                return true;
            }
        }
        return false;
    }

    public void clearAll() {
        this.data.clear();
    }

    /**
     * Positions at or past the end are ignored, but a negative position still makes List.remove
     * throw.
     */
    public void deleteItem(int position) {
        if (data.size() > position) {
            this.data.remove(position);
        }
    }

    private void updateView(View convertView, AccountItem item, final int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) convertView.getTag();
        // DRIVER fills in the paid amount, and CUSTOMER hides the whole paid row instead; any
        // other type leaves the title and the paid row as they were.
        if (type == DRIVER) {
            viewHolder.orderTitle.setText("运单号：");
            viewHolder.mPaid.setText("￥" + String.format("%.2f", item.getPaid()));//已支付运费
        } else if (type == CUSTOMER) {
            viewHolder.orderTitle.setText("运单号：");
            viewHolder.paidLinearLayout.setVisibility(View.GONE);
        }
        if (item.getAccountStatus() == NOSETTLEMENT) {//未结算
            viewHolder.mOrderStatus.setBackgroundResource(R.drawable.red_shape_corner);
        } else {
            viewHolder.mOrderStatus.setBackgroundResource(R.drawable.order_finish_shape_corner);//已结算
        }

        viewHolder.mOrderStatus.setText(item.getOrderStatus());//运单状态
        viewHolder.mOrderNo.setText(item.getOrderNo());//运单号
        viewHolder.mConsignorPro.setText(item.getConsignorPro());//地址
        viewHolder.mConsignorCity.setText(item.getConsignorCity());//地址
        viewHolder.mConsigneePro.setText(item.getConsigneePro());//地址
        viewHolder.mConsigneeCity.setText(item.getConsigneeCity());//地址
        viewHolder.mDeliverDate.setText(item.getDeliverDate());//装货日期
        viewHolder.mVehicleNumber.setText(item.getVehicleNumber());//车牌号
        viewHolder.mDriverName.setText(item.getDriverName());//司机姓名
        viewHolder.mCargoName.setText(item.getCargoName());//货物名称
        // A weight of 0 shows a blank cell rather than a zero weight.
        if (item.getCargoWeight() == 0) {
            viewHolder.mCargoWeight.setText("");
        } else {
            viewHolder.mCargoWeight.setText(item.getCargoWeight() + "吨");//货物重量
        }
        // %.2f rounds to two decimals, so a freight of 1200.5 shows as ￥1200.50.
        viewHolder.mFreight.setText("￥" + String.format("%.2f", item.getFreight()));//运费
    }

    /**
     * Plain holder filled by hand in getView; as an inner non-static class, each holder keeps a
     * reference to its adapter.
     */
    public class AccountViewHolder {
        public TextView mOrderNo, mConsignorPro, mConsignorCity, mConsigneePro, mConsigneeCity, mDeliverDate, mFreight, mVehicleNumber, mDriverName, mCargoName, mCargoWeight, mPaid, mOrderStatus, orderTitle;
        public ImageView mOrderStatusImage;
        public LinearLayout paidLinearLayout;
    }
}
