/*
 * Looks up the recycler and top bar of an ImgDetailActivity by id inside the given view and
 * assigns them to its package-private fields. If either id is missing, construction fails with the
 * field name in the message. unbind clears both fields and then the activity reference.
 */
package com.zalratec.picpj.picture.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.view.SlidingRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ImgDetailActivity_ViewBinding implements Unbinder {
    private ImgDetailActivity target;

    public ImgDetailActivity_ViewBinding(ImgDetailActivity activity, View view) {
        target = activity;
        activity.rvImage = Utils.findRequiredViewAsType(view, R.id.rvImage, "field 'rvImage'",
                SlidingRecyclerView.class);
        activity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        target.rvImage = null;
        target.topbar = null;
        target = null;
    }
}
