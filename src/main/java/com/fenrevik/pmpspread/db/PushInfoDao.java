/*
 * Maps PushInfo entities to the PUSH_INFO table. The key maps to an autoincrement _id, id and
 * log_time are nullable TEXT, and notificationId is a non-null INTEGER. Property ordinals 0 to 3,
 * bind indexes 1 to 4 and cursor offsets offset to offset+3 must stay in the same order. The
 * greenDAO base class calls the overridden bindValues, readEntity, readKey, updateKeyAfterInsert,
 * getKey and hasKey, which delegate to the helpers here.
 */
package com.fenrevik.pmpspread.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrevik.pmpspread.entity.PushInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PushInfoDao extends AbstractDao<PushInfo, Long> {
    public static final String TABLENAME = "PUSH_INFO";

    public static class Properties {
        /**
         * Ordinal 0, primary key, stored in the "_id" column.
         */
        public static final Property key = new Property(0, Long.class, "key", true, "_id");
        public static final Property id = new Property(1, String.class, "id", false, "ID");
        public static final Property logTime = new Property(2, String.class, "log_time", false, "LOG_TIME");
        public static final Property notificationId = new Property(3, int.class, "notificationId", false, "NOTIFICATION_ID");
    }

    public PushInfoDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // NOT NULL on NOTIFICATION_ID matches the primitive int field, which is always bound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PUSH_INFO\" (" + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"ID\" TEXT," + "\"LOG_TIME\" TEXT," + "\"NOTIFICATION_ID\" INTEGER NOT NULL );");
    }

    protected final void bindStatement(DatabaseStatement stmt, PushInfo entity) {
        // Statements are reused, so without clearing, a null field would keep the previous
        // entity's value instead of NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        // A null key leaves parameter 1 unbound, so it is NULL and SQLite assigns the next rowid
        // on insert.
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String logTime = entity.getLog_time();
        if (logTime != null) {
            stmt.bindString(3, logTime);
        }
        // No null check, because the getter returns a primitive.
        stmt.bindLong(4, entity.getNotificationId());
    }

    /**
     * Same binding for the Android SQLiteStatement path; keep both overloads in step.
     */
    protected final void bindStatement(SQLiteStatement stmt, PushInfo entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String logTime = entity.getLog_time();
        if (logTime != null) {
            stmt.bindString(3, logTime);
        }
        stmt.bindLong(4, entity.getNotificationId());
    }

    public Long readNullableKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    public PushInfo readPushInfo(Cursor cursor, int offset) {
        // Constructor arguments follow column order: key, id, log_time, notificationId.
        return new PushInfo(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getInt(offset + 3));
    }

    public void readFields(Cursor cursor, PushInfo entity, int offset) {
        entity.setKey(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLog_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotificationId(cursor.getInt(offset + 3));
    }

    /**
     * After an insert that returns row 42, the entity's key becomes 42, so later updates and
     * deletes can find it.
     */
    protected final Long assignKey(PushInfo entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at the base offset.
        return readNullableKey(cursor, offset + 0);
    }

    @Override
    public PushInfo readEntity(Cursor cursor, int offset) {
        return readPushInfo(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, PushInfo entity, int offset) {
        readFields(cursor, entity, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(PushInfo entity, long rowId) {
        return assignKey(entity, rowId);
    }

    public Long keyOf(PushInfo entity) {
        // Null entity yields null instead of throwing.
        return entity != null ? entity.getKey() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(PushInfo entity) {
        return isKeySet(entity);
    }

    public boolean isKeySet(PushInfo entity) {
        // True only for entities that have been inserted or given a key; greenDAO's save uses this
        // to choose update over insert.
        return entity.getKey() != null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushInfo entity) {
        bindStatement(stmt, entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PushInfo entity) {
        bindStatement(stmt, entity);
    }

    @Override
    public Long getKey(PushInfo entity) {
        return keyOf(entity);
    }
}
