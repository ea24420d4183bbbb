/*
 * Application subclass that stores itself in a static field during onCreate and starts the ad,
 * swipe-back, HTTP and LitePal database libraries once per process. getPicturesPath builds a
 * folder named after the app under the public Pictures directory and creates it if needed before
 * returning it.
 */
package com.zalratec.picpj.picture;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.zalratec.picpj.picture.common.TTAdManagerHolder;
import com.zalratec.picpj.picture.util.HttpInitializer;
import com.zalratec.picpj.picture.util.PathUtils;

import org.litepal.LitePal;

public class App  extends Application {
    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static App getInstance() {
        return instance;
    }

    private static App instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded by everything started below.
        MultiDex.install(this);
    }

    /**
     * 获取相册的目录
     */
    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        PathUtils.makeDirs(path);
        return path;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TTAdManagerHolder.init(this);
        QMUISwipeBackActivityManager.init(this);

        HttpInitializer.initHttp(this);
        LitePal.initialize(this);

    }
}
