/*
 * Offers two separate operations on DataHolder's events, each run in an AsyncTask whose listener
 * callbacks arrive on the main thread. exportICSCalendar builds iCalendar text line by line
 * through escape and appendLine and writes it as UTF-8 to external storage. syncTimetable deletes
 * the events this package added to the chosen device calendar, then inserts the current events
 * tagged with the package again. getCalendars supplies the id/name pairs to choose that calendar
 * from.
 */
package de.cybevo.hwr.timetabel.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.CalendarContract;

import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Export of the timetable as an iCalendar file and its sync into a calendar of the device.
 */
public class CalendarUtils {

    /**
     * A fixed name, so every export overwrites the previous file.
     */
    private static final String EXPORT_FILE_NAME = "stundenplan.ics";

    public interface CalendarExportListener {
        void onStart();

        void onFinish(String path);
    }

    public interface CalendarSyncListener {
        void onStartRemoving();

        void onFinishRemoving();

        void onStartPublishing();

        void onFinishPublishing();
    }

    /**
     * The device's calendars.
     */
    public static List<GoogleCalendar> getCalendars(Context context) {
        List<GoogleCalendar> calendars = new ArrayList<GoogleCalendar>();
        Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                null, null, null);
        // null when the device has no calendar storage
        if (c != null) {
            while (c.moveToNext()) {
                calendars.add(new GoogleCalendar(c.getLong(0), c.getString(1)));
            }
            c.close();
        }
        return calendars;
    }

    /**
     * Writes every stored event into an iCalendar file on the external storage, in the background.
     * onFinish gets the file's path, or null when it could not be written.
     */
    public static void exportICSCalendar(Context context, final CalendarExportListener listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                listener.onStart();
            }

            @Override
            protected String doInBackground(Void... params) {
                File file = new File(Environment.getExternalStorageDirectory(), EXPORT_FILE_NAME);
                // The pattern contains only digits and a literal T. Dates are formatted in the
                // default time zone, giving local times.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.GERMANY);

                StringBuilder ics = new StringBuilder();
                appendLine(ics, "BEGIN:VCALENDAR");
                appendLine(ics, "VERSION:2.0");
                appendLine(ics, "PRODID:-//HWR Stundenplan//DE");
                for (Event event : DataHolder.getInstance().getAllEvents()) {
                    appendLine(ics, "BEGIN:VEVENT");
                    appendLine(ics, "UID:" + escape(event.getUid()));
                    // local time without zone, as the site writes it
                    appendLine(ics, "DTSTART:" + df.format(event.getStart()));
                    appendLine(ics, "DTEND:" + df.format(event.getEnd()));
                    appendLine(ics, "SUMMARY:" + escape(event.getSubject().getTitle()));
                    appendLine(ics, "LOCATION:" + escape(event.getRoom()));
                    appendLine(ics, "DESCRIPTION:" + escape(event.getFullDescription()));
                    appendLine(ics, "END:VEVENT");
                }
                appendLine(ics, "END:VCALENDAR");

                try {
                    // The file is written as UTF-8, which is the encoding appendLine's octet
                    // counts assume.
                    Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                    try {
                        writer.write(ics.toString());
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    // A write failure is reported to onFinish as a null path.
                    return null;
                }
                return file.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String path) {
                listener.onFinish(path);
            }
        }.execute();
    }

    /**
     * Text value escaping of RFC 5545 (3.3.11).
     */
    private static String escape(String text) {
        // Backslashes are escaped first so the backslashes added for ";" and "," are not doubled.
        // Example: a;b\c becomes a\;b\\c. CR is dropped so a CRLF turns into a single \n.
        return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
                .replace("\r", "").replace("\n", "\\n");
    }

    /**
     * Appends a content line folded after 75 octets (RFC 5545 3.1).
     */
    private static void appendLine(StringBuilder ics, String line) {
        int octets = 0;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            // Counts UTF-8 bytes: ASCII is 1, "é" is 2, "€" is 3, and each surrogate half is 2, so
            // a surrogate pair is 4.
            int size = ch < 0x80 ? 1 : ch < 0x800 ? 2 : Character.isSurrogate(ch) ? 2 : 3;
            // A fold goes in before the character that would pass 75 octets, but never before a
            // low surrogate, so a pair stays on one line. Example: 80 ASCII characters become 75,
            // then CRLF, a space and 5 characters.
            if (octets + size > 75 && !Character.isLowSurrogate(ch)) {
                ics.append("\r\n ");
                // The leading space of the continuation line counts as its first octet.
                octets = 1;
            }
            ics.append(ch);
            octets += size;
        }
        ics.append("\r\n");
    }

    /**
     * Removes the events this app put into the calendar before and inserts the shown events, in
     * the background. A calendarId of -1 (none chosen) does nothing.
     */
    public static void syncTimetable(final Context context, final long calendarId,
                                     final CalendarSyncListener listener) {
        // Returns before the task exists, so the listener receives no callback at all.
        if (calendarId == -1) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                listener.onStartRemoving();
            }

            @Override
            protected Void doInBackground(Void... params) {
                ContentResolver cr = context.getContentResolver();
                String packageName = context.getPackageName();
                // Filtering on both calendar id and CUSTOM_APP_PACKAGE removes only the entries
                // this app inserted, leaving the user's own events in the calendar.
                cr.delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events.CALENDAR_ID + " = ? AND "
                                + CalendarContract.Events.CUSTOM_APP_PACKAGE + " = ?",
                        new String[] {String.valueOf(calendarId), packageName});
                // publishProgress triggers onProgressUpdate on the main thread, marking the switch
                // from removing to publishing.
                publishProgress();

                // Start and end are epoch milliseconds; the device's default zone id is stored
                // with each inserted event.
                String timeZone = TimeZone.getDefault().getID();
                for (Event event : DataHolder.getInstance().getEvents()) {
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                    values.put(CalendarContract.Events.TITLE, event.getSubject().getTitle());
                    values.put(CalendarContract.Events.EVENT_LOCATION, event.getRoom());
                    values.put(CalendarContract.Events.DESCRIPTION, event.getFullDescription());
                    values.put(CalendarContract.Events.DTSTART, event.getStart().getTime());
                    values.put(CalendarContract.Events.DTEND, event.getEnd().getTime());
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
                    // marks the event as this app's, so the next sync finds it
                    values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, packageName);
                    cr.insert(CalendarContract.Events.CONTENT_URI, values);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                // Both phase callbacks fire together once the delete has finished.
                listener.onFinishRemoving();
                listener.onStartPublishing();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Called after the last insert.
                listener.onFinishPublishing();
            }
        }.execute();
    }
}
