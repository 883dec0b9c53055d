/*
 * Lazily opens one encrypted database for the whole process and keeps a single DbSession for
 * callers. The first getInstance call builds DbUpgradeHelper, which creates or upgrades the tables
 * as the file is opened. It then wraps the database in a DbMaster and keeps the session that
 * getDaoSession returns. Later calls reuse that instance.
 */
package com.fenrevik.pmpspread.db;

import android.content.Context;

import com.fenrevik.pmpspread.BaseApplication;
import com.fenrevik.pmpspread.util.Logger;

import org.greenrobot.greendao.database.Database;

/**
 * 用于管理及访问应用中的加密数据库，持有数据库会话（单例）。
 */

public class DbManager {

    private static final String DB_NAME = "fenrevik.db";
    private static final String PASSWORD = "YOUR_DB_PASSWORD";

    /**
     * Volatile, so a thread that reads instance outside the lock sees a fully built object.
     */
    private static volatile DbManager instance = null;
    private String dbName;
    private DbMaster daoMaster;
    private DbSession daoSession;
    private static Context context;
    private static boolean initialized = false;

    private DbManager() {
        if (instance == null) {
            dbName = DB_NAME;
            DbUpgradeHelper helper = new DbUpgradeHelper(BaseApplication.getInstance(), dbName, null);
            // Opening with the key is the point where onCreate or onUpgrade runs.
            Database db = helper.getEncryptedWritableDb(PASSWORD);
            daoMaster = new DbMaster(db);
            daoSession = daoMaster.createSession();
        }
    }
    public static DbManager getInstance(Context context) {
        DbManager.context = context.getApplicationContext();
        // Once initialized, returns the existing instance after a log line; otherwise it goes
        // through the locked path.
        if (initialized == true) {
            Logger.log("ove DBManager", "DBManager has init");
            return instance;
        } else {
            return getInstance();
        }
    }
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two managers.
                if (instance == null) {
                    instance = new DbManager();
                    // Set only after instance is assigned.
                    initialized = true;
                }
            }
        }
        return instance;
    }



    public DbSession getDaoSession() {
        return daoSession;
    }


}
