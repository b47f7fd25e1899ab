/*
 * Opens the timetable database file at schema version 2 and builds both tables through their
 * static helpers. SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when its
 * stored version is lower. Each of these delegates to EventTable first, then SubjectTable.
 */
package de.cybevo.hwr.timetabel.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimetableDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "timetable.db";
    private static final int DATABASE_VERSION = 2;

    public TimetableDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        EventTable.onCreate(database);
        SubjectTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        EventTable.onUpgrade(database, oldVersion, newVersion);
        SubjectTable.onUpgrade(database, oldVersion, newVersion);
    }
}
