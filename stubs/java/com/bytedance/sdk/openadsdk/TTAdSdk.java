// Stand-in for the ad SDK (not served, not rebuilt): plain blank ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
