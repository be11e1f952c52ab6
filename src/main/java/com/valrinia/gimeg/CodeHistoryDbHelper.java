/*
 * Opens the app's SQLite database at schema version 1, creating on first open a CodeHistory table
 * of auto-numbered code values, and deletes rows by code value; a version change runs no
 * migration.
 */
package com.valrinia.gimeg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "Gimeg" database that the screens also open directly, holding the CodeHistory table of
 * scanned codes.
 */
public class CodeHistoryDbHelper extends SQLiteOpenHelper {

    public CodeHistoryDbHelper(Context context) {
        super(context, "Gimeg", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CodeHistory(id INTEGER PRIMARY KEY AUTOINCREMENT , codevalue VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes every stored row of that code.
     */
    public void deleteCode(String code) {
        // The code is a bound argument, so quotes or other SQL characters match literally; a code
        // with no rows deletes nothing.
        getWritableDatabase().delete("CodeHistory", "codevalue=?", new String[]{code});
    }
}
