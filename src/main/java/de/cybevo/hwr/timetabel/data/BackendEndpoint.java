/*
 * getTimetable reads faculty and course from the preferences, marks the initial state when either
 * is unset, checks the connection, and builds an OkHttp client with the optional proxy. An
 * AsyncTask then downloads the course's .ics file and hands it to replaceEvents, returning either
 * null or a TimetableException. On success the main thread refreshes DataHolder and recalculates
 * automute and the wake-up alarm; on failure it posts a LoadingErrorEvent. DataHolder's loading
 * flag is set while the task runs.
 */
package de.cybevo.hwr.timetabel.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.cybevo.deskclock.AlarmManager;
import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.InitialStateEvent;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingErrorEvent;
import de.cybevo.hwr.timetabel.exceptions.ConnectionAuthentificationException;
import de.cybevo.hwr.timetabel.exceptions.ConnectionException;
import de.cybevo.hwr.timetabel.exceptions.ConnectionTimeoutException;
import de.cybevo.hwr.timetabel.exceptions.IPoolFormatException;
import de.cybevo.hwr.timetabel.exceptions.StorageException;
import de.cybevo.hwr.timetabel.exceptions.TimetableException;
import de.cybevo.hwr.timetabel.exceptions.UnknownTimetableException;
import de.cybevo.hwr.timetabel.icsparser.IcsParser;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.EventTable;
import de.cybevo.hwr.timetabel.persistence.TimetableContentProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.ParseException;

import net.fortuna.ical4j.data.ParserException;

/**
 * Fetches the chosen course's iCalendar from the timetable site and replaces the stored events
 * with it.
 */
public class BackendEndpoint {

    /**
     * The URL-encoded faculty, "/", the URL-encoded course and ".ics" are appended to this prefix.
     */
    private static final String TIMETABLE_URL =
            "http://moodle.hwr-berlin.de/fb2-stundenplan/download.php?doctype=.ics&url=./fb2-stundenplaene/";

    public static void getTimetable(Context context) {
        // The task keeps only the application context, so a finished download does not hold on to
        // the activity that started it.
        final Context appContext = context.getApplicationContext();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        final String faculty = prefs.getString(appContext.getString(R.string.prefs_fachrichtungKey), "n/a");
        final String course = prefs.getString(appContext.getString(R.string.prefs_semester_kurs_key), "n/a");

        // "n/a" is the default and stands for "not chosen". The initial-state event is sticky, so
        // views that register later still see it.
        if ("n/a".equals(faculty) || "n/a".equals(course)) {
            BusProvider.getInstance().postSticky(new InitialStateEvent());
            return;
        }
        // A course is chosen, so views registering later must not fall back to the initial state.
        BusProvider.getInstance().removeStickyEvent(InitialStateEvent.class);

        // Returns before the loading flag is set, so a missing connection only produces the error
        // event.
        if (!Utils.connectionChecker(appContext)) {
            BusProvider.getInstance().post(new LoadingErrorEvent(new ConnectionException()));
            return;
        }

        final OkHttpClient okHttpClient = new OkHttpClient();
        // Same proxy settings as the course list in GeneralPreferences.
        if (prefs.getBoolean(appContext.getString(R.string.prefs_proxyFlagKey), false)) {
            final String host = prefs.getString(appContext.getString(R.string.prefs_proxyKey), "localhost");
            // The stored port is parsed on the caller's thread; a non-numeric value throws
            // NumberFormatException here.
            final int port = Integer.parseInt(prefs.getString(appContext.getString(R.string.prefs_proxyPortKey),
                    "8080"));
            okHttpClient.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
        }

        // doInBackground returns the failure instead of throwing it, so onPostExecute can post it
        // to the bus on the main thread.
        new AsyncTask<Void, Void, TimetableException>() {

            @Override
            protected void onPreExecute() {
                DataHolder.getInstance().setLoading(true);
            }

            @Override
            protected TimetableException doInBackground(Void... params) {
                try {
                    // URLEncoder uses form encoding, so a space becomes "+": a course "A 1" is
                    // requested as ".../A+1.ics".
                    String url = TIMETABLE_URL + URLEncoder.encode(faculty, "UTF-8") + "/"
                            + URLEncoder.encode(course, "UTF-8") + ".ics";
                    Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                    int code = response.code();
                    // 404 means the course file does not exist, 401 and 403 mean access was
                    // refused, and any other non-2xx code is a connection error. Each closes the
                    // body to release the connection.
                    if (code == 404) {
                        response.body().close();
                        return new UnknownTimetableException(course);
                    }
                    if (code == 401 || code == 403) {
                        response.body().close();
                        return new ConnectionAuthentificationException("HTTP " + code);
                    }
                    if (!response.isSuccessful()) {
                        response.body().close();
                        return new ConnectionException("HTTP " + code);
                    }

                    UnicodeBOMInputStream body = new UnicodeBOMInputStream(response.body().byteStream());
                    try {
                        replaceEvents(appContext.getContentResolver(), body);
                    } finally {
                        // Closed in finally, so the response body is released even when parsing or
                        // storage throws.
                        body.close();
                    }

                    // The last-update time is written only after replaceEvents returned normally.
                    // commit is synchronous, which is acceptable on this background thread.
                    prefs.edit().putLong(appContext.getString(R.string.prefs_lastUpdated_user),
                            System.currentTimeMillis()).commit();
                    return null;
                } catch (TimetableException e) {
                    return e;
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException is a subclass of IOException, so it must be caught
                    // first to be reported as a timeout.
                    return new ConnectionTimeoutException(e);
                } catch (IOException e) {
                    return new ConnectionException(e);
                }
            }

            @Override
            protected void onPostExecute(TimetableException exception) {
                if (exception == null) {
                    DataHolder.getInstance().requestRefresh();
                    // automute and the wake-up alarm follow the new timetable
                    EventStartManager.refresh(appContext);
                    AlarmManager.init(appContext);
                } else {
                    BusProvider.getInstance().post(new LoadingErrorEvent(exception));
                }
                // The loading flag is cleared on both branches, after the refresh or the error
                // post.
                DataHolder.getInstance().setLoading(false);
            }
        }.execute();
    }

