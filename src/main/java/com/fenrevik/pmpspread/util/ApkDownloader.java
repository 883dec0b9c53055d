package com.fenrevik.pmpspread.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载新版本安装包; ApkInstallReceiver installs it when the download with the stored id completes.
 */
public class ApkDownloader {

    /**
     * @param fileName 文件名(不含后缀), saved as fileName.apk in the app's external Downloads dir
     */
    public static void download(Context context, String url, String title, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String apkName = fileName + ".apk";
        // An old file would make DownloadManager pick another name, and the receiver opens this one.
        File old = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(DownloadManager.EXTRA_DOWNLOAD_ID, id).apply();
    }
}
