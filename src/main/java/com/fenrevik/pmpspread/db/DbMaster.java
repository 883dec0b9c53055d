/*
 * Defines schema version 3 with three DAO types. The constructor registers each DAO class so that
 * its config lands in daoConfigMap, and createSession hands that map to a new DbSession.
 * createAllTables builds the three tables. The nested DbOpenHelper passes SCHEMA_VERSION to the
 * open helper, so a new file runs onCreate and an older stored version runs the subclass's
 * onUpgrade.
 */
package com.fenrevik.pmpspread.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 用于创建数据库表及会话
 */

public class DbMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes existing databases go through onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 3;

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    /** Creates underlying database table using DAOs. */

    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement gets IF NOT EXISTS; onCreate passes false because
        // the file is new.
        DBUserDao.createTable(db, ifNotExists);
        ElectricFactoryDao.createTable(db, ifNotExists);
        PushInfoDao.createTable(db, ifNotExists);
    }

    public DbMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO missing here has no entry in daoConfigMap, and DbSession fails when it looks one
        // up.
        registerDaoClass(DBUserDao.class);
        registerDaoClass(ElectricFactoryDao.class);
        registerDaoClass(PushInfoDao.class);
    }

    public DbSession createSession() {
        // The default Session identity scope caches loaded entities, so a row loaded twice in one
        // session yields the same object.
        return new DbSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DbSession createSession(IdentityScopeType type) {
        return new DbSession(db, type, daoConfigMap);
    }

    /**
     * 升级数据库需要继承此类
     */
    public static abstract class DbOpenHelper extends DatabaseOpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file has no tables yet.
            createAllTables(db, false);
        }
    }
}
