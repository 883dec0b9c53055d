/*
 * Sets a JPush alias or tag set through one shared instance, logging every request first. Only
 * ACTION_SET requests reach JPush; any other type is logged and dropped.
 */
package com.fenrevik.pmpspread.util.JPush;

import android.content.Context;

import com.fenrevik.pmpspread.util.Logger;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名和标签的设置
 */
public class JPushManager {
    private static final String TAG = "JPushManager";
    /**
     * 设置(覆盖)别名或标签
     */
    public static final int ACTION_SET = 2;
    /**
     * 请求序号, 每次请求前自增
     */
    public static int pushSequence = 1;

    private static JPushManager instance;

    private JPushManager() {
    }

    public static JPushManager getInstance() {
        if (instance == null) {
            synchronized (JPushManager.class) {
                if (instance == null) {
                    instance = new JPushManager();
                }
            }
        }
        return instance;
    }

    public void sendRequest(Context context, int sequence, JPushTagRequest request) {
        Logger.log(TAG, "sendRequest sequence=" + sequence + " type=" + request.type
                + " alias=" + request.alias + " tags=" + request.tags);
        if (request.type != ACTION_SET) {
            return;
        }
        // isAlias picks which field is sent; the other field of the request is not used.
        if (request.isAlias) {
            // The caller's sequence is passed on unchanged with the call.
            JPushInterface.setAlias(context, sequence, request.alias);
        } else {
            JPushInterface.setTags(context, sequence, request.tags);
        }
    }

    /**
     * Plain holder for one request: its type, the alias or the tags, and which of the two it
     * carries.
     */
    public static class JPushTagRequest {
        public int type;
        public Set<String> tags;
        public String alias;
        public boolean isAlias;
    }
}
