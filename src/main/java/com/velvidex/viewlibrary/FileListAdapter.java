/*
 * Shows Bean entries in a ListView as rows of an icon and a name. getView inflates a row once,
 * keeps its two views in a ViewHolder on the row tag, and calls updateView to set the name and
 * load the icon. Entries are added and cleared through add and clearAll, which do not refresh the
 * list themselves.
 */
package com.velvidex.viewlibrary;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private List<Bean> data = new ArrayList<>();
    private final static String TAG = "FileListAdapter";
    private Context context;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Bean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the Bean's own id, so ids are whatever the caller assigned, duplicates included.
        return data.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_list_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        updateView(convertView, getItem(position));
        return convertView;
    }

    private void updateView(View convertView, final Bean item) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //文本
        holder.mTextViewValue.setText(item.name);
        // A non-null icon is handed to GlideUtils, which loads it asynchronously and uses the main
        // background color as both placeholder and error image. A null icon shows the bundled
        // no_image drawable at once.
        if (item.icon != null) {
            Log.d(TAG, "load imag " + item.icon);
            //使用Glide加载图片
            GlideUtils.initImageWithFileCache(context, item.icon, holder.mImageViewPic);

        } else {
            //使用资源图片
            holder.mImageViewPic.setImageResource(R.drawable.no_image);
        }
    }

    public void add(Bean item) {
        data.add(item);
    }

    public void clearAll() {
        data.clear();
    }

    public static class ViewHolder {
        private final ImageView mImageViewPic;
        private final TextView mTextViewValue;

        public ViewHolder(View view) {
            mImageViewPic = (ImageView) view.findViewById(R.id.iv_icon);
            mTextViewValue = (TextView) view.findViewById(R.id.value_view);
        }
    }

    /**
     * Plain data record; this adapter reads only id, icon and name.
     */
    public static class Bean {
        public int id;
        public String icon; //图标，可以为本地文件、网络URL
        public String name;
        public String url;
        public String value;
    }
}
