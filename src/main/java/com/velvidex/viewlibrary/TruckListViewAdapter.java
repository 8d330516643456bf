/*
 * Supplies truck rows to an Android list. It keeps an in-memory list of TruckItem, inflates or
 * reuses a row view per position, and fills that view through a ViewHolder stored in the view's
 * tag. Callers fill the list with add or clearAll, and the delete and default methods change it
 * and call notifyDataSetChanged to redraw. Taps on a row's delete area, body or default tag go to
 * the registered OnItemOperateClickListener as an operation code plus the row position.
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

import com.velvidex.data.TruckItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class TruckListViewAdapter extends BaseAdapter {

    private static final String TAG = "TruckListViewAdapter";
    /**
     * Operation codes passed as type to onOperateClick. updateView sends VIEWDETAIL (3) from this
     * group, and DEFAULT (1) and DELETE (2) from the pair below.
     */
    public static final int RUSHORDER = 0;
    public static final int SUBMITPRICE = 1;
    public static final int VIEWPRICE = 2;
    public static final int VIEWDETAIL = 3;
    public static final int DEFAULT = 1;
    public static final int DELETE = 2;
    private LayoutInflater layoutInflater;

    //是否显示 设置默认字样
    private boolean showDefault = true;

    /**
     * Backing rows in display order. getCount, getItem and the position handed to listeners all
     * index into this list.
     */
    private List<TruckItem> data = new ArrayList<>();

    private onItemSelectListener mOnItemSelectListener;
    /**
     * Receives the row taps set up in updateView. It may stay null, in which case those taps are
     * ignored.
     */
    private OnItemOperateClickListener mOnItemOperateClickListener;


    /**
     * 构造函数
     *
     * @param context
     */
    public TruckListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public boolean isShowDefault() {
        return showDefault;
    }

    public void setShowDefault(boolean showDefault) {
        this.showDefault = showDefault;
    }

    public void setOnItemOperateClickListener(OnItemOperateClickListener onItemOperateClickListener) {
        mOnItemOperateClickListener = onItemOperateClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TruckItem getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means no row is available for reuse, so one is inflated and a new holder is
        // bound into its tag. A reused view already carries its holder, which updateView reads
        // back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.truck_list_item, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
        }
        updateView(view, getItem(position), position);
        return view;
    }


    public void add(TruckItem object) {
        data.add(object);
    }

    public void clearAll() {
        data.clear();
    }

    public void cancelSource(int position) {
        if (data.size() > position) {

        }
    }

    /**
     * Returns the list index of the first locked item, not its truck id. Returns -1 when the list
     * is empty or nothing is locked. Example: locked flags [false, true, true] give 1.
     */
    public int getDefaultTruckId() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isLocked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions at or past the end leave the list unchanged, but the list is still redrawn.
     */
    public void deleteItem(int position) {
        if (data.size() > position) {
            data.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes items by truck id rather than by position, then redraws.
     */
    public void deleteTruckItem(int truck_id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTruck_id() == truck_id) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Locks the item with the given truck id and unlocks the others. Example: ids [5, 7, 9] with 7
     * lock index 1 and clear indexes 0 and 2. If no id matches, every item ends up unlocked.
     */
    public void defaultTruckItem(int truck_id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTruck_id() == truck_id) {
                TruckItem item = data.get(i);
                item.setLocked(true);
                data.set(i, item);
            } else {
                TruckItem item = data.get(i);
                if (item.isLocked()) {
                    item.setLocked(false);
                }
                data.set(i, item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callback for selecting a row by position, registered through setOnItemSelectClickListener.
     */
    public interface onItemSelectListener {
        void onSelectClick(int position);
    }

    public void setOnItemSelectClickListener(onItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * Callback for a row action. type is DELETE, VIEWDETAIL or DEFAULT, and position is the row's
     * index in the list when it was last bound.
     */
    public interface OnItemOperateClickListener {
        void onOperateClick(int type, int position);
    }

    /**
     * 加载item数据
     *
     * @param view
     * @param item
     * @param position
     */
    private void updateView(View view, TruckItem item, final int position) {
        // Listeners are set again on each bind, replacing those from the row's previous position.
        // A recycled view therefore reports the position it now shows.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.deleteIcoLl.setOnClickListener(new OnMultiClickListener(300) {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(DELETE, position);
                }
            }
        });
        holder.selectRl.setOnClickListener(new OnMultiClickListener(300) {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(VIEWDETAIL, position);
                }
            }
        });
        // The tag's background shows whether this item is the locked (default) one. showDefault
        // below only decides whether the tag is visible.
        if (item.isLocked()) {
            holder.defaultTv.setBackgroundResource(R.drawable.tag_default);
        } else {
            holder.defaultTv.setBackgroundResource(R.drawable.tag_default_gray);
        }
        if (!showDefault) {
            holder.defaultTv.setVisibility(View.GONE);
        } else {
            holder.defaultTv.setVisibility(View.VISIBLE);
        }
        // A null name is shown as empty text, so a recycled row never keeps the previous truck's
        // name.
        if (item.getName() != null) {
            holder.truckNoTv.setText(item.getName());
        } else {
            holder.truckNoTv.setText("");
        }
        // Length, factory and status follow one pattern: null or empty text clears the text and
        // hides the whole container, and any other value shows the container. Length gets the
        // metre unit appended, so "4.2" displays as 4.2米.
        if (item.getLength() != null) {
            if (item.getLength().isEmpty()) {
                holder.truckLength.setText("");
                holder.truckLengthLl.setVisibility(View.GONE);
            } else {
                holder.truckLengthLl.setVisibility(View.VISIBLE);
                holder.truckLength.setText(item.getLength() + "米");
            }
        } else {
            holder.truckLength.setText("");
            holder.truckLengthLl.setVisibility(View.GONE);
        }
        if (item.getFactory() != null) {
            if (item.getFactory().isEmpty()) {
                holder.truckTypeTv.setText("");
                holder.truckTypeLl.setVisibility(View.GONE);
            } else {
                holder.truckTypeLl.setVisibility(View.VISIBLE);
                holder.truckTypeTv.setText(item.getFactory());
            }
        } else {
            holder.truckTypeTv.setText("");
            holder.truckTypeLl.setVisibility(View.GONE);
        }
        if (item.getTruckStatus() != null) {
            if (item.getTruckStatus().isEmpty()) {
                holder.truckStatus.setText("");
                holder.truckStatusLl.setVisibility(View.GONE);
            } else {
                holder.truckStatusLl.setVisibility(View.VISIBLE);
                holder.truckStatus.setText(item.getTruckStatus());
            }
        } else {
            holder.truckStatus.setText("");
            holder.truckStatusLl.setVisibility(View.GONE);
        }
        // Only unlocked items report DEFAULT. The lock state of the item bound here is checked at
        // tap time, so tapping the tag of the current default does nothing.
        holder.defaultTv.setOnClickListener(new OnMultiClickListener(300) {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null && !item.isLocked()) {
                    mOnItemOperateClickListener.onOperateClick(DEFAULT, position);
                }
            }
        });

    }

    //listview缓存控件
    static class ViewHolder {
        @BindView(R2.id.truck_no_tv)
        TextView truckNoTv;
        @BindView(R2.id.truck_length)
        TextView truckLength;
        @BindView(R2.id.default_tv)
        public TextView defaultTv;
        @BindView(R2.id.truck_type_tv)
        public TextView truckTypeTv;
        @BindView(R2.id.delete_tv)
        public TextView deleteTv;
        @BindView(R2.id.layout_truck_no)
        public LinearLayout layoutTruckNo;
        @BindView(R2.id.delete_ico_ll)
        public LinearLayout deleteIcoLl;
        @BindView(R2.id.truck_status_ll)
        LinearLayout truckStatusLl;
        @BindView(R2.id.truck_length_ll)
        LinearLayout truckLengthLl;
        @BindView(R2.id.truck_type_ll)
        LinearLayout truckTypeLl;
        @BindView(R2.id.truck_status)
        TextView truckStatus;
        @BindView(R2.id.select_rl)
        RelativeLayout selectRl;

        /**
         * Fills the fields from the inflated row at once. The holder is then kept in the row's tag
         * and reused on every rebind.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }


    }
}
