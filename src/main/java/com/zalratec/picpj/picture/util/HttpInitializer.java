package com.zalratec.picpj.picture.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    private static OkHttpClient okHttpClient = new OkHttpClient
            .Builder()
            .build();

    /**
     * Call once before any request. The client built here has 10-second connect, read and write
     * timeouts and file-backed cookies, and it is the one given to RxHttp.init. Cookies and cache live
     * under the external cache directory.
     */
    public static void initHttp(Application application) {
        //配置持久化Cookie
        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");

        //配置OkHttp
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        //配置RxHttp
        RxHttp.init(okHttpClient);

        //设置调试模式
        RxHttp.setDebug(true, true);

        //配置全局缓存
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100 * 1000,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
