/*
 * Displays ConsignerChargesInfo records as read-only ListView rows showing an order number, a
 * handling charge and a freight charge. getView reuses rows through a ConsignerChargesViewHolder
 * kept in the row tag, and updateView writes the three values into it. Records are appended by add
 * and dropped by clearAll.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvidex.data.ConsignerChargesInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FreightChargesListViewAdapter extends BaseAdapter {
    private static final String TAG = "FreightChargesListViewAdapter";

    private List<ConsignerChargesInfo> data = new ArrayList<ConsignerChargesInfo>();
    private LayoutInflater layoutInflater;
    public FreightChargesListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ConsignerChargesInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_consigner_charges, null);
            ConsignerChargesViewHolder mViewHolder = new ConsignerChargesViewHolder();

            mViewHolder.orderNoTv = (TextView)convertView.findViewById(R.id.order_id_tv1);
            mViewHolder.handlingChargesTv = (TextView)convertView.findViewById(R.id.handling_charges_tv1);
            mViewHolder.freightTv = (TextView)convertView.findViewById(R.id.freight_tv1);
            convertView.setTag(mViewHolder);
        } else {
            ConsignerChargesViewHolder mViewHolder = (ConsignerChargesViewHolder) convertView.getTag();
        }
        updateView(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Appends without notifying the list. Call notifyDataSetChanged afterwards.
     */
    public void add(ConsignerChargesInfo json) {
        data.add(json);
    }

    public void clearAll() {
        data.clear();
    }

    private void updateView(View convertView, final ConsignerChargesInfo json, final int position) {
        ConsignerChargesViewHolder holder = (ConsignerChargesViewHolder) convertView.getTag();
        //1.运单号
        String waybillNo = json.getOrderNo();
        holder.orderNoTv.setText(waybillNo);
        //2.手续费
        String handlingCharges = MessageFormat.format("{0}", json.getHandlingCharges());
        holder.handlingChargesTv.setText(handlingCharges);
        //3.运费
        String freight = MessageFormat.format("{0}", json.getFreight());
        holder.freightTv.setText(freight);
    }

    public class ConsignerChargesViewHolder {
        //1.运单号
        public TextView orderNoTv;
        //2.手续费
        public TextView handlingChargesTv;
        //3.运费
        public TextView freightTv;
    }
}
