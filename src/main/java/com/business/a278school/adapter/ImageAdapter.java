/*
 * Shows picture paths followed by an add tile and reports tile and delete clicks back by adapter
 * position. The list given to setData is kept by reference, not copied. A caller that removes an
 * entry in deletePhoto must still notify the adapter for the grid to change.
 */
package com.business.a278school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.business.a278school.R;
import com.business.a278school.constants.Constants;
import com.bumptech.glide.Glide;
import com.drasator.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the release-post screen: one tile per picked picture path, each with a delete
 * mark, then a trailing "add" tile at position data.size() while fewer than MAX pictures are
 * picked. Tiles use the given row layout, which holds an ImageView R.id.image and a delete view
 * R.id.iv_delete.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /** Most pictures a post takes. */
    private static final int MAX = Constants.PUBLISH_SELECT_NUM;

    private final Context context;
    private final int layoutRes;
    /**
     * Never null, because setData swaps a null argument for an empty list, so the count and bind
     * code need no null check.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Optional; a click with no listener set does nothing.
     */
    private OnDeleteListener onDeleteListener;
    private OnItemClickListener onItemClickListener;

    public interface OnDeleteListener {
        void deletePhoto(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImageAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With 3 paths and a MAX above 3 the count is 4, and position 3 is the add tile. At MAX
        // paths the count equals the path count and no add tile appears.
        return data.size() < MAX ? data.size() + 1 : data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position data.size() exists only while the count includes the add tile, so this branch
        // never runs once MAX pictures are picked.
        if (position == data.size()) {
            // the "add" tile; a recycled tile may still have a picture load pending
            Glide.clear(holder.image);
            // The add tile shows the system add icon and hides the delete mark, since it has no
            // picture to remove.
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.displaySquareImage(context, holder.image, data.get(position));
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // items may have moved or been removed since. NO_POSITION means the holder is
                // leaving the list.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The size check keeps deletePhoto from ever receiving the add tile's position.
                if (onDeleteListener != null && pos != RecyclerView.NO_POSITION && pos < data.size()) {
                    onDeleteListener.deletePhoto(pos);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
