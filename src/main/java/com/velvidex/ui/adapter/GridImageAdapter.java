/*
 * Shows list as picture cells and, while it holds fewer than selectMax entries, one trailing add
 * tile at position list.size(). onBindViewHolder wires the add tile to the add listeners, or loads
 * a picture with Glide and wires its delete button. The delete button removes entries from the
 * very list passed to setList, so the caller's list shrinks too.
 */
package com.velvidex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvidex.runhuadriver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked images (PictureSelector's LocalMedia) as a grid, followed by one trailing add
 * tile while list holds fewer than selectMax entries.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public final static int TYPE_CAMERA = 1;

    public final static int TYPE_PICTURE = 2;

    /**
     * Any caller-chosen value; it is only passed back through onAddPicClickWithId when the add
     * tile is tapped.
     */
    private int id = 0;

    private LayoutInflater mInflater;

    private onAddPicClickListener mOnAddPicClickListener;

    private onAddPicClickWithIdListener mOnAddPicClickWithIdListener;

    /**
     * setSelectMax does not notify, so the grid shows a new cap only after the next refresh.
     */
    private int selectMax = 9;

    private List<LocalMedia> list = new ArrayList<>();

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list itself, not a copy, and does not notify; deletions made in this
     * adapter change that same list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setmOnAddPicClickWithIdListener(onAddPicClickWithIdListener mOnAddPicClickWithIdListener) {
        this.mOnAddPicClickWithIdListener = mOnAddPicClickWithIdListener;
    }

    @Override
    public int getItemCount() {
        // Example: selectMax 9 and 3 pictures give 4 items, the last being the add tile; 9
        // pictures give 9 items and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount added the extra tile, since with a full list no position
        // equals list.size().
        if (position == list.size()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Both add listeners fire on one tap: the plain one first, then the id one if it is
            // set.
            viewHolder.mImg.setImageResource(com.velvidex.viewlibrary.R.drawable.btn_addimg);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                    if (mOnAddPicClickWithIdListener != null) {
                        mOnAddPicClickWithIdListener.onAddPicClickWithId(id);
                    }
                }
            });
            // Holders are reused, so the delete button hidden here has to be shown again when the
            // holder binds a picture.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            LocalMedia media = list.get(position);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position, because the bound position goes stale
                    // once earlier items are removed; NO_POSITION means the row is already leaving
                    // the adapter.
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            // Clears any add-tile click a recycled holder may still carry, so tapping a picture
            // does not open the picker.
            viewHolder.mImg.setOnClickListener(null);
            viewHolder.mImg.setClickable(false);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6);
            Glide.with(viewHolder.itemView.getContext())
                    .load(media.getPath())
                    .apply(options)
                    .into(viewHolder.mImg);
            // Checked at bind time, so setOnItemClickListener must be called before rows bind for
            // pictures to respond; the callback gets the holder's current position.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                });
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        LinearLayout ll_del;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface onAddPicClickWithIdListener {
        void onAddPicClickWithId(int id);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
