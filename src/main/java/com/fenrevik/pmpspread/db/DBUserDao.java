/*
 * Maps DBUser entities to rows of the DBUSER table for greenDAO. createTable builds the table and
 * a unique index on ACCOUNT, the bindValues pair copy an entity into a statement, and readKey and
 * readEntity rebuild values from a cursor. All of these share one column order: Properties
 * ordinals 0–4, bind slots 1–5 and cursor offsets +0 to +4 must stay aligned, so adding or
 * reordering a column means changing every method together.
 */
package com.fenrevik.pmpspread.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrevik.pmpspread.entity.DBUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBUserDao extends AbstractDao<DBUser, Long> {

    public static final String TABLENAME = "DBUSER";

    /**
     * Handles for greenDAO's query builder. Each ordinal is the column's position, and the last
     * argument is the SQL column name.
     */
    public static class Properties {
        public final static Property key = new Property(0, Long.class, "Key", true, "_id");
        public final static Property account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property encryptPwd = new Property(2, String.class, "encryptPwd", false, "ENCRYPT_PWD");
        public final static Property realPwd = new Property(3, String.class, "realPwd", false, "REAL_PWD");
        public final static Property loginedTime = new Property(4, long.class, "loginedTime", false, "LOGINED_TIME");
    };


    public DBUserDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the index statement do nothing when
        // the object already exists, so repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted without a key gets a fresh id. The unique index
        // created next on ACCOUNT makes an insert fail when another row already has that account.
        db.execSQL("CREATE TABLE " + constraint + "\"DBUSER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ENCRYPT_PWD\" TEXT," + // 2: encryptPwd
                "\"REAL_PWD\" TEXT," + // 3: realPwd
                "\"LOGINED_TIME\" INTEGER NOT NULL );"); // 4: loginedTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DBUSER_ACCOUNT ON \"DBUSER\"" +
                " (\"ACCOUNT\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBUser entity) {
        // Clearing first matters because statements are reused. A null field is left unbound, so
        // it is stored as NULL and not as the previous entity's value. For example, a null key
        // leaves slot 1 unbound, and SQLite then assigns the next row id.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String encryptPwd = entity.getEncryptPwd();
        if (encryptPwd != null) {
            stmt.bindString(3, encryptPwd);
        }

        String realPwd = entity.getRealPwd();
        if (realPwd != null) {
            stmt.bindString(4, realPwd);
        }
        // loginedTime is a primitive long, so it is always bound, which satisfies the NOT NULL
        // column.
        stmt.bindLong(5, entity.getLoginedTime());
    }

    /**
     * Same binding as the method above, for the platform SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBUser entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String encryptPwd = entity.getEncryptPwd();
        if (encryptPwd != null) {
            stmt.bindString(3, encryptPwd);
        }

        String realPwd = entity.getRealPwd();
        if (realPwd != null) {
            stmt.bindString(4, realPwd);
        }
        stmt.bindLong(5, entity.getLoginedTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and it is non-zero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBUser readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that a NULL key or string stays null
        // instead of becoming 0 through getLong. loginedTime is read directly because its column
        // is NOT NULL.
        DBUser entity = new DBUser(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // encryptPwd
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realPwd
                cursor.getLong(offset + 4) // loginedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBUser entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEncryptPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginedTime(cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBUser entity, long rowId) {
        // Writes SQLite's row id back into the entity, so that after an insert it has a key and
        // later updates or deletes can find its row.
        entity.setKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBUser entity) {
        // getKey accepts a null entity, while hasKey below dereferences it.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBUser entity) {
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table.
        return true;
    }

}
