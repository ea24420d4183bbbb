/*
 * Binds the top bar and ratio radio group of a CropActivity from its inflated view.
 * findRequiredViewAsType fails with the field name when either id is absent. cropImageView is not
 * bound here, because CropActivity finds it in initViews.
 */
package com.zalratec.picpj.picture.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalratec.picpj.picture.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CropActivity_ViewBinding implements Unbinder {
    private CropActivity target;

    public CropActivity_ViewBinding(CropActivity activity, View view) {
        target = activity;
        activity.topBarLayout = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBarLayout'", QMUITopBarLayout.class);

        activity.rg_crop=Utils.findRequiredViewAsType(view, R.id.rg_crop, "field 'rg_crop'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        target.topBarLayout = null;
        target.rg_crop = null;
        // The target is cleared last, so the field resets above can still reach the activity.
        target = null;
    }
}
