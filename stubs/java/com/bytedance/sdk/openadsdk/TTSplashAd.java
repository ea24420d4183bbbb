// Stand-in for the ad SDK (not served, not rebuilt): plain blank ads, no network.
// The splash is a blank view; it reports itself shown once on screen, and time-over when its
// countdown ends.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class TTSplashAd {
    private static final long COUNTDOWN_MILLIS = 3000;
    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Runnable show = () -> {
            listener.onAdShow(view, getInteractionType());
            view.postDelayed(listener::onAdTimeOver, COUNTDOWN_MILLIS);
        };
        if (view.isAttachedToWindow()) {
            show.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                show.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
