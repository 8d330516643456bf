/*
 * Feeds a ListView with DiscountInfo rows that show a name plus optional truck details, each with
 * a tappable choice marker. Two independent settings drive rendering: showType picks which detail
 * rows appear, and selectType picks how selection is stored. Single choice keeps one row index in
 * mCheckedPosition, while multiple choice keeps a flag on each item and reports every toggle to a
 * listener. A click changes that state and calls notifyDataSetChanged, so getView runs again for
 * the visible rows and updateView redraws each marker from the new state.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.DiscountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTruckListViewAdapter extends BaseAdapter {

    private static final String TAG = "SelectTruckListViewAdapter";
    // 单选
    public static final int SINGLECHOICE=1;
    // 多选
    public static final int MULTIPLECHOICE=2;
    // 选择车辆
    public static final int SELECTTRUCK = 1;
    // 选择银行卡
    public static final int SELECTBANCK = 2;

    private LayoutInflater layoutInflater;
    /**
     * Changed only through add and clearAll, neither of which refreshes the list; getCount and
     * getItem read it directly.
     */
    private List<DiscountInfo> data = new ArrayList<>();
    private HashMap<String,Boolean> states=new HashMap<String,Boolean>();
    private onItemSelectListener mOnItemSelectListener;

    /**
     * -1 means no row is checked; only single-choice mode reads it. It holds a position, not an
     * item, so clearAll and add leave it pointing at whatever row now has that index.
     */
    private int mCheckedPosition = -1;
    private int selectType = SINGLECHOICE;
    /**
     * The default 0 matches neither show type, so updateView then leaves the three detail rows as
     * the layout or the previous item left them.
     */
    private int showType = 0;

    public int getSelectType() {
        return selectType;
    }

    private OnItemMultipleSelectListener onItemMultipleSelectListener;
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public OnItemMultipleSelectListener getOnItemMultipleSelectListener() {
        return onItemMultipleSelectListener;
    }

    public void setOnItemMultipleSelectListener(OnItemMultipleSelectListener onItemMultipleSelectListener) {
        this.onItemMultipleSelectListener = onItemMultipleSelectListener;
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Out-of-range positions throw from the ArrayList lookup.
     */
    public DiscountInfo getItem(int position) {
        return data.get(position);
    }

    public void setmCheckedPosition(int position) {
        mCheckedPosition = position;
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public SelectTruckListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountViewHolder discountViewHolder;

        // Only a freshly inflated row gets a holder; recycled rows carry theirs as the tag, which
        // updateView reads back.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.select_truck_item, null);
            discountViewHolder = new DiscountViewHolder(convertView);
            convertView.setTag(discountViewHolder);
        } else {
            discountViewHolder = (DiscountViewHolder) convertView.getTag();
        }

        updateView(convertView, getItem(position), position);
        return convertView;
    }

    public void add(DiscountInfo mailAddrListEntity) {
        data.add(mailAddrListEntity);
    }

    public void clearAll() {
        data.clear();
    }

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
        this.mOnItemSelectListener = onItemSelectListener;
    }

    static class DiscountViewHolder {
        DiscountViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.select_dis_rdb)
        TextView selectDisRdb;
        @BindView(R.id.select_truck_rl)
        RelativeLayout selectTruckRl;
        @BindView(R.id.truck_length)
        TextView truckLength;
        @BindView(R.id.truck_no_tv)
        TextView truckNoTv;
        @BindView(R.id.truck_type_tv)
        TextView truckTypeTv;
        @BindView(R.id.truck_status_ll)
        LinearLayout truckStatusLl;
        @BindView(R.id.truck_length_ll)
        LinearLayout truckLengthLl;
        @BindView(R.id.truck_type_ll)
        LinearLayout truckTypeLl;
        @BindView(R.id.truck_status)
        TextView truckStatus;
    }

    /**
     * Each detail field sets both its text and its row visibility on every path, so a recycled row
     * keeps nothing from its previous item. For example a reg_length of "4.2" shows "4.2米" with
     * its row visible, while null or "" clears the text and hides the row.
     */
    private void updateView(View view, DiscountInfo data, final int postion) {
        DiscountViewHolder discountViewHolder = (DiscountViewHolder) view.getTag();
        if (data.getName() != null) {
            discountViewHolder.truckNoTv.setText(data.getName());
        } else {
            discountViewHolder.truckNoTv.setText("");
        }
        if (showType==SELECTTRUCK){
            if (data.getReg_length() != null) {
                if (data.getReg_length().isEmpty()){
                    discountViewHolder.truckLength.setText("");
                    discountViewHolder.truckLengthLl.setVisibility(View.GONE);
                }else {
                    discountViewHolder.truckLengthLl.setVisibility(View.VISIBLE);
                    discountViewHolder.truckLength.setText(data.getReg_length() + "米");
                }
            } else {
                discountViewHolder.truckLength.setText("");
                discountViewHolder.truckLengthLl.setVisibility(View.GONE);
            }
            if (data.getTruck_type__name() != null) {
                if (data.getTruck_type__name().isEmpty()){
                    discountViewHolder.truckTypeTv.setText("");
                    discountViewHolder.truckTypeLl.setVisibility(View.GONE);
                }else {
                    discountViewHolder.truckTypeLl.setVisibility(View.VISIBLE);
                    discountViewHolder.truckTypeTv.setText(data.getTruck_type__name());
                }
            } else {
                discountViewHolder.truckTypeTv.setText("");
                discountViewHolder.truckTypeLl.setVisibility(View.GONE);
            }
            if (data.getTruck_status() != null) {
                if (data.getTruck_status().isEmpty()){
                    discountViewHolder.truckStatus.setText("");
                    discountViewHolder.truckStatusLl.setVisibility(View.GONE);
                }else {
                    discountViewHolder.truckStatusLl.setVisibility(View.VISIBLE);
                    discountViewHolder.truckStatus.setText(data.getTruck_status());
                }
            } else {
                discountViewHolder.truckStatus.setText("");
                discountViewHolder.truckStatusLl.setVisibility(View.GONE);
            }
        }else  if (showType==SELECTBANCK){
            discountViewHolder.truckTypeLl.setVisibility(View.GONE);
            discountViewHolder.truckStatusLl.setVisibility(View.GONE);
            discountViewHolder.truckLengthLl.setVisibility(View.GONE);
        }
        // The marker's drawable is set on every bind, checked or not, so recycled rows never keep
        // a stale checked look.
        if (selectType==SINGLECHOICE){
            if (mCheckedPosition == postion){
                discountViewHolder.selectDisRdb.setBackgroundResource(R.drawable.radiobtn_checked);
            }else {
                discountViewHolder.selectDisRdb.setBackgroundResource(R.drawable.checkbox_normal);
            }
            // A new listener capturing this position replaces the old one on each bind. With row 2
            // checked, tapping row 5 sets 5; tapping 5 again sets -1. The full refresh redraws row
            // 2 as unchecked.
            discountViewHolder.selectTruckRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCheckedPosition == postion){
                        mCheckedPosition = -1;
                        notifyDataSetChanged();
                    }else {
                        mCheckedPosition = postion;
                        notifyDataSetChanged();
                    }
                }
            });
        }else if (selectType==MULTIPLECHOICE){
            // State lives on the item itself, so each row keeps its own selection through
            // scrolling and recycling.
            if (data.isSelected()) {
                discountViewHolder.selectDisRdb.setBackgroundResource(R.drawable.radiobtn_checked);
            }else {
                discountViewHolder.selectDisRdb.setBackgroundResource(R.drawable.checkbox_normal);
            }
            discountViewHolder.selectTruckRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the captured item and writes the same object back at its position;
                    // the listener then receives the item id and its new state.
                    data.setSelected(!data.isSelected());
                    SelectTruckListViewAdapter.this.data.set(postion, data);
                    if (onItemMultipleSelectListener != null) {
                        onItemMultipleSelectListener.onOperateClick(data.getId(),data.isSelected());
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    public interface  OnItemMultipleSelectListener{
        /**
         * 操作状态参数
         * @param id 优惠ID
         * @param isOperate true 选中 false 取消选择
         */
        void onOperateClick(int id,boolean isOperate);
    }
}
