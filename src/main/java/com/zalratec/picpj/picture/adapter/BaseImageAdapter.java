/*
 * Abstract RecyclerView adapter base that also makes subclasses handle item clicks through
 * ItemClickListener's onItemClick(position, view).
 */
package com.zalratec.picpj.picture.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.picpj.picture.util.ItemClickListener;

/**
 * <pre>
 *     desc   : 图片adapter
 * </pre>
 */

public abstract class BaseImageAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements ItemClickListener {

    public BaseImageAdapter() {
    }
}
