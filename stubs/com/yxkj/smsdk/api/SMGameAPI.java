// Stand-in for the small-game SDK (ad networks, statistics and ad reports are services, not
// rebuilt): statistics and reports are logged; each ad is played plainly through the AdCallback
// given (load success, show, completed for the video kinds, close); banner and flow ads put a
// solid placeholder view into their container.
package com.yxkj.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yxkj.smsdk.api.callback.AdCallback;
import com.yxkj.smsdk.api.params.CommonAdParams;
import com.yxkj.smsdk.api.params.SMGParams;

import java.util.Map;
import java.util.UUID;

public class SMGameAPI {
    private static final String TAG = "SMGameAPI";
    private static final SMGameAPI instance = new SMGameAPI();
    private Application mApplication;
    private SMGParams mParams;

    public static SMGameAPI getInstance() {
        return instance;
    }

    public void onApplicationCreate(Application application, SMGParams params) {
        mApplication = application;
        mParams = params;
        Log.i(TAG, "onApplicationCreate: gid=" + params.appParams.cps_gid
                + " channel=" + params.appParams.cps_default_channel + " adType=" + params.appParams.cps_ad_type);
    }

    public void onActivityCreate(Activity activity) {
        Log.i(TAG, "onActivityCreate: " + activity);
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause: " + activity);
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "onActivityResume: " + activity);
    }

    public void onActivityStop(Activity activity) {
        Log.i(TAG, "onActivityStop: " + activity);
    }

    public void onActivityDestroy(Activity activity) {
        Log.i(TAG, "onActivityDestroy: " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    /** A stable id for this install, made once and kept. */
    public String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("smsdk", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getChannel(Context context) {
        return mParams.appParams.cps_default_channel;
    }

    public void setClipboardData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public boolean isExistsApps(String packageName) {
        try {
            mApplication.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void umengEvent(Context context, String event) {
        Log.i(TAG, "umengEvent: " + event);
    }

    public void umengCustomEventMap(Context context, String event, Map<String, Object> map) {
        Log.i(TAG, "umengCustomEventMap: " + event + " " + map);
    }

    public void adShow(Context context, String type) {
        Log.i(TAG, "adShow: " + type);
    }

    public void adClick(Context context, String type) {
        Log.i(TAG, "adClick: " + type);
    }

    public void adClickSuccess(Context context, String type) {
        Log.i(TAG, "adClickSuccess: " + type);
    }

    public void showRewardedAd(Activity activity, CommonAdParams params, AdCallback callback) {
        Log.i(TAG, "showRewardedAd: " + params.csj_rewardedAdCodeId + " " + params.gdt_rewardedAdCodeId);
        play("rewardAd", true, callback);
    }

    public void showInterstitial(Activity activity, CommonAdParams params, AdCallback callback) {
        Log.i(TAG, "showInterstitial: " + params.csj_interstitialAdCodeId + " width " + params.interstitialAdWpx);
        play("interstitialAd", false, callback);
    }

    public void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback callback) {
        Log.i(TAG, "showFullScreenVideoAd: " + params.csj_rewardedAdCodeId);
        play("fullScreenVideoAd", true, callback);
    }

    public void showBanner(Activity activity, CommonAdParams params, AdCallback callback) {
        Log.i(TAG, "showBanner: " + params.bannerWidthPx + "x" + params.bannerHeightPx);
        place(activity, params.bannerContainer, params.bannerWidthPx, params.bannerHeightPx, Color.rgb(46, 125, 50));
        callback.onAdLoadSuccess(source(), "bannerAd");
        callback.onAdShow(source(), "bannerAd");
    }

    public void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback callback) {
        Log.i(TAG, "showInformationFlowAd: " + params.flowAdWPx + "x" + params.flowAdHPx);
        place(activity, params.flowAdContainer, params.flowAdWPx, params.flowAdHPx, Color.rgb(21, 101, 192));
        callback.onAdLoadSuccess(source(), "flowAd");
        callback.onAdShow(source(), "flowAd");
    }

    private String source() {
        return mParams.appParams.cps_ad_type;
    }

    private void play(String kind, boolean video, AdCallback callback) {
        callback.onAdLoadSuccess(source(), kind);
        callback.onAdShow(source(), kind);
        if (video) {
            callback.onAdCompleted(source(), kind);
        }
        callback.onAdClose(source(), kind);
    }

    private void place(Activity activity, ViewGroup container, int widthPx, int heightPx, int color) {
        View ad = new View(activity);
        ad.setBackgroundColor(color);
        container.addView(ad, new FrameLayout.LayoutParams(widthPx, heightPx));
    }
}
