/*
 * Process-wide singleton that holds every stored subject and event in lists that load() replaces
 * as a whole. onCreate must run first: it sets the application context, loads, and starts a
 * download when nothing is stored. Readers filter the cached lists by each subject's show flag and
 * the "show past" preference. Writers go to the content provider and then reload, and only
 * requestRefresh also posts EventsChangedEvent.
 */
package de.cybevo.hwr.timetabel.persistence;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.Time;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingStateChangedEvent;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The in-memory copy of the stored timetable. It is loaded from TimetableContentProvider and
 * writes go through it as well; the getters only read the copy.
 */
public class DataHolder {

    /**
     * Created eagerly, but context stays null until onCreate, so every method that reads storage
     * or preferences needs onCreate to have run.
     */
    private static final DataHolder instance = new DataHolder();

    /**
     * Same pattern as Event.getDayString, so spinner entries match the days of the list.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMANY);

    /**
     * The application context, so the static singleton does not keep an activity alive.
     */
    private Context context;

    /**
     * Every stored event, sorted by start.
     */
    private List<Event> events = new ArrayList<Event>();

    /**
     * Every stored subject, sorted by title.
     */
    private List<Subject> subjects = new ArrayList<Subject>();

    /**
     * The same subjects as the list, keyed by id; the event filters use it to find each event's
     * subject.
     */
    private Map<Long, Subject> subjectsById = new HashMap<Long, Subject>();

