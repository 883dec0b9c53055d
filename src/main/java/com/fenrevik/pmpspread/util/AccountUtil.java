package com.fenrevik.pmpspread.util;

import android.app.Activity;
import android.content.Intent;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.activity.LoginActivity;

/**
 * 账号操作
 */
public class AccountUtil {

    /**
     * 退出登录: clears the stored token (LoginActivity and SplashActivity skip the login screen while
     * it is set), opens the login screen and finishes every other screen.
     */
    public static void logout(Activity activity) {
        PreferenceUtil.getInstance().putString("token", "", true);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        BaseApplication.getInstance().getActivityStack().finishOthers(activity);
        activity.finish();
    }
}
