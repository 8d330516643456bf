/*
 * Lists MessageItem rows inside SlideView wrappers whose delete holder reports the row position to
 * a listener. getView builds the wrapper, the content view and a ViewHolder once per row, then
 * reuses them through the tag when the list recycles the row. A slide listener remembers the last
 * row whose slide status was 2 and calls shrink on it when a different row slides, so one
 * remembered row is closed as another moves. Each item keeps a reference to the SlideView
 * currently showing it.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvidex.data.MessageItem;
import com.velvidex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends BaseAdapter {
	private static final String TAG="SlideAdapter";
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	private Context context;
	private onItemDeleteListener mOnItemDeleteListener;
	private LayoutInflater mInflater;
	
	/**
	 * Set only from onSlide when a row reports status 2; shared by all rows created by this
	 * adapter.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	
	public SlideAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void addMessageItem(MessageItem messageItem){
		mMessageItems.add(messageItem);
	}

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
		// Ids are positions, so they shift after removeItem.
		return position;
	}

	public int getMessageId(int position){
	return mMessageItems.get(position).messageId;
	}
	public int getOrderItemId(int position){
		return mMessageItems.get(position).orderId;
	}

	public void removeItem(int position){
		mMessageItems.remove(position);
	}
	private class ViewHolder {
		public TextView title;
		public TextView msg;
		public TextView orderNo;
		public ViewGroup deleteHolder;
		public TextView time;
		public TextView readStatus;

		/**
		 * Lookups run on the SlideView, which holds the inflated item layout as its content, so
		 * they search that layout's views.
		 */
		ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			msg = (TextView) view.findViewById(R.id.message);
			orderNo = (TextView) view.findViewById(R.id.order_no_tv);
			time = (TextView) view.findViewById(R.id.time);
			readStatus = (TextView) view.findViewById(R.id.read_status);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener){
		this.mOnItemDeleteListener = onItemDeleteListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are always SlideViews built below, so the cast holds for any convertView
		// this adapter handed out.
		SlideView slideView = (SlideView) convertView;
		ViewHolder viewHolder;
		mInflater = LayoutInflater.from(context);

		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.item_listview_delete, null);

			slideView = new SlideView(context);
			slideView.setContentView(itemView);

			viewHolder = new ViewHolder(slideView);
			slideView.setOnSlideListener(new SlideView.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {
					// Closes the remembered row only if a different row slid; the same row sliding
					// again is left alone.
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}
					Log.i("左滑", "状态:" + status);
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideView) view;
					}
				}
			});
			slideView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) slideView.getTag();
		}
		MessageItem item = mMessageItems.get(position);
		// Every bind, new or recycled, points the item at its current row and calls fastShrink on
		// it before the texts are filled.
		item.slideView = slideView;
		item.slideView.fastShrink();
		viewHolder.title.setText(item.title);
		viewHolder.orderNo.setText(item.orderNo);
		String t = Utils.messageTime(item.time);
		viewHolder.time.setText(t);
		// Unread items (readFlag 0) show the marker; any other value hides it while keeping its
		// space, since INVISIBLE still takes part in layout.
		if (item.readFlag == 0) {
			viewHolder.readStatus.setVisibility(View.VISIBLE);
		} else {
			viewHolder.readStatus.setVisibility(View.INVISIBLE);
		}
		// Rebound on each bind with this position. The delete listener is not null-checked, so it
		// must be set before any delete click.
		viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnItemDeleteListener.onDeleteClick(position);
			}
		});
		return slideView;
	}

	public interface onItemDeleteListener{
		public void onDeleteClick(int postion);
	}
}
