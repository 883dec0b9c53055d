// Stand-in for SQLCipher for Android (net.sqlcipher), which cannot run here: its native library does not load
// on the JVM. Written for this project from greenDAO 3.2.2's calls (EncryptedDatabase.rawQuery).
package net.sqlcipher;

/**
 * The cursor type SQLCipher queries return; here any Android cursor.
 */
public interface Cursor extends android.database.Cursor {
}
