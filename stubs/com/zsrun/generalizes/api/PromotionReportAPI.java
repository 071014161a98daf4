// Stand-in for the promotion-report SDK (attribution service, not rebuilt): each call logs itself
// and its arguments.
package com.zsrun.generalizes.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zsrun.generalizes.params.PromotionInitParams;

public class PromotionReportAPI {
    private static final String TAG = "PromotionReportAPI";
    private static final PromotionReportAPI instance = new PromotionReportAPI();

    public static PromotionReportAPI getInstance() {
        return instance;
    }

    public void init(Context context, PromotionInitParams params) {
        Log.i(TAG, "init: TTAppId=" + params.TTAppId + " TTChannel=" + params.TTChannel
                + " TTShowLog=" + params.TTShowLog + " KSAppId=" + params.KSAppId
                + " KSAppName=" + params.KSAppName + " KSChannel=" + params.KSChannel
                + " KSShowLog=" + params.KSShowLog);
    }

    public void register(String method, boolean success) {
        Log.i(TAG, "register: " + method + " " + success);
    }

    public void login(String userId) {
        Log.i(TAG, "login: " + userId);
    }

    public void upgrade(String userId, int level) {
        Log.i(TAG, "upgrade: " + userId + " " + level);
    }

    public void pay(String type, String name, String id, int num, String channel, String currency,
                    boolean success, int amount) {
        Log.i(TAG, "pay: " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }

    public void enterMainActivityCreate() {
        Log.i(TAG, "enterMainActivityCreate");
    }

    public void onActivityPause(Activity activity) {
        Log.i(TAG, "onActivityPause: " + activity);
    }

    public void onActivityResume(Activity activity) {
        Log.i(TAG, "onActivityResume: " + activity);
    }
}
