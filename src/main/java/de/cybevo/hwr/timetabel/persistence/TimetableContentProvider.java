/*
 * Exposes the subject and event tables through content Uris. Query, insert, update and delete each
 * run the Uri through the shared matcher, pick a table or join from the match code, and run the
 * statement on the single helper created in onCreate. Queries first check the projection against
 * the column list for that match code. They then build the SQL either through SQLiteQueryBuilder
 * or, for the next-event Uri, as a hand-written nested SELECT. Every write ends with a change
 * notice on the base timetable Uri, and builder query cursors watch the Uri they were asked for.
 */
package de.cybevo.hwr.timetabel.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class TimetableContentProvider extends ContentProvider {

    private static final String TAG = TimetableContentProvider.class.getSimpleName();

    public static final String AUTHORITY = "de.cybevo.timetable.contentprovider";
    public static final String BASE_PATH = "timetable";
    public static final String EVENT_PATH = "events";
    public static final String SUBJECT_PATH = "subjects";
    public static final String BOTH_PATH = "both";
    public static final String NEXT_PATH = "next";

    public static final Uri CONTENT_EVENTS_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + EVENT_PATH);
    public static final Uri CONTENT_SUBJECTS_URI = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + SUBJECT_PATH);
    public static final Uri CONTENT_TIMETABLE = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH);
    public static final Uri CONTENT_SUBJECTS_EVENTS = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + BOTH_PATH);
    public static final Uri CONTENT_NEXT_EVENT = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH + "/" + NEXT_PATH);

    public static final String[] ALL_COLUMNS_SUBJECT = {
            SubjectTable.COLUMN_ID,
            SubjectTable.COLUMN_TITLE,
            SubjectTable.COLUMN_SHORT_TITLE,
            SubjectTable.COLUMN_COLOR,
            SubjectTable.COLUMN_SHOW
    };

    public static final String[] ALL_COLUMNS_EVENTS = {
            EventTable.COLUMN_ID,
            EventTable.COLUMN_UID,
            EventTable.COLUMN_ROOM,
            EventTable.COLUMN_SECTION,
            EventTable.COLUMN_LECTURER,
            EventTable.COLUMN_TYPE,
            EventTable.COLUMN_FULL_DESCRIPTION,
            EventTable.COLUMN_START,
            EventTable.COLUMN_SUBJECT_ID,
            EventTable.COLUMN_END
    };

    /**
     * Allowed projection for the joined Uris. The event id is written as B._id because both tables
     * have an _id column and the joins alias events as B, so a bare _id would be ambiguous;
     * callers must pass this qualified string exactly. The subject's own _id is absent, so joined
     * rows reach the subject only through the event's subject id column.
     */
    public static final String[] ALL_COLUMNS = {
            SubjectTable.COLUMN_TITLE,
            SubjectTable.COLUMN_SHORT_TITLE,
            SubjectTable.COLUMN_COLOR,
            SubjectTable.COLUMN_SHOW,
            "B." + EventTable.COLUMN_ID,
            EventTable.COLUMN_UID,
            EventTable.COLUMN_ROOM,
            EventTable.COLUMN_SECTION,
            EventTable.COLUMN_LECTURER,
            EventTable.COLUMN_TYPE,
            EventTable.COLUMN_FULL_DESCRIPTION,
            EventTable.COLUMN_START,
            EventTable.COLUMN_SUBJECT_ID,
            EventTable.COLUMN_END
    };

    /**
     * Match codes returned by sURIMatcher. Each public method accepts only the codes in its own
     * switch and throws IllegalArgumentException for the rest.
     */
    private static final int EVENTS = 10;
    private static final int EVENT_ID = 20;
    private static final int SUBJECTS = 30;
    private static final int SUBJECT_ID = 40;
    private static final int TIMETABLE = 50;
    private static final int BOTH = 60;
    private static final int NEXT = 70;

    /**
     * Built once when the class loads. The # wildcard matches one all-digit segment, so
     * timetable/events/5 gives EVENT_ID and timetable/events/x gives NO_MATCH. timetable/100/200
     * gives TIMETABLE.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + EVENT_PATH, EVENTS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + EVENT_PATH + "/#", EVENT_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + SUBJECT_PATH, SUBJECTS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + SUBJECT_PATH + "/#", SUBJECT_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/#/#", TIMETABLE);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + BOTH_PATH, BOTH);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH + "/" + NEXT_PATH, NEXT);
    }

    /**
     * Set in onCreate; every method opens its database through it, using the writable handle even
     * for reads.
     */
    private TimetableDatabaseHelper database;

    @Override
    public boolean onCreate() {
        database = new TimetableDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db;
        int uriType = sURIMatcher.match(uri);
        // Runs before the switch, so an unmatched Uri or a column outside the list for its match
        // code fails before any table is chosen.
        checkColumns(uriType, projection);
        String customQuery;
        switch (uriType) {
            case EVENTS:
                queryBuilder.setTables(EventTable.TABLENAME);
                break;
            case EVENT_ID:
                queryBuilder.setTables(EventTable.TABLENAME);
                // The id is the last path segment, which the matcher limits to digits. It becomes
                // a filter that SQLiteQueryBuilder ANDs with the caller's selection.
                queryBuilder.appendWhere(EventTable.COLUMN_ID + "=" + uri.getLastPathSegment());
                break;
            case SUBJECTS:
                queryBuilder.setTables(SubjectTable.TABLENAME);
                break;
            case SUBJECT_ID:
                queryBuilder.setTables(SubjectTable.TABLENAME);
                queryBuilder.appendWhere(SubjectTable.COLUMN_ID + "=" + uri.getLastPathSegment());
                break;
            case TIMETABLE:
                // For timetable/1000/2000 the segments are timetable, 1000 and 2000, so start is
                // 1000 and end is 2000. Only joined rows with START >= 1000 and END <= 2000 are
                // returned.
                List<String> segments = uri.getPathSegments();
                String start = segments.get(segments.size() - 2);
                String end = segments.get(segments.size() - 1);
                queryBuilder.setTables(SubjectTable.TABLENAME + " AS A, " + EventTable.TABLENAME + " AS B");
                // appendWhere adds text with no separator, so every fragment but the last ends in
                // AND to keep the three conditions one clause.
                queryBuilder.appendWhere("A." + SubjectTable.COLUMN_ID + " = " + "B." + EventTable.COLUMN_SUBJECT_ID + " AND ");
                queryBuilder.appendWhere(EventTable.COLUMN_START + " >= " + start + " AND ");
                queryBuilder.appendWhere(EventTable.COLUMN_END + " <= " + end);
                break;
            case BOTH:
                queryBuilder.setTables(SubjectTable.TABLENAME + " AS A, " + EventTable.TABLENAME + " AS B");
                queryBuilder.appendWhere("A." + SubjectTable.COLUMN_ID + " = " + "B." + EventTable.COLUMN_SUBJECT_ID);
                break;
            case NEXT:
                db = database.getWritableDatabase();
                // The innermost SELECT joins subjects to events, adds the caller's selection with
                // AND and sorts by start descending. The middle level groups by section, so each
                // section yields one row, and the outer level sorts those rows by start ascending.
                // The projection is pasted in as text, so it must name columns valid in the join,
                // which checkColumns has already checked against ALL_COLUMNS.
                customQuery = "SELECT * FROM (" +
                        "SELECT * FROM (" +
                        "SELECT " + projectionToString(projection) +
                        " FROM " + SubjectTable.TABLENAME + " AS A, " + EventTable.TABLENAME + " AS B" +
                        " WHERE " + "A." + SubjectTable.COLUMN_ID + " = " + "B." + EventTable.COLUMN_SUBJECT_ID + (selection == null ? "" : " AND " + selection) +
                        " ORDER BY " + EventTable.COLUMN_START + " DESC" +
                        ") GROUP BY " + EventTable.COLUMN_SECTION +
                        ") ORDER BY " + EventTable.COLUMN_START + " ASC";
                // selectionArgs bind only to ? placeholders in the caller's selection. This cursor
                // gets no notification Uri, unlike the builder path below.
                return db.rawQuery(customQuery, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        db = database.getWritableDatabase();

        // groupBy and having are null, and sortOrder is passed through unchanged.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Joins the names with a comma and a space; for example, {TITLE, ROOM} becomes "TITLE, ROOM".
     * Null selects every column with *, and an empty array gives an empty string.
     */
    private String projectionToString(String[] projection) {
        if (projection == null) {
            return "*";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int length = projection.length;
        for (int i=0; i<length; i++) {
            final String s = projection[i];
            stringBuilder.append(s);
            if (i < length-1) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sURIMatcher.match(uri);
        String path = BASE_PATH + "/";
        SQLiteDatabase sqlDB = database.getWritableDatabase();
        long id;
        switch (uriType) {
            case EVENTS:
                // If insert reports failure with -1, the _id of the first row with the same UID is
                // looked up and returned instead, so the caller still gets a Uri for that event.
                id = sqlDB.insert(EventTable.TABLENAME, null, values);
                if (id < 0) {
                    Cursor c = sqlDB.query(EventTable.TABLENAME, new String[] {
                                    EventTable.COLUMN_ID
                            },
                            EventTable.COLUMN_UID + " = ?",
                            new String[] {values.getAsString(EventTable.COLUMN_UID)},
                            null, null, null);
                    c.moveToFirst();
                    id = c.getLong(c.getColumnIndex(EventTable.COLUMN_ID));
                    c.close();
                    Log.i(TAG, "Event created!");
                }
                path += EVENT_PATH + "/";
                break;
            case SUBJECTS:
                // Same fallback for subjects, matched on TITLE.
                id = sqlDB.insert(SubjectTable.TABLENAME, null, values);
                if (id < 0) {
                    Cursor c = sqlDB.query(SubjectTable.TABLENAME, new String[] {
                                    SubjectTable.COLUMN_ID
                            },
                            SubjectTable.COLUMN_TITLE + " = ?",
                            new String[] {values.getAsString(SubjectTable.COLUMN_TITLE)},
                            null, null, null);
                    c.moveToFirst();
                    id = c.getLong(c.getColumnIndex(SubjectTable.COLUMN_ID));
                    c.close();
                    Log.i(TAG, "Subject created!");
                }
                path += SUBJECT_PATH + "/";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Notifies the base timetable Uri rather than the new row's Uri, the same notice that
        // update and delete send.
        getContext().getContentResolver().notifyChange(CONTENT_TIMETABLE, null);
        // The result is a relative Uri with no scheme or authority; for example,
        // timetable/events/7 for id 7.
        return Uri.parse(path + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = database.getWritableDatabase();
        int rowsDeleted;
        String id;
        switch (uriType) {
            case EVENTS:
                // Collection Uris pass selection and args straight through, so a null selection
                // deletes every row of the table.
                rowsDeleted = sqlDB.delete(EventTable.TABLENAME, selection,
                        selectionArgs);
                break;
            case EVENT_ID:
                id = uri.getLastPathSegment();
                // With no extra selection, the id alone forms the where clause and selectionArgs
                // are dropped. Otherwise the id test is joined to the selection with and, and the
                // args bind to the selection's placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(EventTable.TABLENAME,
                            EventTable.COLUMN_ID + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete(EventTable.TABLENAME,
                            EventTable.COLUMN_ID + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case SUBJECTS:
                rowsDeleted = sqlDB.delete(SubjectTable.TABLENAME, selection,
                        selectionArgs);
                break;
            case SUBJECT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(SubjectTable.TABLENAME,
                            SubjectTable.COLUMN_ID + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete(SubjectTable.TABLENAME,
                            SubjectTable.COLUMN_ID + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent even when no rows were deleted.
        getContext().getContentResolver().notifyChange(CONTENT_TIMETABLE, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = database.getWritableDatabase();
        int rowsUpdated;
        String id;
        switch (uriType) {
            case EVENTS:
                // A null selection applies values to every row in the table.
                rowsUpdated = sqlDB.update(EventTable.TABLENAME,
                        values,
                        selection,
                        selectionArgs);
                break;
            case EVENT_ID:
                id = uri.getLastPathSegment();
                // Same id handling as delete: the id alone, or the id plus the caller's selection
                // with its args.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update(EventTable.TABLENAME,
                            values,
                            EventTable.COLUMN_ID + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update(EventTable.TABLENAME,
                            values,
                            EventTable.COLUMN_ID + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            case SUBJECTS:
                rowsUpdated = sqlDB.update(SubjectTable.TABLENAME,
                        values,
                        selection,
                        selectionArgs);
                break;
            case SUBJECT_ID:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update(SubjectTable.TABLENAME,
                            values,
                            SubjectTable.COLUMN_ID + "=" + id,
                            null);
                } else {
                    rowsUpdated = sqlDB.update(SubjectTable.TABLENAME,
                            values,
                            SubjectTable.COLUMN_ID + "=" + id
                                    + " and "
                                    + selection,
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The notice is sent even when the reported count is zero.
        getContext().getContentResolver().notifyChange(CONTENT_TIMETABLE, null);
        return rowsUpdated;
    }

    /**
     * Picks the column list for the match code. TIMETABLE, BOTH and NEXT share ALL_COLUMNS because
     * all three read the subject-event join. An unmatched Uri throws here, before query builds
     * anything.
     */
    private void checkColumns(int uriType, String[] projection) {
        switch (uriType) {
            case EVENT_ID:
            case EVENTS:
                checkEventColumns(projection);
                break;
            case SUBJECT_ID:
            case SUBJECTS:
                checkSubjectColumns(projection);
                break;
            case TIMETABLE:
            case BOTH:
            case NEXT:
                checkTimetableColumns(projection);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    /**
     * A null projection passes and means all columns. Otherwise every requested name must appear
     * in ALL_COLUMNS exactly, with duplicates collapsed by the set; for example, {TITLE, B._id}
     * passes and {_id} throws.
     */
    private void checkTimetableColumns(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(ALL_COLUMNS));
            // check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Same check against the subject columns, so an event column requested on a subject Uri
     * throws.
     */
    private void checkSubjectColumns(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(ALL_COLUMNS_SUBJECT));
            // check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    /**
     * Same check against the event columns, so the subject title is rejected here.
     */
    private void checkEventColumns(String[] projection) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(ALL_COLUMNS_EVENTS));
            // check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }
}
