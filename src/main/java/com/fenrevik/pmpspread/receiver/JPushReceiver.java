/*
 * Handles broadcasts from the JPush push SDK, telling them apart by their action strings. Every
 * broadcast is logged with all its extras, flattened by bundleToString. For a shown or an opened
 * notification, handlePushExtra reads the JSON extra with Gson. A shown notification is saved as a
 * PushInfo row for the warning id, while an opened one deletes the rows with that id and opens the
 * warning through launchWarningPage. Any exception inside onReceive goes to ErrorUtil instead of
 * leaving the receiver.
 */
package com.fenrevik.pmpspread.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenrevik.pmpspread.activity.SplashActivity;
import com.fenrevik.pmpspread.activity.WarningDetailsActivity;
import com.fenrevik.pmpspread.db.DbManager;
import com.fenrevik.pmpspread.db.PushInfoDao;
import com.fenrevik.pmpspread.entity.PushBean;
import com.fenrevik.pmpspread.entity.PushInfo;
import com.fenrevik.pmpspread.util.AppUtils;
import com.fenrevik.pmpspread.util.ErrorUtil;
import com.fenrevik.pmpspread.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Fetched from DbManager on the first notification this receiver instance handles and reused
     * after that.
     */
    private PushInfoDao pushInfoDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        // All handling sits in one try, so a null extras bundle, a bad JSON extra or a database
        // failure ends in ErrorUtil.handle.
        try {
            Bundle bundle = intent.getExtras();
            Logger.log("JIGUANG-PUSH", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 接收到推送下来的通知");
                // The id is only logged here; handlePushExtra reads it again to store it with the
                // row.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                handlePushExtra(context, bundle, false);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 用户点击打开了通知");
                // isOpened set to true makes handlePushExtra delete and open instead of store.
                handlePushExtra(context, bundle, true);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.log("JIGUANG-PUSH", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // This branch reads its value from the intent directly, with false when the extra
                // is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn("JIGUANG-PUSH", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log("JIGUANG-PUSH", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            ErrorUtil.handle(e);
        }
    }


    // 将所有的 intent extra 数据拼接成字符串
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Known int and boolean keys are read with typed getters; every other key goes through
            // bundle.get and string concatenation.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info("JIGUANG-PUSH", "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level key of the JSON extra becomes its own line. For example, an
                    // extra {"a":7} gives "key:cn.jpush.android.EXTRA, value: [a - 7]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged and skipped; the remaining keys are still
                    // written.
                    Logger.error("JIGUANG-PUSH", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void handlePushExtra(Context context, Bundle bundle, boolean isOpened) {
        if (pushInfoDao == null) {
            pushInfoDao = DbManager.getInstance().getDaoSession().getPushInfoDao();
        }
        for (String key : bundle.keySet()) {
            // Only the JSON extra key is acted on; the loop just finds it among the bundle keys.
            if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info("JIGUANG-PUSH", "This message has no Extra data");
                    continue;
                }
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw, which reaches the catch in onReceive. JSON
                // without a data object lands in the else branch below.
                PushBean pushBean = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), PushBean.class);
                if (pushBean != null && pushBean.getData() != null) {
                    int id = pushBean.getData().getId();
                    String logTime = pushBean.getData().getLogTime();
                    Logger.info("JIGUANG-PUSH", "解析json后 id = " + id + " , logTime = " + logTime);
                    // On open, every stored row with this id is deleted before the page is
                    // launched. On display, a row is saved with the id as a string, the log time
                    // and the notification id.
                    if (isOpened) {
                        //已点击时，删除数据库中与当前id相同的记录
                        List<PushInfo> pushInfos = pushInfoDao.queryBuilder().where(PushInfoDao.Properties.id.eq(id)).list();
                        if (pushInfos != null && !pushInfos.isEmpty()) {
                            pushInfoDao.deleteInTx(pushInfos);
                        }
                        launchWarningPage(context, String.valueOf(id), logTime);
                    } else {
                        int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                        pushInfoDao.insertOrReplace(new PushInfo(null, String.valueOf(id), logTime, notificationId));
                    }
                } else {
                    Logger.info("JIGUANG-PUSH", "推送解析失败 bundle.getString(JPushInterface.EXTRA_EXTRA) = " + bundle.getString("cn.jpush.android.EXTRA"));
                    // Returning ends the loop, so no further key is examined.
                    return;
                }
            }
        }
    }

    private void launchWarningPage(Context context, String id, String logTime) {
        // Decides whether the details screen opens directly or the app starts through its splash
        // screen.
        boolean isAppRunning = AppUtils.isAppRunning(context, "com.fenrevik.pmpspread");
        Bundle intentBundle = new Bundle();
        try {
            // If the id does not parse, the exception comes before both puts, so the bundle is
            // sent empty.
            intentBundle.putInt("warningId", Integer.parseInt(id));
            intentBundle.putString("warningTime", logTime);
        } catch (NumberFormatException e) {
            ErrorUtil.handle(e);
        }
        if (isAppRunning) {
            Intent intent = new Intent(context, WarningDetailsActivity.class);
            // CLEAR_TOP brings an existing WarningDetailsActivity in the task to the top instead
            // of stacking another instance above the activities in between.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jpush_bundle", intentBundle);
            context.startActivity(intent);
        } else {
            Intent origin = new Intent(context, SplashActivity.class);
            // 从广播上下文启动页面需要新任务
            origin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both paths carry the bundle under the same key, "jpush_bundle".
            origin.putExtra("jpush_bundle", intentBundle);
            context.startActivity(origin);
        }
    }
}
