// Stand-in for ImmersionBar (com.gyf.barlibrary), a library no registry serves here.
// Written for this project from its callers: a plain status-bar helper for one activity.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Collects status-bar settings and applies them to the activity's window in {@link #init()}.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mFitsSystemWindows;
    private int mFitsColorRes;
    private boolean mDarkFont;
    private int mStatusBarColorRes;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark status-bar icons exist from Android 6.0 on.
     */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The content keeps clear of the status bar, which shows the given colour unless
     * statusBarColor names another.
     */
    public ImmersionBar fitsSystemWindows(boolean fits, int colorRes) {
        mFitsSystemWindows = fits;
        mFitsColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    /**
     * Status-bar font colour on Flyme systems only; there is nothing to do elsewhere.
     */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        int colorRes = mStatusBarColorRes != 0 ? mStatusBarColorRes : mFitsColorRes;
        if (colorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        }
        if (isSupportStatusBarDarkFont()) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        if (mFitsSystemWindows) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    /**
     * Nothing is held between calls, so there is nothing to release; calling it twice is harmless.
     */
    public void destroy() {
    }
}
