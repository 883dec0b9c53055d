/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file through a
 * lazily created shared instance. Each call fetches the file from BaseApplication's instance, so
 * that instance must exist before the first use.
 */
package com.fenrevik.pmpspread.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevik.pmpspread.BaseApplication;

/**
 * 本地配置存储, 所有值都保存在同一个SharedPreferences文件中
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "pmpspread_config";
    private static PreferenceUtil instance;

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Not cached: the file is looked up again on every read and write.
     */
    private SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never null.
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * @param commit true 立即写入(commit), false 异步写入(apply)
     */
    public void putString(String key, String value, boolean commit) {
        // Each put opens its own editor, so every call writes one key on its own.
        save(getPreferences().edit().putString(key, value), commit);
    }

    public void putInt(String key, int value, boolean commit) {
        save(getPreferences().edit().putInt(key, value), commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(getPreferences().edit().putBoolean(key, value), commit);
    }

    private void save(SharedPreferences.Editor editor, boolean commit) {
        // commit writes synchronously before returning, and its boolean result is not checked;
        // apply returns at once and writes in the background.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
