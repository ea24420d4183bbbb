/*
 * Loads and shows two kinds of ad for the screen last passed to attach: a page (interaction) ad
 * limited by a shared counter, and a banner placed into a given container. Both first check the
 * AdConfig switches and go through TTAdManagerHolder to the ad SDK. Load errors are ignored, so a
 * failed load simply shows nothing.
 */
package com.zalratec.picpj.picture.common;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalratec.picpj.picture.entity.AdConfig;

import java.util.List;

/**
 * Page ("dialog") ad and banner of the screen it is attached to. Nothing loads while ads are off.
 */
public class AdManager {
    /**
     * This is an eager singleton that every screen shares. A screen must call attach before
     * loading, since both loaders read the stored activity.
     */
    private static final AdManager instance = new AdManager();
    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    private boolean adsOff() {
        return AdConfig.adDisable || !AdConfig.isShowAd;
    }

    /**
     * Shows the page ad until AdConfig.dialogAdAmount of them have been shown.
     */
    public void loadAd() {
        // Example: with dialogAdAmount 3, ads show at counts 0, 1 and 2. The counter is static in
        // AdConfig, so the cap holds across screens.
        if (adsOff() || AdConfig.showDialogAdCount >= AdConfig.dialogAdAmount) {
            return;
        }
        // The activity is captured now, so a later attach to another screen cannot redirect this
        // callback.
        Activity target = activity;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getDialogCodeId()).build();
        TTAdManagerHolder.get().createAdNative(target).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty() || target.isFinishing()) {
                    return;
                }
                // The count goes up only when an ad is shown, not on each request, so a failed
                // load or a closed screen leaves the allowance untouched.
                AdConfig.showDialogAdCount++;
                ads.get(0).showInteractionExpressAd(target);
            }
        });
    }

    public void loadBanner(FrameLayout container) {
        if (adsOff()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.isEmpty()) {
                    return;
                }
                // Clearing first leaves a single banner when a screen loads again into the same
                // container. Only the first ad returned is used.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
            }
        });
    }
}
