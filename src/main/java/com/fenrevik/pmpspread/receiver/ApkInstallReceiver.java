/*
 * Installs a downloaded APK when the system reports a finished download. onReceive passes the
 * download id to installWithPermissionCheck. On Android O and later, that method first makes sure
 * the app may request package installs, sending the user through AndroidOPermissionActivity if
 * not. openDownloadedApk then acts only on the download whose id was saved in the default shared
 * preferences. It builds a URI for the file in a way that depends on the API level and starts the
 * system installer with it.
 */
package com.fenrevik.pmpspread.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrevik.pmpspread.activity.AndroidOPermissionActivity;
import com.fenrevik.pmpspread.view.InstallPermissionCallback;

import java.io.File;

/**
 * 广播接收器
 * 下载完成后安装apk
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    // 接收下载完成广播
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断广播是否是下载完成
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //获取下载编号id
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installWithPermissionCheck(context, downloadId);
        }
    }

    /**
     * 执行具体的安装逻辑
     *
     * @param context    context
     * @param downloadId downloadId
     */
    private void openDownloadedApk(Context context, long downloadId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A download is ignored, without a message, unless its id equals the one stored under
        // DownloadManager.EXTRA_DOWNLOAD_ID in the default preferences.
        if (downloadId == sharedPreferences.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
            Uri uri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below M, the download manager's own URI for the finished file is used.
                uri = downloadManager.getUriForDownloadedFile(downloadId);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                File downloadedFile = getDownloadedFile(context, downloadId);
                uri = downloadedFile != null ? Uri.fromFile(downloadedFile) : null;
            } else {
                File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                /**
                 * 参数2:清单文件中provider的authorities属性
                 * 参数3:共享的文件,即apk文件
                 */
                uri = FileProvider.getUriForFile(context, "com.fenrevik.pmpspread.fileProvider", apkFile);
                // These grant flags give the installer temporary access to the content URI.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//增加读写权限
            }
            if (uri != null) {
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // A receiver's context is not an activity, so the installer must start in a new
                // task.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                // Only the branches below N can produce a null URI here.
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 捕获下载结果
     * 通过downloadId获取file对象..
     *
     * @param context    context
     * @param downloadId downloadId
     * @return file
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = null;
        // Returns null for the id -1, for a download not in the successful state, for a missing
        // row and for an empty local URI.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by status means a failed or still-running download yields no row.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = dm.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        file = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        return file;
    }

    private void installWithPermissionCheck(Context context, long downloadId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                // The callback is stored in a static field of AndroidOPermissionActivity for that
                // activity to use. Granting reruns openDownloadedApk with the same context and
                // download id; denial does nothing, so the APK is not opened.
                AndroidOPermissionActivity.permissionCallback = new InstallPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        openDownloadedApk(context, downloadId);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                };
                // NEW_TASK is needed because the context comes from a broadcast.
                context.startActivity(new Intent(context, AndroidOPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                openDownloadedApk(context, downloadId);
            }
        } else {
            openDownloadedApk(context, downloadId);
        }
    }
}
