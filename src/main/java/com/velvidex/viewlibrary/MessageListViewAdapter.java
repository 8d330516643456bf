/*
 * Shows a list of ListAdapterItem rows, each with content text, an optional date and bold styling
 * for unread items, and reports taps to a registered listener. Callers fill the backing list with
 * add and clearAll and then refresh it. getView reuses recycled row views through a holder stored
 * in the view tag, and updateView rebinds every field. The type field decides whether dates show.
 * setRead, setReadAll and deleteItemFromId refresh the list themselves, while add, clearAll and
 * deleteItem leave that to the caller.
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

import com.velvidex.data.ListAdapterItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListViewAdapter extends BaseAdapter {

    private static final String TAG = "MessageListViewAdapter";

    /**
     * Values for type: MESSAGE shows the date line, and any other value, NEWS included, hides it.
     */
    public static final int MESSAGE = 1;
    public static final int NEWS = 2;

    private List<ListAdapterItem> data = new ArrayList<>();

    private LayoutInflater layoutInflater;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private int type = MESSAGE;

    public MessageListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置按钮点击事件监听接口
     */
    public interface OnItemOperateClickListener {
        void onOperateClick(int type, int pos);
    }

    private OnItemOperateClickListener mOnItemOperateClickListener;

    public void setOnItemOperateClickListener(OnItemOperateClickListener listener) {
        this.mOnItemOperateClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ListAdapterItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /*
        绘制界面，加载消息列表布局，调用更新子控件方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is nothing to recycle. The holder is kept in
            // the view tag so updateView can read it back for both new and reused rows.
            convertView = layoutInflater.inflate(R.layout.message_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateView(convertView, getItem(position), position);
        return convertView;
    }

    /*
        添加数据
     */
    public void add(ListAdapterItem item) {
        data.add(item);
    }

    /*
        删除所有数据
     */
    public void clearAll() {
        data.clear();
    }

    /**
     * 标记消息已读
     *
     * @param id
     */
    public void setRead(int id) {
        // Marks every item whose id matches, not just the first. With no match the list is still
        // refreshed.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                ListAdapterItem item = data.get(i);
                item.setRead(true);
                data.set(i, item);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 标记全部消息已读
     */
    public void setReadAll() {
        for (int i = 0; i < data.size(); i++) {
            ListAdapterItem item = data.get(i);
            item.setRead(true);
            data.set(i, item);
        }
        this.notifyDataSetChanged();
    }


    /**
     * 删除item
     *
     * @param position
     */
    public void deleteItem(int position) {
        // Positions at or past the end are ignored, but a negative position throws
        // IndexOutOfBoundsException. The list is not refreshed here.
        if (data.size() > position) {
            data.remove(position);
        }
    }

    /**
     * 按id删除item
     *
     * @param id
     */
    public void deleteItemFromId(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                data.remove(i);
            }
        }
        this.notifyDataSetChanged();
    }

    /*
        按键点击监听
     */
    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    private MessageListViewAdapter.onItemSelectListener mOnItemSelectListener;

    public void setOnItemSelectClickListener(MessageListViewAdapter.onItemSelectListener listener) {
        this.mOnItemSelectListener = listener;
    }

    /*
        更新子控件信息
     */
    private void updateView(final View convertView, final ListAdapterItem item, final int position) {
        MessageListViewAdapter.ViewHolder holder = (MessageListViewAdapter.ViewHolder) convertView.getTag();
        holder.contentTv.setText(item.getContent());
        // Visibility is set in both branches because a recycled row keeps whatever visibility it
        // had when last bound, for example after setType changed the mode.
        if (type == MESSAGE) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(item.getDate());
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // Bold is turned off explicitly for read items; otherwise a recycled view that last showed
        // an unread row would stay bold.
        if (!item.isRead()){
            holder.date.getPaint().setFakeBoldText(true);
            holder.contentTv.getPaint().setFakeBoldText(true);
        }else{
            holder.date.getPaint().setFakeBoldText(false);
            holder.contentTv.getPaint().setFakeBoldText(false);
        }


        // Both the text and its container report the same event, with a fixed type of 1 and the
        // position captured at bind time. Listeners are replaced on each bind, so a recycled row
        // reports its current position. Nothing is reported while no listener is set.
        holder.contentTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null){
                    mOnItemOperateClickListener.onOperateClick(1, position);
                }
            }
        });

        holder.messageLl.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null){
                    mOnItemOperateClickListener.onOperateClick(1, position);
                }
            }
        });

    }


    static class ViewHolder {
        @BindView(R.id.date)
        public TextView date;
        @BindView(R.id.content_tv)
        public TextView contentTv;
        @BindView(R.id.message_ll)
        public LinearLayout messageLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
