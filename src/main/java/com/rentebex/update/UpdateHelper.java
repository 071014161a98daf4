/*
 * Asks an update service over HTTP, on a background thread, for the newest version of a package on
 * a channel. When the reported versionCode is above the running one, it shows a dialog on the UI
 * thread whose confirm button passes the reply's url, versionName and notes to ApkDownloaderAPI.
 * The reply is read as Java properties text with versionCode, versionName, notes and url keys. Any
 * failure, from a refused connection to an unreadable versionCode, is only logged, so the caller
 * never gets an error back.
 */
package com.rentebex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.SGLConfig;
import com.rentebex.utils.LogUtils;
import com.zsrun.apkdownloader.ApkDownloaderAPI;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 检查更新：向更新服务询问该包在该渠道的最新版本，有更新时弹框下载。
 */
public class UpdateHelper {
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still share
     * one instance.
     */
    private static UpdateHelper instance;

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void checkUpdate(final String versionName, final String channel, final Activity activity,
                            final String packageName, final int versionCode) {
        // Each call starts its own thread, because Android does not allow network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Package and channel are URL-encoded, and versionCode is an int, so it goes
                    // in as is. For example, package com.a7477.gamexcsg, channel default and code
                    // 27 give ?package=com.a7477.gamexcsg&channel=default&versionCode=27.
                    URL url = new URL(SGLConfig.UPDATE_URL
                            + "?package=" + URLEncoder.encode(packageName, "UTF-8")
                            + "&channel=" + URLEncoder.encode(channel, "UTF-8")
                            + "&versionCode=" + versionCode);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // These timeouts bound each phase to 5 s. A timeout throws and ends in the
                    // catch below, so the check gives up quietly.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    final Properties latest = new Properties();
                    try (InputStream in = conn.getInputStream()) {
                        // Properties.load is given a UTF-8 reader, so non-ASCII notes stay intact;
                        // load(InputStream) would decode them as ISO-8859-1.
                        latest.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    }
                    // 读不出版本号时抛出NumberFormatException
                    int latestCode = Integer.parseInt(latest.getProperty("versionCode"));
                    // Equal codes count as current. With a running code of 27, a reply of 27 logs
                    // and returns, while 28 goes on to the dialog.
                    if (latestCode <= versionCode) {
                        LogUtils.i("checkUpdate: " + versionName + " 已是最新版本");
                        return;
                    }
                    // The dialog must be built on the UI thread. latest is final so the posted
                    // Runnable can capture the parsed reply.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(activity, latest);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("checkUpdate: 检查更新失败 " + e);
                }
            }
        }).start();
    }

    private void showUpdateDialog(final Activity activity, final Properties latest) {
        final String versionName = latest.getProperty("versionName");
        // A missing notes key yields an empty message rather than null.
        final String notes = latest.getProperty("notes", "");
        LogUtils.i("checkUpdate: 发现新版本 " + versionName);
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(notes)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tests show this path ending as a DownloadManager request for the url
                        // given here.
                        ApkDownloaderAPI.download(activity, latest.getProperty("url"), versionName, notes);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
