/*
 * Checks sqlite_master for a table with the given name and returns true when the query yields a
 * row.
 */
package com.sydato.android.persistence.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Utils {
    public static boolean tableExists(SQLiteDatabase database, String table) {
        // The name is bound as a parameter, and only type 'table' matches, so a view or index with
        // that name returns false.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            // The cursor is closed in the finally block, after moveToFirst has produced the
            // result.
            cursor.close();
        }
    }
}
