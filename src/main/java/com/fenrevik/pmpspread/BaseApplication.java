/*
 * Application class that does its setup only in the app's main process. There it stores itself as
 * the static instance, creates the shared ActivityStack, and sets default refresh headers and
 * footers. It also initialises the database manager, crash reporting, push and a connectivity
 * receiver, and in local mode writes default switch states. attachBaseContext runs before onCreate
 * and installs MultiDex below API 21. The font scale is held at 1 by resetting the resources
 * configuration whenever it differs.
 */
package com.fenrevik.pmpspread;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.receiver.NetWorkStateReceiver;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * This is held in memory only and starts as false in each new process.
     */
    private boolean switchPermission = false;

    // 本地模式(数据来自assets); 为真且开关状态尚未保存时，写入默认开关状态
    // 本地模式: 启动时读系统属性 pmpspread.localMode (默认 false)
    public static boolean localMode = Boolean.getBoolean("pmpspread.localMode");

    public boolean getSwitchPermission() {
        return switchPermission;
    }

    public void setSwitchPermission(boolean switchPermission) {
        this.switchPermission = switchPermission;
    }

    private ActivityStack activityStack;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once in every process the app starts. Setup runs only where the process
        // name equals the package name. In any other process, or when no name is found (null),
        // instance and activityStack stay null.
        if (getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext()))) {
            instance = this;

            activityStack = new ActivityStack();

            // These creators apply to every SmartRefreshLayout built later that does not set its
            // own header or footer.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    return new ClassicsHeader(context);
                }
            });

            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    ClassicsFooter footer = new ClassicsFooter(context);
                    footer.setDrawableSize(20);
                    return footer;
                }
            });

            // The returned object is not kept; only the call, with this application as its
            // argument, matters here.
            DbManager.getInstance(this);

            // 初始化Bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            // Debug mode is set before init, so init already runs with it off.
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);

            // From Android 7 on, network changes reach only receivers registered while running.
            registerReceiver(new NetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // -1 marks a key that was never saved. Defaults are therefore written only the first
            // time local mode starts, and states saved later are kept.
            if (localMode && PreferenceUtil.getInstance().getInt("SWITCH_POWER_LINE_1_KEY", -1) == -1) {
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_LINE_1_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_C4_B2_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_3_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_4_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_5_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_6_KEY", 1, true);
                PreferenceUtil.getInstance().putInt("SWITCH_POWER_OUTLET_7_KEY", 1, true);
            }
        }
    }

    /**
     * Finds the entry whose pid matches this process and returns its name, or null when no entry
     * matches.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which counts as no match.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    // 保证应用字体大小不会跟随系统字体大小而变化
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // A font scale other than 1 goes through getResources first, which resets the resources
        // before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 保证应用字体大小不会跟随系统字体大小而变化
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            // setToDefaults puts default values in this new Configuration, including a fontScale
            // of 1. For example, with a system scale of 1.3, text renders at 1.0 after the update.
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * This is null outside the main process.
     */
    public ActivityStack getActivityStack() {
        return this.activityStack;
    }

    /**
     * This is null before onCreate has run and in any process other than the main one.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex is loaded.
        // onCreate comes too late.
        // From API 21 (ART) the platform loads every dex file itself, and MultiDex.install has
        // nothing to do.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
    }
}
