/*
 * Turns a list of LogisticsInfo entries into timeline rows for a list view. Callers fill the
 * backing list with add() or empty it with clearAll(). getView inflates a new row or reuses one,
 * and keeps its child views in a ViewHolder stored as the row's tag. updateView then draws the
 * status icon, the two connector lines, the info text and the date from the entry at that
 * position.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvidex.data.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderPayStatusListViewAdapter extends BaseAdapter {
	
	private static final String TAG = OrderPayStatusListViewAdapter.class.getSimpleName();

	private LayoutInflater layoutInflater;
	/**
	 * Backing list read by getCount, getItem and getView; entries keep the order in which add()
	 * was called.
	 */
	private List<LogisticsInfo> data = new ArrayList<LogisticsInfo>();
	
	public OrderPayStatusListViewAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LogisticsInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// With a null parent, the layout params of the row XML's root are not applied to the
			// inflated row.
			convertView = layoutInflater.inflate(R.layout.pay_status_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.orderImageStatus = (ImageView) convertView.findViewById(R.id.iv_new);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date_time);
			viewHolder.info = (TextView) convertView.findViewById(R.id.tv_info);
			viewHolder.shortLine = (TextView) convertView.findViewById(R.id.v_short_line);
			viewHolder.longLine = (TextView) convertView.findViewById(R.id.v_long_line);
			
			convertView.setTag(viewHolder);
		}else{
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Runs for both new and recycled rows, so every value updateView sets is taken from the
		// current item instead of being left over from an earlier position.
		updateView(convertView, getItem(position));
		
		return convertView;
	}

	public void add(LogisticsInfo logisticsInfo) {
		data.add(logisticsInfo);
	}

	public void clearAll() {
		data.clear();
	}
	
	private void updateView(View convertView, LogisticsInfo item) {
		// Depends on getView having stored the ViewHolder as the tag of every row it returns.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		//设置状态图标
		if(item.isLatest())//最新时间
			viewHolder.orderImageStatus.setImageResource(R.drawable.ico_finished_current);
		else
			viewHolder.orderImageStatus.setImageResource(R.drawable.ico_finished);
		
		// Both lines are made visible first because a recycled row may still have one hidden from
		// an earlier item. The latest entry then hides its short line and the first entry hides
		// its long line, so an entry that is both latest and first hides both lines.
		viewHolder.shortLine.setVisibility(View.VISIBLE);
		viewHolder.longLine.setVisibility(View.VISIBLE);
		if(item.isLatest())
			viewHolder.shortLine.setVisibility(View.INVISIBLE);
		if(item.isFirst())
			viewHolder.longLine.setVisibility(View.INVISIBLE);
		
		viewHolder.info.setText(item.getInfo());
		viewHolder.date.setText(item.getDate());
	}

	private class ViewHolder {
		public TextView longLine;
		public TextView shortLine;
		public ImageView orderImageStatus;
		public TextView info;
		public TextView date;
	}

}
