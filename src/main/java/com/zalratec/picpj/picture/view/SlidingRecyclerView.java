/*
 * Sets itself up in the constructor with a horizontal linear layout manager and a pager snap
 * helper, so a fling or drag settles on a single item.
 */
package com.zalratec.picpj.picture.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that pages horizontally, one item a page, and snaps to a page.
 */
public class SlidingRecyclerView extends RecyclerView {
    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
