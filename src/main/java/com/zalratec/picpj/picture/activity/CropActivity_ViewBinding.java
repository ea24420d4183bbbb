package com.zalratec.picpj.picture.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.b.a;

import com.zalratec.picpj.picture.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CropActivity_ViewBinding implements Unbinder {
    public CropActivity_ViewBinding(CropActivity activity, View view) {
        // This layout uses the id topBar, unlike the other screens' topbar. Fields are assigned
        // directly, so they must not be private.
        activity.topBarLayout = a.c(view, R.id.topBar, "field 'topBarLayout'", QMUITopBarLayout.class);

        activity.rg_crop=a.c(view, R.id.rg_crop, "field 'rg_crop'", RadioGroup.class);
    }
}
