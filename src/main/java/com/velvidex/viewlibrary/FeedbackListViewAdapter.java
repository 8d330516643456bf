/*
 * Binds a list of FeedbackItem records to ListView rows, each showing a reformatted feedback date
 * and the feedback text. Items are appended with add and removed with clearAll. getView reuses
 * recycled rows through a view holder kept in the row tag, and updateView fills that holder for
 * the row's position. Tapping a row reports its position to the OnItemOperateClickListener, if one
 * is set.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvidex.data.FeedbackItem;
import com.velvidex.ui.overwrite.OnMultiClickListener;
import com.rich.library.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackListViewAdapter extends BaseAdapter {
    @SuppressWarnings({"unused"})
    private static final String TAG = "FeedbackListViewAdapter";

    //ListView的Item操作点击事件。
    private FeedbackListViewAdapter.OnItemOperateClickListener mOnItemOperateClickListener;



    /**
     * Can be set or replaced at any time. Rows read this field when they are tapped, so rows that
     * are already bound use the new listener.
     */
    public void setOnItemOperateClickListener(FeedbackListViewAdapter.OnItemOperateClickListener onItemOperateClickListener) {
        mOnItemOperateClickListener = onItemOperateClickListener;
    }
    private List<FeedbackItem> data = new ArrayList<FeedbackItem>();
    private LayoutInflater layoutInflater;
    public FeedbackListViewAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the layout's root are not
            // applied against the ListView.
            convertView = layoutInflater.inflate(R.layout.feedback_item_list, null);
            FeedbackListViewAdapter.FeedbackViewHolder mViewHolder = new FeedbackListViewAdapter.FeedbackViewHolder();

            //反馈信息
            mViewHolder.feedItemLinearLayout = (LinearLayout)convertView.findViewById(R.id.feedback_ll);
            mViewHolder.mFeedbackDate = (TextView)convertView.findViewById(R.id.feedback_date_tv);
            mViewHolder. mFeedbackContent = (TextView)convertView.findViewById(R.id.feedback_content);

            // updateView reads this holder back, so any recycled row passed in must have been
            // built by this adapter.
            convertView.setTag(mViewHolder);
        } else {
            FeedbackListViewAdapter.FeedbackViewHolder mViewHolder = (FeedbackListViewAdapter.FeedbackViewHolder) convertView.getTag();
        }
        updateView(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Appends without notifying the list. Call notifyDataSetChanged afterwards for the rows to
     * redraw.
     */
    public void add(FeedbackItem json) {
        data.add(json);
    }

    public void clearAll() {
        data.clear();
    }

    private void updateView(View convertView, final FeedbackItem json, final int position) {
        FeedbackListViewAdapter.FeedbackViewHolder holder = (FeedbackListViewAdapter.FeedbackViewHolder) convertView.getTag();

        //反馈时间
        String dateTime = "";
        // A null date, or one whose parse or format step throws, leaves the date text empty. This
        // also replaces any text left over from a recycled row.
        if (null != json.getFeedbackDate()) {
            try {
                Date date = Util.converToYMDHMSDate(json.getFeedbackDate());
                dateTime =  Util.converToYMDHMString(date);
            } catch (Exception ex) {

            }
        }
        holder.mFeedbackDate.setText(dateTime);


        //内容
        holder.mFeedbackContent.setText(json.getFeedbackContent());
        // A new click listener is set on every bind, replacing the one from the row's earlier
        // position, so the captured position always matches the item shown.
        holder.feedItemLinearLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemOperateClickListener != null) {
                    mOnItemOperateClickListener.onOperateClick(position);
                }
            }
        });




    }

    /**
     * Receives the adapter position of the tapped row; pass it to getItem to get the item.
     */
    public static interface OnItemOperateClickListener {
        public void onOperateClick(int position);
    }

    public class FeedbackViewHolder {
        //反馈
        public LinearLayout feedItemLinearLayout;

        public TextView mFeedbackDate;
        public TextView mFeedbackContent;

    }
}
