/*
 * Runs on open when the stored schema version is below SCHEMA_VERSION. It logs both versions and
 * hands all three DAO classes to DaoUpgrader.
 */
package com.fenrevik.pmpspread.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrevik.pmpspread.util.Logger;

import org.greenrobot.greendao.database.Database;

public class DbUpgradeHelper extends DbMaster.DbOpenHelper {
    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.log("ove MySQLiteOpenHelper", "onUpgrade -----调用了oldVersion = " + oldVersion + " newVersion =" + newVersion);
        // The same call runs for every version pair; oldVersion and newVersion are only logged.
        DaoUpgrader.upgrade(db, DBUserDao.class, ElectricFactoryDao.class, PushInfoDao.class);
    }
}
