/*
 * Shows a list of image items in a RecyclerView with one image cell per row, and passes a tap on a
 * row to a listener as that row's position. Images are loaded through GlideManagerUtil by default.
 * After setIsLoadLocal(true), they are loaded directly with Glide, with a centre crop and a white
 * placeholder. The Context used for loading is taken from the first inflated view and kept for
 * every later bind. The listener has to be set before any row is tapped.
 */
package com.velvidex.ui.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.preview.entity.InvoiceImageItem;

import java.util.List;

import utils.GlideManagerUtil;

public class ShareDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ShareDataAdapter";
    private List<InvoiceImageItem> baseItem;
    private boolean mViewType;
    private View view;
    private onItemDeleteListener mOnItemDeleteListener;
    private boolean mIsLoadLocal = false;

    private Context mContext;

    public ShareDataAdapter(List<InvoiceImageItem> baseItem) {
        this.baseItem = baseItem;
    }

    /**
     * The Boolean is unboxed when it is assigned, so passing null throws NullPointerException.
     */
    public void setIsLoadLocal(Boolean isLoadLocal) {
        mIsLoadLocal = isLoadLocal;
    }

    //设置删除按钮的点击事件
    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteClickListener) {
        this.mOnItemDeleteListener = onItemDeleteClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated into the shared view field and then wrapped. Passing attach=false
        // leaves it to RecyclerView to add the view to the parent.
        setView(parent, R.layout.rv_item_two);
        if (mContext == null) {
            mContext = view.getContext();
        }
        return new ItemViewHolder(view);
    }

    private void setView(ViewGroup parent, int resId) {
        view = (LayoutInflater.from(parent.getContext())).inflate(resId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // On the remote path, both holder branches make the same call: the item's URL, the white
        // color resource as both of the first two resources, the target ImageView and 0.
        if (!mIsLoadLocal) {
            if (holder instanceof ItemViewHolder) {
                String mUrl = baseItem.get(position).imageUrl;
                GlideManagerUtil.glideLoader(mContext, mUrl, com.just.agentweb.R.color.white, com.just.agentweb.R.color.white, ((ItemViewHolder) holder).mImageView, 0);
            } else {
                String mUrl = baseItem.get(position).imageUrl;
                GlideManagerUtil.glideLoader(mContext, mUrl, com.just.agentweb.R.color.white, com.just.agentweb.R.color.white, ((ItemViewHolder) holder).mImageView, 0);
            }
        } else {
            // On the local path, the URL string goes straight to Glide, and centerCrop fills the
            // cell while the white placeholder shows.
            String mUrl = baseItem.get(position).imageUrl;

            RequestOptions options = new RequestOptions().centerCrop().placeholder(com.just.agentweb.R.color.white);
            Glide.with(mContext).load(mUrl).apply(options).into(((ItemViewHolder) holder).mImageView);
        }
    }


    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor. Because only the reference is kept,
        // callers who change that list must notify the adapter.
        return baseItem.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a row is
                    // being removed or is waiting for layout. If no listener was set, a tap throws
                    // NullPointerException.
                    mOnItemDeleteListener.onOperateClick(getAdapterPosition());
                }
            });
        }
    }

    //设置删除点击事件监听器
    public interface onItemDeleteListener {
        void onOperateClick(int position);
    }
}
