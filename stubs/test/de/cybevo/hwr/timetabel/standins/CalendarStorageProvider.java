// Stand-in for Android's calendar storage (the CalendarContract provider at
// content://com.android.calendar): calendars and events over an in-memory SQLite database, with
// the columns the app's calendar sync and calendar chooser use. For tests only; a test registers
// it with Robolectric.setupContentProvider(CalendarStorageProvider.class, CalendarContract.AUTHORITY).
package de.cybevo.hwr.timetabel.standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers query, insert, update and delete on content://com.android.calendar/calendars and
 * /events, each also with a trailing /&lt;id&gt;.
 */
public class CalendarStorageProvider extends ContentProvider {

    private static final String CALENDARS = "calendars";
    private static final String EVENTS = "events";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // no file name: the database lives in memory as long as the provider
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + CALENDARS + " ("
                        + Calendars._ID + " INTEGER PRIMARY KEY, "
                        + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
                        + Calendars.ACCOUNT_NAME + " TEXT, "
                        + Calendars.ACCOUNT_TYPE + " TEXT)");
                // Unlike the platform calendar provider, which refuses a non-recurring event
                // without DTEND, this table lets DTEND stay null. Any column not declared in these
                // two tables makes the SQL call fail.
                db.execSQL("CREATE TABLE " + EVENTS + " ("
                        + Events._ID + " INTEGER PRIMARY KEY, "
                        + Events.CALENDAR_ID + " INTEGER NOT NULL, "
                        + Events.TITLE + " TEXT, "
                        + Events.EVENT_LOCATION + " TEXT, "
                        + Events.DESCRIPTION + " TEXT, "
                        + Events.DTSTART + " INTEGER NOT NULL, "
                        + Events.DTEND + " INTEGER, "
                        + Events.EVENT_TIMEZONE + " TEXT NOT NULL, "
                        + Events.CUSTOM_APP_PACKAGE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Matching rows are removed at once, whereas the platform provider only marks an event as
        // deleted when the caller is not a sync adapter.
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!CALENDARS.equals(table) && !EVENTS.equals(table)) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return table;
    }

    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        return "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<String>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[args.size()]);
    }
}
