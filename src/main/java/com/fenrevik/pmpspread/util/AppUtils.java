/*
 * Reads this app's own version name, version code and label from the PackageManager, and checks
 * whether a package has a task among the running tasks. The two version getters share
 * getPackageInfo and fall back to "" and 0 when the lookup fails.
 */
package com.fenrevik.pmpspread.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * Looks up the app's own package; on NameNotFoundException it logs through ErrorUtil and
     * returns null, which the callers turn into their defaults.
     */
    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorUtil.handle(e);
            return null;
        }
    }

    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(appInfo).toString();
    }

    /**
     * 判断应用是否有正在运行的任务
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are checked, and a task whose baseActivity is null is passed
        // over.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
