/*
 * Routes the user at launch to either the main screen or the login screen, based on whether a
 * non-empty "token" is stored in preferences. onCreate first drops a duplicate launcher start,
 * then calls checkLogin, which records the route in needLogin and posts a message to
 * SplashHandler. The handler's switch turns message code 0 into gotoMain and 1 into gotoLogin, and
 * each of those finishes this activity after starting the next one.
 */
package com.fenrevik.pmpspread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class SplashActivity extends RxAppCompatActivity {

    /**
     * Message code 0, which SplashHandler maps to gotoMain; the login route posts the literal 1
     * instead.
     */
    private final int defaultMessage = 0;

    /**
     * Push payload copied from the launching intent in checkLogin; only gotoMain forwards it, and
     * the login route drops it.
     */
    private Bundle jpushBundle;
    private SplashHandler handler = new SplashHandler();

    //应用是否需要登录
    private boolean needLogin = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When this activity is not the root of its task, a launcher MAIN intent means the app is
        // already running beneath it; finishing here returns the user there instead of routing
        // again.
        if (!this.isTaskRoot()) {
            final Intent mainIntent  = this.getIntent();
            final String action      = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null) {
                if (action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        checkLogin();
    }

    /**
     * 检查登录状态
     */
    public void checkLogin() {

        jpushBundle = this.getIntent().getBundleExtra("jpush_bundle");

        //判断本地缓存的token是否为空
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getString("token")))
            needLogin = true;
        else
            needLogin = false;

        sendRoutingMessage();
    }

    /**
     * A delay of 0 still queues the message on the handler's looper, so navigation runs only after
     * onCreate has returned.
     */
    private void sendRoutingMessage() {
        if (needLogin)
            handler.sendEmptyMessageDelayed(1, 0);
        else
            handler.sendEmptyMessageDelayed(defaultMessage, 0);
    }

    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (jpushBundle != null)
            intent.putExtra("jpush_bundle", jpushBundle);
        startActivity(intent);
        finish();
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case defaultMessage:
                    gotoMain();
                    break;
                case 1:
                    gotoLogin();
                    break;
                default:
                    break;
            }
        }
    }

}
