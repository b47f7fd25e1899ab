/*
 * Tests that fetch a course's timetable from the site and show it in the timetable activity. They
 * cover a first fetch that lists upcoming events, and a course chosen in General settings that is
 * fetched on leaving the settings and stamps a last-updated time. They also check that a changed
 * plan appears after a menu refresh or a pull-down, and that failed loads show their error while
 * keeping storage. General settings without a network show a dialog and make no request.
 * Controllers are kept in fields, and tearDown destroys the settings, then the timetable, then
 * stops the site.
 */
package de.cybevo.hwr.timetabel.data;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableFetchTest {

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;
  private ActivityController<TimetablePreferenceActivity> settings;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
  }

  @After
  public void tearDown() {
    if (settings != null) {
      settings.pause().stop().destroy();
    }
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void fetchStoresAndListsTheCoursesEvents() {
    controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);
    // Runs pending main-looper work so the list adapter reflects the loaded events.
    shadowOf(getMainLooper()).idle();

    assertFalse(DataHolder.getInstance().getEvents().isEmpty());
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    assertEquals(DataHolder.getInstance().getEvents().size(), list.getAdapter().getCount());
    Event first = ((EventCard) list.getAdapter().getItem(0)).getEvent();
    // The first card ends later than 30 minutes ago (1,800,000 ms), so events that are long over
    // do not head the list.
    assertTrue(first.getEnd().getTime() > System.currentTimeMillis() - 30 * 60 * 1000L);
  }

  @Test
  public void courseChosenInGeneralIsFetchedListedAndDated() {
    // The timetable activity is paused and stopped, as if the settings had been opened from it; it
    // is resumed near the end with restart().resume().
    controller = Robolectric.buildActivity(TimetableActivity.class).setup().pause().stop();
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    // A page without the course form and script (maintenance), and the student opens Others before it came.
    site.setCoursePage("<html><body>Wartungsarbeiten</body></html>");
    // The runnable occupies AsyncTask.SERIAL_EXECUTOR until the latch opens, so the course-page
    // load queues behind it. This lets the test leave General and open Others before the page has
    // come.
    final CountDownLatch left = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        try {
          left.await();
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
      }
    });
    TestSupport.openSettings(settings.get(), R.string.prefs_category_general);
    // Taken right after General opens: the progress dialog of the course-page load, which is still
    // queued.
    Dialog progress = ShadowDialog.getLatestDialog();
    settings.get().onBackPressed();
    TestSupport.openSettings(settings.get(), R.string.prefs_category_other);
    settings.get().onBackPressed();
    // Releases the executor so the queued load can run, and then waits for its dialog to close.
    left.countDown();
    TestSupport.waitWhileShowing(progress);
    site.setCoursePage(null);

    PreferenceFragment general = TestSupport.openSettings(settings.get(), R.string.prefs_category_general);
    // General is opened again, and its dialog must close before the faculty list is read.
    TestSupport.waitWhileShowing(ShadowDialog.getLatestDialog());
    ListPreference faculties = (ListPreference) general.findPreference(app.getString(R.string.prefs_fachrichtungKey));
    // The faculty entries equal the site's faculty names, in the site's order.
    assertEquals(new ArrayList<String>(site.getFaculties().keySet()), Arrays.asList(faculties.getEntries()));

    TestSupport.clickPreference(general, R.string.prefs_matrikelNrKey);
    ((EditTextPreference) general.findPreference(app.getString(R.string.prefs_matrikelNrKey))).getEditText()
        .setText("123456");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idles so the work triggered by confirming the matriculation number runs before the faculty
    // is picked.
    shadowOf(getMainLooper()).idle();
    TestSupport.clickPreference(general, R.string.prefs_fachrichtungKey);
    TestSupport.pickInLatestDialog("Bank");
    ListPreference courses = (ListPreference) general.findPreference(app.getString(R.string.prefs_semester_kurs_key));
    // Choosing "Bank" fills the course list with exactly the courses the site gives for that
    // faculty.
    assertEquals(site.getFaculties().get("Bank"), Arrays.asList(courses.getEntries()));
    TestSupport.clickPreference(general, R.string.prefs_semester_kurs_key);
    TestSupport.pickInLatestDialog("BA-3A");

    // Back to the headers, back out of the settings, back on the timetable.
    settings.get().onBackPressed();
    settings.get().onBackPressed();
    // Destroyed and set to null here so tearDown does not destroy it a second time.
    settings.pause().stop().destroy();
    settings = null;
    // Leaving the settings after a course change starts a load, which must finish before the
    // timetable comes back.
    TestSupport.waitForLoading();
    controller.restart().resume();
    shadowOf(getMainLooper()).idle();

    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    assertEquals(DataHolder.getInstance().getEvents().size(), list.getAdapter().getCount());
    // Event UIDs start with the course and "-", so a list headed by "BA-3A-" shows the new
    // course's plan.
    assertTrue(((EventCard) list.getAdapter().getItem(0)).getEvent().getUid().startsWith("BA-3A-"));

    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    general = TestSupport.openSettings(settings.get(), R.string.prefs_category_general);
    TestSupport.waitWhileShowing(ShadowDialog.getLatestDialog());
    // Defaults to 0 when unset, which would fail the next check, since the stamp must be less than
    // 60,000 ms old.
    long lastUpdated = PreferenceManager.getDefaultSharedPreferences(app)
        .getLong(app.getString(R.string.prefs_lastUpdated_user), 0);
    assertTrue(System.currentTimeMillis() - lastUpdated < 60000);
    // The summary is the same millisecond value formatted as dd.MM.yyyy HH:mm:ss.
    assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(lastUpdated)),
        general.findPreference(app.getString(R.string.prefs_lastUpdated)).getSummary());
  }

  @Test
  public void changedPlanShowsAfterMenuRefreshAndPullDown() {
    controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);

    // An all-day event on every weekday puts a card of today at the top, whatever day the test
    // runs.
    site.setPlan("WI-1A", dailyPlan("R1.01"));
    shadowOf(controller.get()).clickMenuItem(R.id.menu_refresh);
    TestSupport.waitForLoading();
    assertEquals("R1.01", ((EventCard) list.getAdapter().getItem(0)).getEvent().getRoom());

    site.setPlan("WI-1A", dailyPlan("R2.02"));
    View layout = controller.get().findViewById(R.id.ptr_layout);
    // The drag starts at y 10 and ends 70% of the layout height further down; for example, a
    // height of 1000 gives 710.
    float pulled = 10 + layout.getHeight() * 0.7f;
    touch(layout, MotionEvent.ACTION_DOWN, 10);
    // A small move before the long one lets the layout see the drag begin before the pull.
    touch(layout, MotionEvent.ACTION_MOVE, 60);
    touch(layout, MotionEvent.ACTION_MOVE, pulled);
    touch(layout, MotionEvent.ACTION_UP, pulled);
    TestSupport.waitForLoading();
    assertEquals("R2.02", ((EventCard) list.getAdapter().getItem(0)).getEvent().getRoom());
  }

  @Test
  public void failedLoadsShowTheirErrorAndKeepTheStoredTimetable() {
    controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);
    List<Long> stored = storedEventIds();

    // The site has no course WI-9Z, so the fetch fails with the unknown-error message.
    TestSupport.chooseCourse(app, "Wirtschaftsinformatik", "WI-9Z");
    shadowOf(controller.get()).clickMenuItem(R.id.menu_refresh);
    TestSupport.waitForLoading();
    assertEquals(app.getString(R.string.dialog_error_message_unknown), shownErrorAndDismiss());
    // The failed fetch changed no stored ids.
    assertEquals(stored, storedEventIds());

    // With the site stopped, the fetch cannot connect and shows the general error message.
    site.stop();
    TestSupport.chooseCourse(app, "Wirtschaftsinformatik", "WI-1A");
    shadowOf(controller.get()).clickMenuItem(R.id.menu_refresh);
    TestSupport.waitForLoading();
    assertEquals(app.getString(R.string.dialog_error_message), shownErrorAndDismiss());
  }

  @Test
  public void generalWithoutNetworkShowsItsDialogAndGoesBack() {
    // A null active network makes the device count as offline.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    TestSupport.openSettings(settings.get(), R.string.prefs_category_general);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Zugriff auf Stundenpläne nicht möglich", shadowOf(dialog).getTitle());
    // The settings list is hidden while the dialog is showing.
    assertFalse(settings.get().getListView().isShown());

    // The neutral button closes the dialog and shows the list again, and no request reached the
    // site.
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    shadowOf(getMainLooper()).idle();
    assertTrue(settings.get().getListView().isShown());
    assertTrue(site.getRequests().isEmpty());
  }

  /** A plan with one all-day event in that room on every weekday. */
  private static String dailyPlan(String room) {
    // Writes one line per weekday abbreviation in the form "MO 00:00 23:59 room subject | lecturer
    // | type".
    StringBuilder plan = new StringBuilder();
    for (String day : new String[] {"MO", "DI", "MI", "DO", "FR", "SA", "SO"}) {
      plan.append(day).append(" 00:00 23:59 ").append(room).append(" Projekt | Dr. Neu | Seminar\n");
    }
    return plan.toString();
  }

  private static void touch(View view, int action, float y) {
    // The down time and the event time are both now, x is fixed at 50 and the meta state is 0, so
    // only the action and y differ between calls.
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
  }

  /**
   * Refreshes first, so the ids come from storage.
   */
  private List<Long> storedEventIds() {
    DataHolder.getInstance().requestRefresh();
    List<Long> ids = new ArrayList<Long>();
    for (Event event : DataHolder.getInstance().getAllEvents()) {
      ids.add(event.getId());
    }
    return ids;
  }

  /** The message of the error dialog that ErrorManager shows in the timetable activity. */
  private String shownErrorAndDismiss() {
    // Finds the error dialog by its tag "dialog". The message is read before dismiss, and the idle
    // afterwards lets the dismissal finish before the next step.
    DialogFragment error = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
    Dialog dialog = error.getDialog();
    String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    error.dismiss();
    shadowOf(getMainLooper()).idle();
    return message;
  }
}
