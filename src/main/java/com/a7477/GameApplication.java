/*
 * Application subclass that starts the ad, analytics and promotion SDKs when the process starts.
 * It also keeps the static singleton and the weak activity reference that Advert's bridge methods
 * use. onCreate stores itself as the instance, fills a PromotionInitParams and starts
 * PromotionReportAPI with it. It then fills a CommonAppInitParams, partly from SGLConfig, and
 * passes it with default activity parameters to SMGameAPI. The activity reference is not set here:
 * setMainActivity must be called elsewhere before Advert is used, and because the reference is
 * weak, get() can return null once the activity is collected.
 */
package com.a7477;

import android.app.Activity;
import android.app.Application;

import com.SGLConfig;
import com.rentebex.cps.utils.ChannelUtil;
import com.yxkj.smsdk.api.SMGameAPI;
import com.yxkj.smsdk.api.params.CommonActivityInitParams;
import com.yxkj.smsdk.api.params.CommonAppInitParams;
import com.yxkj.smsdk.api.params.SMGParams;
import com.zsrun.generalizes.api.PromotionReportAPI;
import com.zsrun.generalizes.params.PromotionInitParams;

import java.lang.ref.WeakReference;

public class GameApplication extends Application {

    private static final String TAG = "GameApplication";


    /**
     * Set by onCreate or setInstance; null until one of them runs, so getInstance called earlier
     * returns null.
     */
    private static GameApplication instance;


    /**
     * 当前 Android 组件
     */
    public WeakReference<Activity> mainActivity;

    public static void setInstance(GameApplication instance) {
        GameApplication.instance = instance;
    }

    /**
     * Returns the reference object itself, which is null until setMainActivity runs; callers still
     * have to call get(), which may return null.
     */
    public WeakReference<Activity> getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(WeakReference<Activity> mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static GameApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before SDK setup, so getInstance already works if any SDK call below reaches
        // back into it.
        instance = this;


        //***************************************************************
        //***************************************************************
        //********************* sdk 初始化 start ************************
        //***************************************************************
        //***************************************************************

        /*****头条相关配置******
         * TTAppId  头条统计appId
         * TTChannel  渠道号
         * TTShowLog 是否打印头条统计日志
         */
        PromotionInitParams promotionParams = new PromotionInitParams();
        promotionParams.TTAppId = "YOUR_TT_APP_ID";
        // The channel comes from ChannelUtil at runtime, so each packaged build reports its own
        // channel instead of a constant.
        promotionParams.TTChannel = ChannelUtil.getChannel(this);
        promotionParams.TTShowLog = true;


        /*****快手相关配置******
         * KSAppId  快手统计appId
         * KSAppName  快手统计appName
         * KSChannel  渠道号
         * KSShowLog 是否打印快手统计日志
         */
        promotionParams.KSAppId = "1";
        promotionParams.KSAppName = "1";
        promotionParams.KSChannel = "1";
        promotionParams.KSShowLog = false;

        // Promotion reporting starts here, before the common SDK initialization further down.
        PromotionReportAPI.getInstance().init(this, promotionParams);

        /*********************通用app信息和广告方相关******************
         * csjAppId 穿山甲appId
         * csjAppName 穿山甲appName
         * isCsjDebug 穿山甲是否开启调试模式
         *
         * umengPushSecret 友盟推送secret
         * umengAppKey 友盟appkey
         * isUmShowLog 是否开启友盟日志
         *
         * wechatAppId 微信开放平台appId
         * wechatAppSecret 微信开放平台appSecret
         *
         * cps_gid 唯一标识 不能更改
         * cps_default_channel 默认的渠道
         * cps_ad_type 默认的广告方
         * cps_tg_key  互推链接前缀
         **/

        CommonAppInitParams appParams = new CommonAppInitParams();
        //csj
        appParams.csjAppId = SGLConfig.CSJ_APP_ID;
        // Given as a literal, not SGLConfig.CSJ_APP_NAME, and the two strings differ, so only this
        // one reaches the SDK.
        appParams.csjAppName = "消除食光Android_android";
        appParams.isCsjDebug = false;

        //umeng
        appParams.umengPushSecret = "YOUR_UMENG_MESSAGE_SECRET";
        appParams.umengAppKey = "YOUR_UMENG_APP_KEY";
        appParams.isUmShowLog = false;

        //wechat
        appParams.wechatAppId = "YOUR_WECHAT_APP_ID";
        appParams.wechatAppSecret = "YOUR_WECHAT_APP_SECRET";

        //cps
        appParams.cps_gid = SGLConfig.GID;
        // These cps values come from SGLConfig, so changing them there changes what the SDK is
        // initialized with.
        appParams.cps_ad_type = SGLConfig.AD_TYPE;
        appParams.cps_default_channel = SGLConfig.DEFAULE_CHANNEL;
        appParams.cps_tg_key = SGLConfig.TG_KEY;

        //gdt
        appParams.gdtAppId = "YOUR_GDT_APP_ID";

        //cq
        appParams.cqAppId = "YOUR_CQ_APP_ID";


        // No fields are set, so the activity-level parameters keep the defaults of their class.
        CommonActivityInitParams activityParams = new CommonActivityInitParams();

        /*****************初始化SDK**********/
        SMGParams smgParams = new SMGParams(appParams, activityParams);

        // The single SDK start call. Every field of both parameter objects has to be assigned
        // before this point, because they are handed over here.
        SMGameAPI.getInstance().onApplicationCreate(this, smgParams);

        //***************************************************************
        //***************************************************************
        //********************* sdk 初始化 end **************************
        //***************************************************************
        //***************************************************************




    }

}
