/*
 * Binds the splash container FrameLayout of a LauncherActivity by id, failing with the field name
 * if it is missing. unbind nulls that field and then the activity reference.
 */
package com.zalratec.picpj.picture.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalratec.picpj.picture.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        target = activity;
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
        target = null;
    }
}
