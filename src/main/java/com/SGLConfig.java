/*
 * Constant strings for ad, analytics, sharing, channel and update settings. GameApplication reads
 * only CSJ_APP_ID, GID, AD_TYPE, DEFAULE_CHANNEL and TG_KEY from here when it builds the SDK
 * parameters. It passes its own literals for the app name and the Umeng and WeChat fields, so
 * editing those constants here does not change what the SDK receives.
 */
package com;

public class SGLConfig {
    /**
     * 通用app信息和广告方相关
     */
    public static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    public static final String CSJ_APP_NAME = "消除时光Android";
    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String UM_SHARE_WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    public static final String UM_SHARE_WECHAT_APPSECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String CSJ_REWARD_AD_POSID = "YOUR_CSJ_REWARD_AD_POSID";
    public static final String CSJ_FULLVIDEO_AD_POSID = "YOUR_CSJ_FULLVIDEO_AD_POSID";

    /**
     * cps相关 不要修改
     */
    public static final String GID = "8";    //应用gid 不可更改
    /**
     * Goes to the SDK as cps_ad_type; GID, DEFAULE_CHANNEL and TG_KEY beside it fill the other
     * cps_* fields in GameApplication.onCreate.
     */
    public static final String AD_TYPE = "csj";    //默认广告源
    public static final String DEFAULE_CHANNEL = "default";    //默认包渠道号
    public static final String TG_KEY = "YOUR_TG_KEY";   //互推链接前缀

    /**
     * 更新服务地址 指向本机的更新服务（README）
     */
    public static final String UPDATE_URL = "http://127.0.0.1:18080/update";
}
