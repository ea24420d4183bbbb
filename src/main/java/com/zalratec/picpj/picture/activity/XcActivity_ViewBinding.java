package com.zalratec.picpj.picture.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.a;

import com.zalratec.picpj.picture.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class XcActivity_ViewBinding implements Unbinder {

    /**
     * Binds topbar and the grid, whose layout id is rv_xc. Fields must be non-private for direct
     * assignment.
     */
    public XcActivity_ViewBinding(XcActivity activity, View view) {
        activity.topbar = a.c(view, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
        activity.rv = a.c(view, R.id.rv_xc, "field 'rv'",
                RecyclerView.class);
    }

}
