/*
 * Reads the app's channel from the CHANNEL meta-data entry in its own manifest, and falls back to
 * SGLConfig.DEFAULE_CHANNEL when the entry is absent or the package lookup fails.
 */
package com.rentebex.cps.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.SGLConfig;

public class ChannelUtil {
    private static final String CHANNEL_KEY = "CHANNEL";

    /**
     * 包的渠道号（manifest meta-data CHANNEL），没有时为默认渠道
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns whatever type the manifest gave, so String.valueOf turns a
            // numeric channel such as 1001 into "1001". A null value counts as absent.
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return SGLConfig.DEFAULE_CHANNEL;
    }
}
