/*
 * Splash screen that starts the database and analytics, fetches an ad configuration from the
 * server, then after a one-second delay requests a splash ad and hands off to MainActivity. The
 * config request is repeated on error up to three attempts in all, and both success and final
 * failure lead on to the splash ad. The config's adDisable flag decides whether the shown ad
 * accepts touches. Ad errors, timeouts, skips and countdown ends all call goToMain, which finishes
 * this screen with no transition animation.
 */
package com.zalratec.picpj.picture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zalratec.picpj.picture.R;
import com.zalratec.picpj.picture.base.BaseActivity;
import com.zalratec.picpj.picture.common.TTAdManagerHolder;
import com.zalratec.picpj.picture.entity.AdConfig;
import com.zalratec.picpj.picture.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.litepal.LitePal;

public class LauncherActivity extends BaseActivity {

    /**
     * Number of the current config attempt, starting at 1.
     */
    private int retryCount = 1;
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;


    /**
     * Finishing removes the launcher from the back stack, so pressing back in MainActivity does
     * not return here.
     */
    private void goToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }


    private void loadAdConfig() {
        // The counters reset on the first fetch and again on each retry, because retries re-enter
        // this method.
        AdConfig.showVideoCount = 0;
        AdConfig.showDialogAdCount=0;
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        // Sends the ad app id as the lookup key.
        request.add("key", AdConfig.getAdAppId());
        // RxLife ties the subscription to this activity's lifecycle and delivers callbacks on the
        // main thread.
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Trace: the first error raises retryCount from 1 to 2 and retries, the
                        // second raises it to 3 and retries, and the third finds 3 > 2 and moves
                        // on to the splash ad.
                        if (retryCount > 2) {
                            scheduleSplashAd();
                        } else {
                            retryCount += 1;
                            loadAdConfig();
                        }
                    }

                    @Override
                    public void onNext(AdConfigModel bean) {
                        // A non-success code or a null map leaves adDisable at its earlier value,
                        // and the splash ad is still scheduled.
                        if (bean.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> obj = bean.getObj();
                            if (obj != null) {
                                //状态为1且当前渠道配置为1.1时禁用广告
                                AdConfig.adDisable = "1".equals(obj.get("status")) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            }
                        }


                        scheduleSplashAd();

                    }
                });
    }

    private void initAnalytics() {
        // The channel string from resources tags analytics data. Pages are collected
        // automatically.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }


    private void loadSplashAd() {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //申请广告
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).setImageAcceptedSize(1080, 1920).build();
        // 3000 is passed as the load timeout in milliseconds. When it passes, onTimeout goes
        // straight to MainActivity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                System.out.println(s);
                goToMain();
            }

            @Override
            public void onTimeout() {
                //用于处理请求超时的逻辑。
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                //用于处理广告加载成功之后的逻辑
                System.out.println("开屏广告请求成功");
                if (splashAd == null) {
                    return;
                }
                //获取SplashView
                View view = splashAd.getSplashView();
                // The ad is shown only while the activity is alive and the container is bound.
                // Otherwise the app moves on at once.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // When the config disables ads, the view is still shown but made unclickable
                    // and disabled, so it only displays.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                    // Clears earlier content so the container holds only this splash view.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                } else {
                    goToMain();
                }
                // Skip and countdown end are the two ways out of a shown ad. Click and show
                // callbacks only log.
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        //广告点击回调
                        System.out.println("onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        //广告展示回调
                        System.out.println("onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        //广告跳过回调
                        System.out.println("onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        //广告倒计时结束回调
                        System.out.println("onAdTimeOver");
                        goToMain();
                    }
                });
                // Only ads with interaction type 4 get a download listener. Its callbacks only
                // record that a download became active.
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadStarted) {
                                downloadStarted = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Waits 1000 ms and then loads the splash ad. MainActivity opens from the ad callbacks.
     */
    private void scheduleSplashAd() {
        // Posting to the main looper runs loadSplashAd on the UI thread after the delay.
        new Handler(getMainLooper()).postDelayed(() -> loadSplashAd(), 1000);
    }

    @Override
    protected void initViews() {
        int flags = getIntent().getFlags();
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT reuses an existing task, so the splash
        // closes at once instead of repeating start-up.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        LitePal.initialize(this);
        initAnalytics();
        // Starts the chain that runs config, then the splash ad, then MainActivity.
        loadAdConfig();

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation for every finish, including the one in goToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the container was bound or after it
        // was unbound.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }


}
