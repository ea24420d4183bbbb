package com.zalratec.picpj.picture.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.view.SlidingRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ImgDetailActivity_ViewBinding implements Unbinder {
    /**
     * Binds rvImage and topbar by id. Both fields must be non-private for these direct
     * assignments.
     */
    public ImgDetailActivity_ViewBinding(ImgDetailActivity activity, View view) {
        activity.rvImage = a.c(view, R.id.rvImage, "field 'rvImage'",
                SlidingRecyclerView.class);
        activity.topbar = a.c(view, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
    }

}
