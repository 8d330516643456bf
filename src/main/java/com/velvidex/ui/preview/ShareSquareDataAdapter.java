/*
 * Renders image items in a RecyclerView using the square cell layout, and reports a tap on any
 * cell to a listener as its adapter position. Remote images go through GlideManagerUtil. Once
 * setIsLoadLocal(true) is called, images load directly with Glide, with a centre crop and a white
 * placeholder. The Context is captured from the first inflated cell and reused for all binds, and
 * the listener must be set before cells can be tapped.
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

public class ShareSquareDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ShareDataAdapter";
    private List<InvoiceImageItem> baseItem;
    private boolean mViewType;
    private View view;
    private onItemDeleteListener mOnItemDeleteListener;
    private boolean mIsLoadLocal = false;

    private Context mContext;

    public ShareSquareDataAdapter(List<InvoiceImageItem> baseItem) {
        this.baseItem = baseItem;
    }

    /**
     * Auto-unboxing means a null argument throws NullPointerException.
     */
    public void setIsLoadLocal(Boolean isLoadLocal) {
        mIsLoadLocal = isLoadLocal;
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteClickListener) {
        this.mOnItemDeleteListener = onItemDeleteClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates rv_item_square without attaching it, because RecyclerView attaches the holder's
        // view itself.
        setView(parent, R.layout.rv_item_square);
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
        // When loading remotely, both holder branches call GlideManagerUtil with identical
        // arguments: URL, white color twice, the ImageView and 0.
        if (!mIsLoadLocal) {
            if (holder instanceof ItemViewHolder) {
                String mUrl = baseItem.get(position).imageUrl;
                GlideManagerUtil.glideLoader(mContext, mUrl, com.just.agentweb.R.color.white, com.just.agentweb.R.color.white, ((ItemViewHolder) holder).mImageView, 0);
            } else {
                String mUrl = baseItem.get(position).imageUrl;
                GlideManagerUtil.glideLoader(mContext, mUrl, com.just.agentweb.R.color.white, com.just.agentweb.R.color.white, ((ItemViewHolder) holder).mImageView, 0);
            }
        } else {
            // For local loading, Glide receives the stored string directly, cropped to the centre,
            // with white shown until it loads.
            String mUrl = baseItem.get(position).imageUrl;

            RequestOptions options = new RequestOptions().centerCrop().placeholder(com.just.agentweb.R.color.white);
            Glide.with(mContext).load(mUrl).apply(options).into(((ItemViewHolder) holder).mImageView);
        }
    }


    @Override
    public int getItemCount() {
        // The size comes from the list held by reference, so changes to that list need a matching
        // notify call.
        return baseItem.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_square_imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION (-1) during removal or a pending layout. A
                    // tap throws NullPointerException if setOnItemDeleteClickListener was never
                    // called.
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
