// Stand-in for the APK downloader SDK: a small working replacement that enqueues the download
// with Android's DownloadManager.
package com.zsrun.apkdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class ApkDownloaderAPI {
    public static long download(Context context, String url, String name, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setDescription(desc)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Log.i("ApkDownloaderAPI", "download: " + url + " as " + id);
        return id;
    }
}
