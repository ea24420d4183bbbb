// Stand-in for the ad SDK (not served, not rebuilt): plain blank ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
