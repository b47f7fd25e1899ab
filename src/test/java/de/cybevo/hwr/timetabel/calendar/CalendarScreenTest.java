/*
 * Robolectric tests of the calendar category in the settings screen. Without the unlocker, the
 * sync preferences stay disabled, and an export writes a file that, parsed back into an emptied
 * store, gives the same events. With the unlocker, a chosen device calendar receives each shown
 * event exactly once, however often force sync runs. setUp starts the site and loads a timetable
 * before each test. tearDown destroys the settings activity that openCalendarScreen creates, so
 * every test must open the screen. Events are compared as sorted "|"-joined strings, so the order
 * in storage or in the calendar does not matter.
 */
package de.cybevo.hwr.timetabel.calendar;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract;
import android.widget.ListView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.data.UnicodeBOMInputStream;
import de.cybevo.hwr.timetabel.icsparser.IcsParser;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.TimetableContentProvider;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.standins.CalendarStorageProvider;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreenTest {

  private Application app;
  private SiteServer site;
  /**
   * Set only by openCalendarScreen; tearDown uses it without a null check, so a test that never
   * opens the screen fails at teardown.
   */
  private ActivityController<TimetablePreferenceActivity> settings;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    TestSupport.loadTimetable(app);
  }

  @After
  public void tearDown() {
    // The settings activity goes through pause, stop and destroy in lifecycle order, and only then
    // is the site stopped.
    settings.pause().stop().destroy();
    site.stop();
  }

  @Test
  public void exportWritesEveryEventAndSyncIsProOnly() throws Exception {
    PreferenceFragment calendar = openCalendarScreen();
    Preference sync = calendar.findPreference(app.getString(R.string.prefs_cal_sync_Key));
    // Only the second test calls installUnlocker, so here the sync switch, the calendar choice and
    // force sync must all be disabled, with the pro-feature text as the summary.
    assertFalse(sync.isEnabled());
    assertEquals(app.getString(R.string.pro_feature), sync.getSummary());
    assertFalse(calendar.findPreference(app.getString(R.string.prefs_cal_Key)).isEnabled());
    assertFalse(calendar.findPreference(app.getString(R.string.prefs_cal_force_sync_Key)).isEnabled());

    // The snapshot is taken before the export, so it is the reference for the round trip.
    List<String> stored = describeStoredEvents();
    TestSupport.clickPreference(calendar, R.string.prefs_cal_export_Key);
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof ProgressDialog);
    // The export runs while a ProgressDialog is showing; the file is complete only once the dialog
    // has closed.
    TestSupport.waitWhileShowing(progress);

    // Read the file back into an emptied store.
    app.getContentResolver().delete(TimetableContentProvider.CONTENT_EVENTS_URI, null, null);
    // The latest toast's text is used as the path of the written file, so the export must announce
    // exactly that path. The BOM-skipping stream feeds the parser, which must refill the store
    // that was just emptied.
    IcsParser.parse(new UnicodeBOMInputStream(new FileInputStream(ShadowToast.getTextOfLatestToast())));
    // Equal sorted lists mean every listed field survived the round trip and no event was lost or
    // duplicated.
    assertEquals(stored, describeStoredEvents());
  }

  @Test
  public void chosenCalendarGetsEveryShownEventOnce() {
    TestSupport.installUnlocker();
    // Registering CalendarStorageProvider under CalendarContract.AUTHORITY makes the calendar
    // inserts and queries below go to it.
    Robolectric.setupContentProvider(CalendarStorageProvider.class, CalendarContract.AUTHORITY);
    // "Privat" is an extra calendar that must stay empty; only the id of "Uni" is kept for
    // checking.
    addCalendar("Privat");
    long uni = addCalendar("Uni");
    PreferenceFragment calendar = openCalendarScreen();
    Preference forceSync = calendar.findPreference(app.getString(R.string.prefs_cal_force_sync_Key));
    // Force sync is disabled until a calendar has been chosen.
    assertFalse(forceSync.isEnabled());

    TestSupport.clickPreference(calendar, R.string.prefs_cal_Key);
    // "none", "Privat" and "Uni"
    assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_calendar_chooser)).getCount());
    TestSupport.pickInLatestDialog("Uni");
    // Picking a calendar enables force sync.
    assertTrue(forceSync.isEnabled());

    // Built from getEvents in the same title|room|start form that describeCalendarEvents produces,
    // so the two lists can be compared directly.
    List<String> shown = new ArrayList<String>();
    for (Event event : DataHolder.getInstance().getEvents()) {
      shown.add(event.getSubject().getTitle() + "|" + event.getRoom() + "|" + event.getStart().getTime());
    }
    Collections.sort(shown);
    // Two syncs in a row must give the same rows, so a repeated sync does not add a second copy of
    // any event.
    for (int sync = 0; sync < 2; sync++) {
      TestSupport.clickPreference(calendar, R.string.prefs_cal_force_sync_Key);
      TestSupport.waitWhileShowing(ShadowDialog.getLatestDialog());
      assertEquals(shown, describeCalendarEvents(uni));
    }

    TestSupport.clickPreference(calendar, R.string.prefs_cal_Key);
    TestSupport.pickInLatestDialog(app.getString(R.string.no_cal_selected));
    // Choosing the "none" entry disables force sync again.
    assertFalse(forceSync.isEnabled());
  }

  /**
   * Builds and sets up a fresh settings activity, keeps its controller for tearDown, and opens the
   * calendar category.
   */
  private PreferenceFragment openCalendarScreen() {
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    return TestSupport.openSettings(settings.get(), R.string.prefs_category_calendar);
  }

  /**
   * Inserts a calendar row that has only a display name and returns its id, parsed from the last
   * path segment of the returned URI; for example, a URI ending in "/2" gives 2.
   */
  private long addCalendar(String name) {
    ContentValues values = new ContentValues();
    values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
    return Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values)
        .getLastPathSegment());
  }

  /** Title, type, lecturer, room, start and end of every stored event, sorted. */
  private static List<String> describeStoredEvents() {
    // requestRefresh makes DataHolder read the storage again, so the list shows what is stored now
    // and not an earlier copy.
    DataHolder.getInstance().requestRefresh();
    List<String> events = new ArrayList<String>();
    for (Event event : DataHolder.getInstance().getAllEvents()) {
      events.add(event.getSubject().getTitle() + "|" + event.getType() + "|" + event.getLecturer() + "|"
          + event.getRoom() + "|" + event.getStart().getTime() + "|" + event.getEnd().getTime());
    }
    Collections.sort(events);
    return events;
  }

  /**
   * Reads only the rows whose CALENDAR_ID equals the given id, as title|location|start millis, and
   * closes the cursor before sorting.
   */
  private List<String> describeCalendarEvents(long calendarId) {
    Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
        new String[] {CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DTSTART},
        CalendarContract.Events.CALENDAR_ID + " = ?", new String[] {String.valueOf(calendarId)}, null);
    List<String> events = new ArrayList<String>();
    while (c.moveToNext()) {
      events.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getLong(2));
    }
    c.close();
    Collections.sort(events);
    return events;
  }
}
