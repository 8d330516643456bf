/*
 * Shows a list of MessageItem rows with a title, an order or waybill number, a formatted time and
 * an unread marker. Items are added and cleared directly on the backing list, and position-based
 * getters return the message and order ids for a given row. getView reuses recycled rows through a
 * holder kept in the view tag and rebinds every field each time.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvidex.data.MessageItem;
import com.velvidex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageSlideAdapter extends BaseAdapter {

    private static final String TAG = "MessageSlideAdapter";

    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    private LayoutInflater mInflater;

    /**
     * User ids compared against item.userId: 3 and 5 show the waybill number, while 4, like any
     * other value, gets the order number.
     */
    private int DRIVER = 3;
    private int USER = 4;
    private int CARRIER = 5;
    private Context context;

    public MessageSlideAdapter(Context context) {
        this.context = context;
    }

    /**
     * 按键删除接口
     */
    public  interface onItemDeleteListener{
        void onDeleteClick(int i);
    }

    private MessageSlideAdapter.onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteClickListener(MessageSlideAdapter.onItemDeleteListener listener) {
        this.mOnItemDeleteListener = listener;
    }
    /*
        添加item
     */
    public void addMessageItem(MessageItem item){
        mMessageItems.add(item);
    }

    /*
        清空所有item
     */
    public void clearAll(){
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
        return position;
    }

    /**
     * 获取messageid
     * @param pos
     */

    public int getMessageId(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the list, as does
        // getOrderItemId.
        return mMessageItems.get(pos).messageId;
    }

    /**
     * 获取对应的订单id
     *
     * @param position
     */

    public int getOrderItemId(int position) {
        return mMessageItems.get(position).orderId;
    }

    /**
     * 删除item条目
     * @param position
     */
    public void removeItem(int position) {
        // Shifts later items down one position and does not refresh the list, so positions
        // captured before this call then point one row further on.
        mMessageItems.remove(position);
    }

    /**
     * view显示
     * @param position
     * @param convertView
     * @param parent
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // The inflater is fetched from the stored context on every call, so the constructor needs
        // only the context.
        mInflater=LayoutInflater.from(context);
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_listview_delete, null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        MessageItem item = mMessageItems.get(position);
        holder.title.setText(item.title);
        // 司机和承运方显示运单号，其他显示订单号
        if(item.userId == DRIVER ||item.userId == CARRIER){
            holder.msg.setText("运单号：");
            holder.orderNo.setText(item.subOrderNo);
        }else {
            holder.msg.setText("订单号：");
            holder.orderNo.setText(item.orderNo);
        }
        String date = Utils.messageTime(item.time);

        holder.time.setText(date);
        // Only readFlag 0 counts as unread. INVISIBLE hides the marker but keeps its space, so the
        // row layout does not shift between read and unread rows.
        if(item.readFlag == 0){
            holder.readStatus.setVisibility(View.VISIBLE);
        }else {
            holder.readStatus.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

/*
    内部类控件缓冲
 */
    private class ViewHolder{
        public TextView title;
        public TextView msg;
        public TextView orderNo;
        public TextView time;
        public TextView readStatus;
        ViewHolder(View view){
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.message);
            orderNo = (TextView) view.findViewById(R.id.order_no_tv);
            time = (TextView) view.findViewById(R.id.time);
            readStatus = (TextView) view.findViewById(R.id.read_status);
        }
    }

}
