package de.cybevo.hwr.timetabel.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Event database descriptor
 */
@SuppressWarnings("UnusedDeclaration")
public class EventTable {
    
    /**
     * Database table name of the event table
     */
    public static final String TABLENAME = "EVENT";

    /**
     * Column name of the id of an event
     */
    public static final String COLUMN_ID = "_id";

    /**
     * Column name of the global unique identifier of an event
     */
    public static final String COLUMN_UID = "UID";

    /**
     * Column name of the room of an event
     */
    public static final String COLUMN_ROOM = "ROOM";

    /**
     * Column name of the section of an event
     */
    public static final String COLUMN_SECTION = "SECTION";

    /**
     * Column name of the lecturer of an event
     */
    public static final String COLUMN_LECTURER = "LECTURER";

    /**
     * Column name of the type of an event
     */
    public static final String COLUMN_TYPE = "TYPE";

    /**
     * Column name of the full description of an event
     */
    public static final String COLUMN_FULL_DESCRIPTION = "FULL_DESCRIPTION";

    /**
     * Column name of the start date of an event
     */
    public static final String COLUMN_START = "START";

    /**
     * Column name of the end date of an event
     */
    public static final String COLUMN_END = "END";
    
    /**
     * Column name of the foreign key of the subject table
     */
    public static final String COLUMN_SUBJECT_ID = "SUBJECT_ID";

    /**
     * Table create statment
     */
    private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLENAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_UID + " TEXT NOT NULL, " +
            COLUMN_ROOM + " TEXT NOT NULL, " +
            COLUMN_SECTION + " TEXT NOT NULL, " +
            COLUMN_LECTURER + " TEXT NOT NULL, " +
            COLUMN_TYPE + " TEXT NOT NULL, " +
            COLUMN_FULL_DESCRIPTION + " TEXT, " +
            COLUMN_START + " INTEGER, " +
            COLUMN_SUBJECT_ID + " INTEGER NOT NULL, " +
            COLUMN_END + " INTEGER, " +
            "FOREIGN KEY (" + COLUMN_SUBJECT_ID + ") REFERENCES SUBJECT(_id)" +
            ");";

    /**
     * This is a no-op when the EVENT table already exists, so it cannot change the schema of an
     * existing table.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Upgrading ignores both version numbers and discards every event row, whatever the step.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(EventTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // The drop has to come before onCreate: the create statement uses IF NOT EXISTS, so it
        // would leave the old table and schema in place.
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }

    /**
     * Drops the scheme of the table
     *
     * @param db Database to work on
     * @param ifExists add IF EXISTS to the command
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL throws an SQLException when the table is absent, so pass
        // false only when the table must already exist.
        String cmd = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + TABLENAME;
        db.execSQL(cmd);
    }

}
