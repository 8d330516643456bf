/*
 * Shows a list of images in a RecyclerView and, while fewer than selectMax are held, one extra add
 * tile after them. getItemCount, getItemViewType and isShowAddItem agree that the add tile sits at
 * the index equal to the list size. onBindViewHolder either wires that tile to the add-picture
 * callbacks or loads an image with Glide and wires its delete button. The delete button removes
 * the item from the shared list and notifies the adapter.
 */
package com.velvidex.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvidex.runhuadriver.R;
import com.velvidex.ui.data.LoadOrUnloadImages;

import java.util.ArrayList;
import java.util.List;

public class LoadOrUnloadImageAdapter extends RecyclerView.Adapter<LoadOrUnloadImageAdapter.ViewHolder> {

    /**
     * Passed unchanged to the add and delete callbacks. It stays 0 unless setId is called.
     */
    private int id = 0;

    private Context context;

    public final static int TYPE_CAMERA = 1;

    public final static int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;

    private onAddPicClickListener mOnAddPicClickListener;

    private onAddPicClickWithIdListener mOnAddPicClickWithIdListener;

    private onDeletePicClickWithIdListener mOnDeletePicClickWithIdListener;

    public onDeletePicClickWithIdListener getmOnDeletePicClickWithIdListener() {
        return mOnDeletePicClickWithIdListener;
    }

    public void setmOnDeletePicClickWithIdListener(onDeletePicClickWithIdListener mOnDeletePicClickWithIdListener) {
        this.mOnDeletePicClickWithIdListener = mOnDeletePicClickWithIdListener;
    }

    /**
     * Upper limit on held images. Once the list reaches it, the add tile is dropped.
     */
    private int selectMax = 9;

    private List<LoadOrUnloadImages> list = new ArrayList<>();

    public void setId(int id){
        this.id = id;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list reference, so later deletes through this adapter change that same
     * list.
     */
    public void setList(List<LoadOrUnloadImages> list) {
        this.list = list;
    }

    /**
     * On a null list this returns a new empty list, which is not stored back into the adapter.
     */
    public List<LoadOrUnloadImages> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * No notify call is made here, so the caller must refresh the adapter.
     */
    public void addItem(LoadOrUnloadImages loadOrUnloadImage){
        list.add(loadOrUnloadImage);
    }

    public LoadOrUnloadImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setmOnAddPicClickWithIdListener(onAddPicClickWithIdListener mOnAddPicClickWithIdListener) {
        this.mOnAddPicClickWithIdListener = mOnAddPicClickWithIdListener;
    }

    /**
     * With selectMax 9, a list of 3 gives 4 rows, the last being the add tile. A list of 9 gives
     * exactly 9 rows.
     */
    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Only the row at index list.size() is TYPE_CAMERA. All earlier rows are TYPE_PICTURE.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout. They differ only in what onBindViewHolder puts into
        // it.
        View view = mInflater.inflate(R.layout.item_filter_image, parent, false);
        final ViewHolder viewHolder =
                new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The ternary yields list.size() in both branches. The add row is the position one past the
     * last image.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //未达到上限时，显示继续添加的图标
        if(getItemViewType(position) == TYPE_CAMERA){
            viewHolder.mImg.setImageResource(com.velvidex.viewlibrary.R.drawable.btn_addimg);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plain callback always fires first. The id-carrying callback follows only
                    // if it has been set.
                    mOnAddPicClickListener.onAddPicClick();
                    if(mOnAddPicClickWithIdListener != null){
                        mOnAddPicClickWithIdListener.onAddPicClickWithId(id);
                    }
                }
            });
            // INVISIBLE hides the delete button but keeps its space, so the add tile keeps the
            // same size as the image tiles.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        }else {
            final LoadOrUnloadImages media = list.get(position);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind-time
                    // argument, because earlier deletes shift the indices.
                    int position = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (position != RecyclerView.NO_POSITION) {
                        if(null != mOnDeletePicClickWithIdListener){
                            // The callback gets the stored path, not the URL built below. It runs
                            // before the item is removed.
                            mOnDeletePicClickWithIdListener.onDeletePicClickWithId(id,media.getType(),media.getPath());
                        }
                        // Example: deleting index 1 from 3 items leaves 2. The range then rebinds
                        // positions 1 and 2, which are the shifted item and the add tile. That
                        // refreshes each captured media and click handler.
                        list.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, list.size());
                        Log.i("delete position:", position + "--->remove after:" + list.size());
                    }
                }
            });
            String path = media.getPath();
            int type = media.getType();
            switch (type) {
                case TYPE_PICTURE:
                    // Keeps only the text after the last "=". For example, "a=b=c" splits into 3
                    // parts and keeps "c".
                    if (path.contains("=")) {
                        int i = path.split("=").length;
                        path = path.split("=")[i - 1];
                    }
                    // Picture paths are turned into a full download URL by prefixing a fixed
                    // endpoint. Any other type is passed to Glide unchanged.
                    path = "https://www.freight-app.example/handler/doc/get?path=" + path;
                    break;
            }
            // centerCrop fills the square tile, and a plain colour is shown while the image loads.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6);
            Glide.with(viewHolder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(viewHolder.mImg);
            // The click handler is attached only if a listener was already set at bind time.
            // Setting one later affects only rows bound after that.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(position, v);
                    }
                });
            }
        }
    }

    /**
     * Looks up the image, the delete container and the duration text from each inflated item
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        LinearLayout ll_del;

        TextView tv_duration;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface onAddPicClickListener{
        void onAddPicClick();
    }

    public interface onAddPicClickWithIdListener{
        void onAddPicClickWithId(int id);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface onDeletePicClickWithIdListener {
        void onDeletePicClickWithId(int id,int type,String path);
    }
}