    /**
     * Parses the calendar into storage next to the old events and then deletes the old ones. New
     * rows get ids above every old one, so a failed parse takes back only its own rows and leaves
     * the stored timetable as it was. Subjects keep colour and shown flag; those left without
     * events are deleted.
     */
    private static void replaceEvents(ContentResolver cr, UnicodeBOMInputStream body)
            throws IOException, TimetableException {
        String[] lastOldId;
        try {
            // Example: stored events with ids 1 to 40 give "40". Parsed rows get 41 and up;
            // success deletes ids <= 40, and failure deletes ids > 40.
            lastOldId = new String[] {String.valueOf(getLastEventId(cr))};
        } catch (SQLException e) {
            throw new StorageException(e);
        }

        // An IOException can only come while the calendar is read, before anything is stored.
        TimetableException failure = null;
        try {
            IcsParser.parse(body);
        } catch (ParserException e) {
            failure = new IPoolFormatException(e);
        } catch (ParseException e) {
            failure = new IPoolFormatException(e);
        } catch (SQLException e) {
            failure = new StorageException(e);
        } catch (RuntimeException e) {
            // an event without one of the properties or lines the parser needs
            failure = new IPoolFormatException(e);
        }

        try {
            // The same bound selects either the old rows (after success) or the rows just inserted
            // (after failure).
            cr.delete(TimetableContentProvider.CONTENT_EVENTS_URI,
                    EventTable.COLUMN_ID + (failure == null ? " <= ?" : " > ?"), lastOldId);
            // This runs after both outcomes, so a subject referenced by no remaining event is
            // removed either way.
            cr.delete(TimetableContentProvider.CONTENT_SUBJECTS_URI,
                    "_id NOT IN (SELECT " + EventTable.COLUMN_SUBJECT_ID + " FROM " + EventTable.TABLENAME + ")",
                    null);
        } catch (SQLException e) {
            throw new StorageException(e);
        }
        if (failure != null) {
            // The parse failure is rethrown only after the cleanup, so the caller sees the error
            // with storage already restored.
            throw failure;
        }
    }

    /**
     * Reads the highest event id by sorting descending and taking the first row. An empty table
     * gives 0, so a failed parse then deletes every row, all of which are new.
     */
    private static long getLastEventId(ContentResolver cr) {
        long lastId = 0;
        Cursor c = cr.query(TimetableContentProvider.CONTENT_EVENTS_URI, new String[] {EventTable.COLUMN_ID},
                null, null, EventTable.COLUMN_ID + " DESC");
        if (c.moveToFirst()) {
            lastId = c.getLong(0);
        }
        c.close();
        return lastId;
    }
}
