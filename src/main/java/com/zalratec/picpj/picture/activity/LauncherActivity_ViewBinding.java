package com.zalratec.picpj.picture.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.zalratec.picpj.picture.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        // Binds the splash container by id. The field must be non-private for direct assignment.
        activity.mSplashContainer = a.c(view, R.id.splash_container, "field 'mSplashContainer'",
                FrameLayout.class);
    }

}
