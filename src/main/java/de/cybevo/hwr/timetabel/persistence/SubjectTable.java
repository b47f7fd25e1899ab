/*
 * Holds the subject table's name, column names and creation SQL, plus static helpers that a
 * database helper calls to create the table, rebuild it on a version change, or drop it. Every
 * statement runs through execSQL on the database passed in, so the caller owns the connection.
 */
package de.cybevo.hwr.timetabel.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SubjectTable {

    // Database table
    public static final String TABLENAME = "SUBJECT";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "TITLE";
    public static final String COLUMN_SHORT_TITLE = "SHORT_TITLE";
    public static final String COLUMN_COLOR = "COLOR";
    public static final String COLUMN_SHOW = "SHOW";

    // Database creation SQL statement
    private static final String DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLENAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_TITLE + " TEXT NOT NULL, " +
                    COLUMN_SHORT_TITLE + " TEXT NOT NULL, " +
                    COLUMN_COLOR + " INTEGER NOT NULL, " +
                    COLUMN_SHOW + " BOOLEAN DEFAULT 1);";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(SubjectTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // The drop must come before onCreate because the create statement uses IF NOT EXISTS and
        // would otherwise keep the old table and rows.
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE ";
        if (ifExists) {
            sql = sql.concat("IF EXISTS ");
        }
        sql = sql.concat(TABLENAME);
        db.execSQL(sql);
    }

}
