/*
 * Assigns the top bar and grid RecyclerView of an XcActivity from the inflated view by id, failing
 * with the field name when an id is absent. unbind nulls both fields and then the activity
 * reference.
 */
package com.zalratec.picpj.picture.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalratec.picpj.picture.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class XcActivity_ViewBinding implements Unbinder {
    private XcActivity target;

    public XcActivity_ViewBinding(XcActivity activity, View view) {
        target = activity;
        activity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
        activity.rv = Utils.findRequiredViewAsType(view, R.id.rv_xc, "field 'rv'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        target.topbar = null;
        target.rv = null;
        target = null;
    }
}
