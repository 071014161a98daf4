/*
 * Launches an installed app through its launcher intent, and returns false without starting
 * anything when the package has none.
 */
package com.rentebex.utils;

import android.content.Context;
import android.content.Intent;

public class ApkUtil {

    /**
     * 拉起已安装的app
     * @return 未安装时为false
     */
    public static boolean openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
