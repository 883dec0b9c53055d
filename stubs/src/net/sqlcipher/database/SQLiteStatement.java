// Stand-in for SQLCipher for Android (net.sqlcipher.database), which cannot run here: its native library does
// not load on the JVM. Written for this project from greenDAO 3.2.2's calls (EncryptedDatabaseStatement).
// Every call goes to Android's own SQLite, WITHOUT encryption.
package net.sqlcipher.database;

/**
 * A compiled statement that forwards to an Android SQLiteStatement.
 */
public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mDelegate;

    SQLiteStatement(android.database.sqlite.SQLiteStatement delegate) {
        mDelegate = delegate;
    }

    public void execute() {
        mDelegate.execute();
    }

    public long executeInsert() {
        return mDelegate.executeInsert();
    }

    public long simpleQueryForLong() {
        return mDelegate.simpleQueryForLong();
    }

    public void bindNull(int index) {
        mDelegate.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mDelegate.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mDelegate.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mDelegate.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        mDelegate.bindBlob(index, value);
    }

    public void clearBindings() {
        mDelegate.clearBindings();
    }

    public void close() {
        mDelegate.close();
    }
}
