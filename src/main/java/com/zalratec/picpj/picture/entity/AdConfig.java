/*
 * Holds advertising settings as statics: fixed ad app and code ids behind getters, plus public
 * mutable fields for the show switch, the amounts and the display counters, and the config request
 * endpoint.
 */
package com.zalratec.picpj.picture.entity;

public class AdConfig {
    //穿山甲相关
    private static final String AD_APP_ID = "YOUR_AD_APP_ID";
    private static final String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static final String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    private static final String BannerCodeId = "YOUR_BANNER_CODE_ID";
    private static final String DialogCodeId = "YOUR_DIALOG_CODE_ID";

    public static  boolean adDisable=false;

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    // 需要在线获取的数据
    public static boolean isShowAd = true;
    /**
     * These defaults of 5 hold until other code overwrites the fields.
     */
    public static int dialogAdAmount = 5;
    public static int rewardAmount=5;
    /**
     * The counters start at zero and live only in memory, so they reset whenever the process
     * restarts.
     */
    public static int showVideoCount=0;
    public static int showDialogAdCount = 0;
    // 获取配置接口url
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
