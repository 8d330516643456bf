/*
 * Shows one row per MonthAcountInfo with the month and its overall paid, unpaid and not-invoiced
 * amounts. Each row also has a detail block that splits those amounts into cash, oil and other,
 * which the user can expand or collapse. Callers fill the list with add and clearAll and then
 * refresh it. getView reuses recycled rows through a holder in the view tag, and updateView
 * rebinds every field. Expansion state lives in expandMap, keyed by the month string, so it
 * follows the month rather than the row position and outlasts clearAll. Tapping a row's expand
 * area flips its entry and redraws the whole list through setDataChange.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.MonthAcountInfo;
import com.velvidex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthAccountListViewAdapter extends BaseAdapter {

    private static final String TAG = "MonthALA";

    public static final int SELECTTRUCK = 1;
    public static final int SELECTBANCK = 2;

    private List<MonthAcountInfo> data = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private HashMap<String, Boolean> states = new HashMap<>();

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    /**
     * Stays -1 until setmCheckedPosition is called. The adapter only stores and returns this
     * value, and rendering does not read it.
     */
    private int mCheckedPosition = -1;
    /**
     * Defaults to 0 and is only stored and returned through its accessors.
     */
    private int showType = 0;
    // 按月份记录明细是否展开
    private Map<String, Boolean> expandMap = new HashMap<>();

    public MonthAccountListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MonthAcountInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify rows.
        return 0;
    }

    public void setmCheckedPosition(int pos) {
        mCheckedPosition = pos;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /*
        绘制界面，加载月度账单布局，调用更新子控件方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when nothing can be recycled. The holder goes in the tag,
            // where updateView reads it back.
            convertView = layoutInflater.inflate(R.layout.month_account_list_item, null);
            holder = new DiscountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }
        updateView(convertView, getItem(position), position);
        return convertView;
    }

    /*
        添加数据
     */
    public void add(MonthAcountInfo vehicleInfo) {
        data.add(vehicleInfo);
    }

    /*
        删除所有数据
     */
    public void clearAll() {
        // Only the rows are cleared. expandMap keeps its entries, so a month loaded again opens in
        // the state it was left in.
        data.clear();
    }

    /*
        按键点击监听
     */
    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    private onItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectClickListener(onItemSelectListener listener) {
        this.mOnItemSelectListener = listener;
    }

    /*
        更新子控件信息
     */
    private void updateView(final View convertView, final MonthAcountInfo item, final int position) {
        DiscountViewHolder holder = (DiscountViewHolder) convertView.getTag();

        // The month string goes through the Utils date conversions. Any exception there is logged
        // and leaves the date blank, as does a missing month.
        if (item.getMONTH() != null) {
            String ym = item.getMONTH();
            try {
                holder.dateTv.setText(Utils.converToYMString(Utils.converToYMDate(ym)));
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
                holder.dateTv.setText("");
            }
        } else {
            holder.dateTv.setText("");
        }

        // Each amount follows the same rule: null or empty shows 0.00, and otherwise the string is
        // parsed as a double and printed with two decimals. For example, "1234.5" gives 1234.50
        // and "0.006" gives 0.01. A non-numeric string throws NumberFormatException, which is not
        // caught here.
        if (item.getREAL_AMOUNT() != null) {
            if (item.getREAL_AMOUNT().isEmpty()) {
                holder.paidAllTv.setText("0.00");
            }else {
                holder.paidAllTv.setText(String.format("%.2f", Double.parseDouble(item.getREAL_AMOUNT())));
            }
        } else {
            holder.paidAllTv.setText("0.00");
        }

        if (item.getNO_PAY() != null) {
            if (item.getNO_PAY().isEmpty()) {
                holder.unpaidAllTv.setText("0.00");
            }else {
                holder.unpaidAllTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_PAY())));
            }
        } else {
            holder.unpaidAllTv.setText("0.00");
        }

        if (item.getNO_INVOICE() != null) {
            if (item.getNO_INVOICE().isEmpty()) {
                holder.notInvoicedAllTv.setText("0.00");
            }else {
                holder.notInvoicedAllTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_INVOICE())));
            }
        } else {
            holder.notInvoicedAllTv.setText("0.00");
        }

        // A month with no entry in expandMap counts as collapsed, with the detail hidden and the
        // extend icon shown. Only a true entry shows the detail with the fold icon. Both views are
        // set on every bind because the row may be recycled from an expanded month.
        if (item.getMONTH() != null) {
            if (expandMap.get(item.getMONTH()) != null) {
                if (expandMap.get(item.getMONTH())) {
                    holder.extendInfoLl.setVisibility(View.VISIBLE);
                    holder.extendImg.setImageResource(R.drawable.btn_fold);
                } else {
                    holder.extendInfoLl.setVisibility(View.GONE);
                    holder.extendImg.setImageResource(R.drawable.btn_extend);
                }
            } else {
                holder.extendInfoLl.setVisibility(View.GONE);
                holder.extendImg.setImageResource(R.drawable.btn_extend);
            }
        }

        // A new listener is set on every bind and captures this row's item, so a recycled row
        // toggles its current month. The first tap stores true and later taps invert the stored
        // value, for example absent, then true, then false, then true.
        holder.extendImgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandMap.get(item.getMONTH()) != null) {
                    Boolean tar = expandMap.get(item.getMONTH());
                    expandMap.put(item.getMONTH(),!tar);
                } else {
                    expandMap.put(item.getMONTH(),true);
                }
                // Redraws the whole list so updateView reapplies the new state; changing expandMap
                // alone would not change the visible row.
                setDataChange();
            }
        });


        // The cash, oil and other detail amounts use the same null, empty and parse rule as the
        // totals above.
        if (item.getREAL_AMOUNT_CASH() != null) {
            if (item.getREAL_AMOUNT_CASH().isEmpty()) {
                holder.paidCashTv.setText("0.00");
            }else {
                holder.paidCashTv.setText(String.format("%.2f", Double.parseDouble(item.getREAL_AMOUNT_CASH())));
            }
        } else {
            holder.paidCashTv.setText("0.00");
        }

        if (item.getNO_PAY_CASH() != null) {
            if (item.getNO_PAY_CASH().isEmpty()) {
                holder.unpaidCashTv.setText("0.00");
            }else {
                holder.unpaidCashTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_PAY_CASH())));
            }
        } else {
            holder.unpaidCashTv.setText("0.00");
        }

        if (item.getNO_INVOICE_CASH() != null) {
            if (item.getNO_INVOICE_CASH().isEmpty()) {
                holder.notInvoicedCashTv.setText("0.00");
            }else {
                holder.notInvoicedCashTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_INVOICE_CASH())));
            }
        } else {
            holder.notInvoicedCashTv.setText("0.00");
        }

        if (item.getREAL_AMOUNT_OIL() != null) {
            if (item.getREAL_AMOUNT_OIL().isEmpty()) {
                holder.paidOilTv.setText("0.00");
            }else {
                holder.paidOilTv.setText(String.format("%.2f", Double.parseDouble(item.getREAL_AMOUNT_OIL())));
            }
        } else {
            holder.paidOilTv.setText("0.00");
        }

        if (item.getNO_PAY_OIL() != null) {
            if (item.getNO_PAY_OIL().isEmpty()) {
                holder.unpaidOilTv.setText("0.00");
            }else {
                holder.unpaidOilTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_PAY_OIL())));
            }
        } else {
            holder.unpaidOilTv.setText("0.00");
        }

        if (item.getNO_INVOICE_OIL() != null) {
            if (item.getNO_INVOICE_OIL().isEmpty()) {
                holder.notInvoicedOilTv.setText("0.00");
            }else {
                holder.notInvoicedOilTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_INVOICE_OIL())));
            }
        } else {
            holder.notInvoicedOilTv.setText("0.00");
        }

        if (item.getREAL_AMOUNT_OTHER() != null) {
            if (item.getREAL_AMOUNT_OTHER().isEmpty()) {
                holder.paidOtherTv.setText("0.00");
            }else {
                holder.paidOtherTv.setText(String.format("%.2f", Double.parseDouble(item.getREAL_AMOUNT_OTHER())));
            }
        } else {
            holder.paidOtherTv.setText("0.00");
        }

        if (item.getNO_PAY_OTHER() != null) {
            if (item.getNO_PAY_OTHER().isEmpty()) {
                holder.unpaidOtherTv.setText("0.00");
            }else {
                holder.unpaidOtherTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_PAY_OTHER())));
            }
        } else {
            holder.unpaidOtherTv.setText("0.00");
        }

        if (item.getNO_INVOICE_OTHER() != null) {
            if (item.getNO_INVOICE_OTHER().isEmpty()) {
                holder.notInvoicedOtherTv.setText("0.00");
            }else {
                holder.notInvoicedOtherTv.setText(String.format("%.2f", Double.parseDouble(item.getNO_INVOICE_OTHER())));
            }
        } else {
            holder.notInvoicedOtherTv.setText("0.00");
        }
    }

    /**
     * Calls notifyDataSetChanged. The expand toggle uses it, and callers can use it after add or
     * clearAll.
     */
    public void setDataChange() {
        this.notifyDataSetChanged();
    }


    static class DiscountViewHolder {
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.extend_img)
        ImageView extendImg;
        @BindView(R.id.extend_img_ll)
        LinearLayout extendImgLl;
        @BindView(R.id.extend_info_ll)
        LinearLayout extendInfoLl;
        @BindView(R.id.paid_all_tv)
        TextView paidAllTv;
        @BindView(R.id.unpaid_all_tv)
        TextView unpaidAllTv;
        @BindView(R.id.not_invoiced_all_tv)
        TextView notInvoicedAllTv;
        @BindView(R.id.paid_cash_tv)
        TextView paidCashTv;
        @BindView(R.id.unpaid_cash_tv)
        TextView unpaidCashTv;
        @BindView(R.id.not_invoiced_cash_tv)
        TextView notInvoicedCashTv;
        @BindView(R.id.paid_oil_tv)
        TextView paidOilTv;
        @BindView(R.id.unpaid_oil_tv)
        TextView unpaidOilTv;
        @BindView(R.id.not_invoiced_oil_tv)
        TextView notInvoicedOilTv;
        @BindView(R.id.paid_other_tv)
        TextView paidOtherTv;
        @BindView(R.id.unpaid_other_tv)
        TextView unpaidOtherTv;
        @BindView(R.id.not_invoiced_other_tv)
        TextView notInvoicedOtherTv;

        DiscountViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