    /**
     * Changed only through setLoading, which posts LoadingStateChangedEvent on every call, even
     * when the value stays the same.
     */
    private boolean loading = false;

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return instance;
    }

    public static void onCreate(Context context) {
        instance.context = context.getApplicationContext();
        instance.load();
        // Nothing stored yet: fetch the chosen course, or show the initial state without one.
        if (instance.events.isEmpty()) {
            instance.requestReload();
        }
    }

    private void load() {
        ContentResolver cr = context.getContentResolver();

        List<Subject> loadedSubjects = new ArrayList<Subject>();
        Map<Long, Subject> loadedById = new HashMap<Long, Subject>();
        // Sorted by the query, not in memory; this title order is what getSubjects returns.
        Cursor c = cr.query(TimetableContentProvider.CONTENT_SUBJECTS_URI, null, null, null,
                SubjectTable.COLUMN_TITLE);
        while (c.moveToNext()) {
            Subject subject = Subject.fromCursor(c);
            loadedSubjects.add(subject);
            loadedById.put(subject.getId(), subject);
        }
        c.close();

        List<Event> loadedEvents = new ArrayList<Event>();
        // Start order matters: getEventDates compares only with the last day added, and
        // getNextEvent returns the first match.
        c = cr.query(TimetableContentProvider.CONTENT_EVENTS_URI, null, null, null,
                EventTable.COLUMN_START);
        while (c.moveToNext()) {
            loadedEvents.add(Event.fromCursor(c));
        }
        c.close();

        // Replaced as a whole, so readers on other threads see either the old or the new copy.
        subjectsById = loadedById;
        subjects = loadedSubjects;
        events = loadedEvents;
    }

    /**
     * Events of shown subjects that did not end longer ago than the "show past" time, by start.
     */
    public List<Event> getEvents() {
        String showPast = PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.prefs_showInPastKey),
                context.getString(R.string.prefs_default_showInPast));
        String[] hoursMinutes = showPast.split(":");
        // Expects "H:M". For example, "01:30" gives (1 * 60 + 30) * 60 * 1000 = 5,400,000 ms, so
        // events that ended more than 90 minutes ago are dropped.
        long pastMillis = (Long.parseLong(hoursMinutes[0]) * 60 + Long.parseLong(hoursMinutes[1])) * 60 * 1000;
        long oldestEnd = System.currentTimeMillis() - pastMillis;

        List<Event> shownEvents = new ArrayList<Event>();
        for (Event event : events) {
            Subject subject = subjectsById.get(event.getSubjectId());
            // An event whose subject id has no stored subject is never shown; >= keeps an event
            // that ends exactly at the cutoff.
            if (subject != null && subject.getShow() && event.getEnd().getTime() >= oldestEnd) {
                shownEvents.add(event);
            }
        }
        return shownEvents;
    }

    /**
     * The distinct days of getEvents(), in order, as getDateString gives them.
     */
    public List<String> getEventDates() {
        List<String> dates = new ArrayList<String>();
        for (Event event : getEvents()) {
            String date = getDateString(event.getStart());
            // Equal days are adjacent because events are sorted by start, so, for example, three
            // events on two days give two entries.
            if (dates.isEmpty() || !dates.get(dates.size() - 1).equals(date)) {
                dates.add(date);
            }
        }
        return dates;
    }

    /**
     * SimpleDateFormat keeps state while formatting, so calls on the shared instance are
     * serialised.
     */
    public synchronized String getDateString(Date date) {
        return dateFormat.format(date);
    }

    public String getDateString(Time time) {
        // Gives the same day string for a Time, converted through its milliseconds.
        return getDateString(new Date(time.toMillis(false)));
    }

    /**
     * Looks among all stored events, shown or not; null when there is none with that id.
     */
    public Event getEventById(long id) {
        for (Event event : events) {
            if (event.getId() == id) {
                return event;
            }
        }
        return null;
    }

    /**
     * Every stored event, hidden subjects' and past ones too, by start.
     */
    public List<Event> getAllEvents() {
        // The list held now; a later load() assigns a new list instead of changing this one.
        return events;
    }

    /**
     * All subjects, hidden ones too, by title.
     */
    public List<Subject> getSubjects() {
        return subjects;
    }

    public int getSubjectCount() {
        return subjects.size();
    }

    /**
     * Boxed Long key; null or an unknown id gives null.
     */
    public Subject getSubjectById(Long id) {
        return subjectsById.get(id);
    }

    /**
     * The shown event that is running now or starts next; null when there is none.
     */
    public Event getNextEvent() {
        long now = System.currentTimeMillis();
        for (Event event : events) {
            Subject subject = subjectsById.get(event.getSubjectId());
            // Ignores the show-past setting. The > now test skips an event ending at this instant,
            // and the start order makes a running event win over later ones.
            if (subject != null && subject.getShow() && event.getEnd().getTime() > now) {
                return event;
            }
        }
        return null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        BusProvider.getInstance().post(new LoadingStateChangedEvent());
    }

    /**
     * Stores the event with the id of the stored subject of the same title. A new title is stored
     * as a new subject; an existing one keeps its colour and shown flag. Only the storage changes:
     * reload (requestRefresh) after the last item.
     */
    public void saveNewItem(Subject subject, Event event) {
        ContentResolver cr = context.getContentResolver();
        // Null means no subject of that title is stored yet.
        Long subjectId = null;
        Cursor c = cr.query(TimetableContentProvider.CONTENT_SUBJECTS_URI,
                new String[] {SubjectTable.COLUMN_ID},
                SubjectTable.COLUMN_TITLE + " = ?",
                new String[] {subject.getTitle()},
                null);
        // With several subjects of one title, the first row returned supplies the id.
        if (c.moveToFirst()) {
            subjectId = c.getLong(0);
        }
        c.close();

        if (subjectId == null) {
            Uri uri = cr.insert(TimetableContentProvider.CONTENT_SUBJECTS_URI, Subject.toContentValues(subject));
            // Expects the Uri returned by insert to end in the new row's numeric id.
            subjectId = Long.parseLong(uri.getLastPathSegment());
        }

        event.setSubjectId(subjectId);
        cr.insert(TimetableContentProvider.CONTENT_EVENTS_URI, Event.toContentValues(event));
    }

    /**
     * Stores the subject's row and reloads the in-memory copy.
     */
    public void updateSubject(Subject subject) {
        context.getContentResolver().update(
                Uri.withAppendedPath(TimetableContentProvider.CONTENT_SUBJECTS_URI, String.valueOf(subject.getId())),
                Subject.toContentValues(subject), null, null);
        // Reloads the cached lists but posts no event; callers that want the views redrawn must
        // post one or use requestRefresh.
        load();
    }

    public void deleteEvent(Event event) {
        context.getContentResolver().delete(
                Uri.withAppendedPath(TimetableContentProvider.CONTENT_EVENTS_URI, String.valueOf(event.getId())),
                null, null);
        load();
    }

    /**
     * Reloads from storage and tells the views, sticky so that a view resuming later hears of it.
     */
    public void requestRefresh() {
        load();
        BusProvider.getInstance().postSticky(new EventsChangedEvent());
    }

    /**
     * Fetches the timetable from the site again.
     */
    public void requestReload() {
        // Only starts the download through BackendEndpoint with the application context; it
        // neither loads storage nor posts anything itself.
        BackendEndpoint.getTimetable(context);
    }
}
