/*
 * Shows a list of image paths, one ImageView per row, and loads each image with Glide. Callers
 * fill the list through setData, which replaces the contents and redraws every row. Clicks that
 * arrive through ItemClickListener go to the optional OnItemClickListener, which receives only the
 * position.
 */
package com.zalratec.picpj.picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalratec.picpj.picture.R;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailAdapter extends BaseImageAdapter<ImageDetailAdapter.ImageViewHolder> {
    private Context context;
    /**
     * Public and also written by setData; getItemCount and onBindViewHolder read it directly, so
     * changes made outside setData appear only after a notify call.
     */
    public List<String> data;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * May be null; onItemClick then does nothing.
     */
    private OnItemClickListener listener;

    public ImageDetailAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        data = new ArrayList<>();
    }

    @Override
    public void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_details, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String filePath = data.get(position);
        // DiskCacheStrategy.NONE keeps nothing in Glide's disk cache, so a changed file at the
        // same path is read again rather than served from an older disk copy.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .load(filePath)
                .placeholder(R.mipmap.img_default)
                .apply(options)
                .into(holder.imageView);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<String> list_data) {
        // Clearing first makes this a replacement rather than an append: setting [a, b] and then
        // [c] leaves [c].
        if (data != null && data.size() > 0)
            data.clear();
        data.addAll(list_data);
        notifyDataSetChanged();
    }
}
