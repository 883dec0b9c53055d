// Stand-in for SQLCipher for Android (net.sqlcipher.database), which cannot run here: its native library does
// not load on the JVM. Written for this project from greenDAO 3.2.2's calls (EncryptedDatabase,
// DatabaseOpenHelper.EncryptedHelper). Every call goes to Android's own SQLite, WITHOUT encryption.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.SQLException;

/**
 * A database handle that forwards to an Android SQLiteDatabase.
 */
public class SQLiteDatabase {

    /**
     * Type of the cursor factory an open helper may be given; greenDAO passes none and none is
     * used.
     */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase mDelegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        mDelegate = delegate;
    }

    /**
     * Loads SQLCipher's native code in the real library; the stand-in has none to load.
     */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) throws SQLException {
        mDelegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        mDelegate.execSQL(sql, bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new QueryCursor(mDelegate.rawQuery(sql, selectionArgs));
    }

    public SQLiteStatement compileStatement(String sql) throws SQLException {
        return new SQLiteStatement(mDelegate.compileStatement(sql));
    }

    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDelegate.endTransaction();
    }

    public boolean inTransaction() {
        return mDelegate.inTransaction();
    }

    @SuppressWarnings("deprecation")
    public boolean isDbLockedByCurrentThread() {
        return mDelegate.isDbLockedByCurrentThread();
    }

    public void close() {
        mDelegate.close();
    }

    private static class QueryCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        QueryCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
