/*
 * Configures the ad SDK with the app id from AdConfig and the app's name. It then returns the
 * SDK's manager, from which AdManager creates an ad loader for each screen.
 */
package com.zalratec.picpj.picture.common;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.entity.AdConfig;

/**
 * Starts the ad SDK and hands out its manager.
 */
public class TTAdManagerHolder {
    public static void init(Application application) {
        TTAdSdk.init(application, new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(application.getString(R.string.app_name))
                .build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
