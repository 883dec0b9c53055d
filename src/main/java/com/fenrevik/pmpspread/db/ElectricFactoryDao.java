/*
 * Stores ElectricFactory entities in the ELECTRIC_FACTORY table through greenDAO, with a unique
 * index on FACTORY_ID. The list of ElectricRoom objects has no column type of its own.
 * roomConverter turns it into a single text column when binding, and back into a list when reading
 * from a cursor. Properties ordinals 0–4, bind slots 1–5 and cursor offsets +0 to +4 must stay
 * aligned across every method.
 */
package com.fenrevik.pmpspread.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;
import com.fenrevik.pmpspread.entity.ElectricRoomConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ElectricFactoryDao extends AbstractDao<ElectricFactory, Long> {

    public static final String TABLENAME = "ELECTRIC_FACTORY";

    /**
     * The third argument is the entity property name. So factory_id and factory_name keep the
     * entity's underscore naming, while the columns are named FACTORY_ID and FACTORY_NAME.
     */
    public static class Properties {
        public final static Property key = new Property(0, Long.class, "key", true, "_id");
        public final static Property factoryId = new Property(1, int.class, "factory_id", false, "FACTORY_ID");
        public final static Property userId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property factoryName = new Property(3, String.class, "factory_name", false, "FACTORY_NAME");
        public final static Property electricRoomList = new Property(4, String.class, "electricRoomList", false, "ELECTRIC_ROOM_LIST");
    };

    /**
     * One converter per DAO instance, shared by the bind and read paths, so text written by one
     * path is parsed by the same converter in the other.
     */
    private final ElectricRoomConverter roomConverter = new ElectricRoomConverter();

    public ElectricFactoryDao(DaoConfig config, DbSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FACTORY_ID and USER_ID are NOT NULL to match the primitive int fields. The unique index
        // on FACTORY_ID makes an insert fail when another row already has that factory id.
        db.execSQL("CREATE TABLE " + constraint + "\"ELECTRIC_FACTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key
                "\"FACTORY_ID\" INTEGER NOT NULL ," + // 1: factory_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"FACTORY_NAME\" TEXT," + // 3: factory_name
                "\"ELECTRIC_ROOM_LIST\" TEXT);"); // 4: electricRoomList
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ELECTRIC_FACTORY_FACTORY_ID ON \"ELECTRIC_FACTORY\"" +
                " (\"FACTORY_ID\" ASC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ElectricFactory entity) {
        // Clearing first keeps values left from the previous use of a reused statement out of
        // unbound slots. Example: an entity with a null key, factory_id 7, userId 3, no name and
        // no room list binds only slots 2 and 3. SQLite then assigns _id, and the name and list
        // columns are NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getFactory_id());
        stmt.bindLong(3, entity.getUserId());

        String factory_name = entity.getFactory_name();
        if (factory_name != null) {
            stmt.bindString(4, factory_name);
        }

        List<ElectricRoom> electricRoomList = entity.getElectricRoomList();
        if (electricRoomList != null) {
            // The converter is called only for a non-null list, so it never receives null here.
            stmt.bindString(5, roomConverter.convertToDatabaseValue(electricRoomList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ElectricFactory entity) {
        // Same binding for the platform SQLiteStatement; keep it identical to the method above.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getFactory_id());
        stmt.bindLong(3, entity.getUserId());

        String factory_name = entity.getFactory_name();
        if (factory_name != null) {
            stmt.bindString(4, factory_name);
        }

        List<ElectricRoom> electricRoomList = entity.getElectricRoomList();
        if (electricRoomList != null) {
            stmt.bindString(5, roomConverter.convertToDatabaseValue(electricRoomList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ElectricFactory readEntity(Cursor cursor, int offset) {
        // factory_id and userId are read with getInt and no null check, which relies on their NOT
        // NULL columns. The room list is parsed only when its column is not NULL, so a missing
        // list comes back as null and not as an empty list.
        ElectricFactory entity = new ElectricFactory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
                cursor.getInt(offset + 1), // factory_id
                cursor.getInt(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // factory_name
                cursor.isNull(offset + 4) ? null : roomConverter.convertToEntityProperty(cursor.getString(offset + 4)) // electricRoomList
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ElectricFactory entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFactory_id(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setFactory_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Refills an existing entity with the same mapping, including the converter step for the
        // room list.
        entity.setElectricRoomList(cursor.isNull(offset + 4) ? null : roomConverter.convertToEntityProperty(cursor.getString(offset + 4)));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ElectricFactory entity, long rowId) {
        // Stores the new row id as the entity's key. In the earlier example, the entity gains the
        // id that SQLite chose for _id.
        entity.setKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ElectricFactory entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ElectricFactory entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
