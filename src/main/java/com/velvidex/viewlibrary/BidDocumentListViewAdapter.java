/*
 * Backs a ListView of bidding records. getView inflates bidding_list_item once per row, binds its
 * views into a ViewHolder through ButterKnife and keeps that holder as the tag. updateView then
 * fills the row from the BiddingAdapterItem at the position. Each bind sets the status text and a
 * background chosen by status code, sets whether the bid and waybill buttons are visible, and
 * attaches click listeners. Those listeners report the button kind and row position to an
 * OnItemOperateClickListener, and the type field decides whether the bid button is shown.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvidex.data.BiddingAdapterItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class BidDocumentListViewAdapter extends BaseAdapter {
    private static final String TAG = "BDListViewAdapter";
    private LayoutInflater layoutInflater;
    private List<BiddingAdapterItem> data = new ArrayList<>();
    private OnItemOperateClickListener mOnItemOperateClickListener;
    private onItemSelectListener mOnItemSelectListener;
    /**
     * START and END are values for type, while OPBID and VIEWBID are separate codes passed to
     * onOperateClick, so OPBID sharing the value 1 with END does not mix them up.
     */
    public static final int START = 0;//开始
    public static final int END = 1;//结束
    public static final int OPBID = 1;
    public static final int VIEWBID = 2;
    private int type = START;

    public BidDocumentListViewAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Until a listener is set, button taps are ignored.
     */
    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemDeleteClickListener) {
        this.mOnItemOperateClickListener = onItemDeleteClickListener;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public BiddingAdapterItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The holder is bound once per inflated row; a recycled row takes it back from the tag.
        if (null == convertView) {
            convertView = this.layoutInflater.inflate(R.layout.bidding_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        this.updateView(convertView, this.getItem(position), position);

        return convertView;
    }

    public void add(BiddingAdapterItem item) {
        this.data.add(item);
    }

    public void clearAll() {
        this.data.clear();
    }

    /**
     * Removes entries whose bidding ID equals id and then notifies the list itself; add and
     * clearAll instead leave notifyDataSetChanged to the caller.
     */
    public void deleteItemFromId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getBiddingID() == id) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectClickListener) {
        this.mOnItemSelectListener = onItemSelectClickListener;
    }

    /**
     * Status codes read from getBiddingStatusCode; they pick the status background and whether the
     * waybill button shows.
     */
    private static final int UNBID = 1;//已取消
    private static final int BIDDING = 2;//竞标中
    private static final int ENDBIDDIND = 3;//竞标结束
    private static final int BID = 4;//已中标


    private void updateView(View convertView, final BiddingAdapterItem item, final int position) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Null fields are written as "" rather than skipped, because a recycled row would
        // otherwise keep the previous record's text.
        if (item.getBiddingCode() != null) {
            viewHolder.biddingCode.setText(item.getBiddingCode());//竞标单号
        } else {
            viewHolder.biddingCode.setText("");
        }
        if (item.getBiddingStatus() != null) {
            viewHolder.bidStatus.setText(item.getBiddingStatus());//竞标状态
        } else {
            viewHolder.bidStatus.setText("");
        }
        // Cancelled and ended bids hide the waybill button, while bidding, won and any unknown
        // code show it; for example, code 3 gives the gray background and no waybill button.
        switch (item.getBiddingStatusCode()) {
            case UNBID:
                viewHolder.bidStatus.setBackgroundResource(R.drawable.order_orange_shape_corner);
                viewHolder.viewWaybillLl.setVisibility(View.GONE);
                break;
            case BIDDING:
                viewHolder.viewWaybillLl.setVisibility(View.VISIBLE);
                viewHolder.bidStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                break;
            case ENDBIDDIND:
                viewHolder.viewWaybillLl.setVisibility(View.GONE);
                viewHolder.bidStatus.setBackgroundResource(R.drawable.order_gray_shape_corner);
                break;
            case BID:
                viewHolder.viewWaybillLl.setVisibility(View.VISIBLE);
                viewHolder.bidStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                break;
            default:
                viewHolder.viewWaybillLl.setVisibility(View.VISIBLE);
                viewHolder.bidStatus.setBackgroundResource(R.drawable.order_start_shape_corner);
                break;
        }

        if (item.getBiddingStatus() != null) {
            viewHolder.bidStatus.setText(item.getBiddingStatus());//竞标状态
        } else {
            viewHolder.bidStatus.setText("");
        }
        if (item.getBidCompany() != null) {
            viewHolder.companyTv.setText(item.getBidCompany());//公司名称
        } else {
            viewHolder.companyTv.setText("");
        }
        if (item.getUserTel() != null) {//竞标人联系电话
            viewHolder.bidderTelTv.setText(item.getUserTel());
        } else {
            viewHolder.bidderTelTv.setText("");
        }
        if (item.getBidder() != null) {//竞标人
            viewHolder.bidderTv.setText(item.getBidder());
        } else {
            viewHolder.bidderTv.setText("");
        }
        if (item.getRemark() != null) {//备注
            viewHolder.remarkTv.setText(item.getRemark());
        } else {
            viewHolder.remarkTv.setText("");
        }
        if (item.getExpirationDate() != null) {//截标时间
            viewHolder.endBidTime.setText(item.getExpirationDate());
        } else {
            viewHolder.endBidTime.setText("");
        }
        // Only START shows the bid button; END or any other type hides it.
        if (type == START) {
            viewHolder.biddingLinerLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.biddingLinerLayout.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        viewHolder.biddingLinerLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(OPBID, position);
                }
            }
        });
        viewHolder.viewWaybillLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(VIEWBID, position);
                }
            }
        });
    }

    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    /**
     * The fields must stay non-private so that ButterKnife's generated binding can assign them;
     * ButterKnife.bind fills them from the row view.
     */
    static class ViewHolder {
        @BindView(R.id.bidding_code)
        public TextView biddingCode;

        @BindView(R.id.op_tv)
        public TextView bidStatus;

        @BindView(R.id.company_tv)
        public TextView companyTv;

        @BindView(R.id.end_time_tv)
        public TextView endBidTime;

        @BindView(R.id.bidder_tv)
        public TextView bidderTv;

        @BindView(R.id.bidderTel_tv)
        public TextView bidderTelTv;

        @BindView(R.id.remark_tv)
        public TextView remarkTv;

        @BindView(R.id.bidding_ll)
        public LinearLayout biddingLinerLayout;

        @BindView(R.id.view_waybill_ll)
        public LinearLayout viewWaybillLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * what is OPBID for the bid button or VIEWBID for the waybill button, and pos is the row's
     * position in the adapter.
     */
    public interface OnItemOperateClickListener {
        void onOperateClick(int what, int pos);
    }
}
