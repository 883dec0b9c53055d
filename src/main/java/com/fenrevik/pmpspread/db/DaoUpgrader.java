/*
 * upgrade handles one DAO at a time, in the order given. For each, it saves any existing table
 * into a temporary copy, drops the table and recreates it through the DAO's static createTable. It
 * then copies the saved rows back and drops the copy. tableExists decides whether there is
 * anything to save, and columnsOf supplies the copy's column names for choosing what to copy back.
 */
package com.fenrevik.pmpspread.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级: each DAO's table is rebuilt with its current columns, and the rows are carried over
 * in the columns the old and the new table have in common.
 */
public class DaoUpgrader {

    /**
     * A DAO whose table does not exist yet is only created, with no copy step; with an empty
     * argument list nothing happens.
     */
    @SafeVarargs
    public static void upgrade(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // Names are wrapped in double quotes so that SQLite reads them as identifiers.
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            boolean existed = tableExists(db, config.tablename);

            if (existed) {
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                // The copy has to be made before the drop, or the old rows would be lost.
                db.execSQL("CREATE TEMP TABLE " + temp + " AS SELECT * FROM " + table);
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            createTable(db, daoClass);
            if (existed) {
                // A new primitive (NOT NULL) column gets 0 in the old rows; other new columns stay null.
                List<String> oldColumns = columnsOf(db, temp);
                StringBuilder columns = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (Property property : config.properties) {
                    boolean kept = oldColumns.contains(property.columnName);
                    // Example: the old columns are A and B, and the properties are A and C, where
                    // C is an int. Then columns becomes "A","C" and values becomes "A",0, so A is
                    // copied and C is filled with 0; a non-primitive C would be left out.
                    if (kept || property.type.isPrimitive()) {
                        String separator = columns.length() == 0 ? "" : ",";
                        columns.append(separator).append('"').append(property.columnName).append('"');
                        values.append(separator).append(kept ? "\"" + property.columnName + "\"" : "0");
                    }
                }
                // If no property qualifies, no INSERT is run and the new table stays empty.
                if (columns.length() > 0) {
                    db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + values + " FROM " + temp);
                }
                db.execSQL("DROP TABLE " + temp);
            }
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String quotedTable) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + quotedTable + " LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    // Every DAO has a static createTable(Database, boolean ifNotExists).
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new DaoException("Could not create the table of " + daoClass.getSimpleName(), e);
        }
    }
}
