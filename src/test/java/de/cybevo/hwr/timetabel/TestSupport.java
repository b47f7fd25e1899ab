/*
 * Static helpers that the Robolectric tests call to set up app state and drive its screens. Setup
 * writes the app's default shared preferences (proxy, student number, course) and JVM system
 * properties, then starts loads through BackendEndpoint. The waiting helpers drain the main looper
 * in 20 ms steps until DataHolder or a dialog reports it is done, and fail after 30 seconds. The
 * click helpers find a row by title, key or text and click it through its Robolectric shadow. They
 * then idle the looper, so the click's effects have run before the caller looks.
 */
package de.cybevo.hwr.timetabel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.common.Configuration;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.standins.SiteServer;
import de.cybevo.hwr.timetabel.viewadapters.DrawerAdapter;

import it.gmariotti.cardslib.library.view.CardView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: the site stand-in as the app's proxy, the course choice, a load, the
 * installed unlocker, clicks in the settings screens and their dialogs, and the timetable screen's
 * drawer, action bar list and cards.
 */
public final class TestSupport {

  /**
   * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar counts Sunday as 1 through Saturday as
   * 7.
   */
  private static final String[] WEEKDAYS = {"SO", "MO", "DI", "MI", "DO", "FR", "SA"};

  private TestSupport() {
  }

  /** Starts the site stand-in and points the app's Connection settings and the JVM (proxies, trust store) at it. */
  public static SiteServer startSite(Context context) throws IOException {
    // The ports used below are read back from the server through getPort and getTunnelPort, not
    // taken from the 0 passed here.
    SiteServer site = new SiteServer(0);
    // commit writes synchronously, so the app already sees the proxy settings when anything is
    // loaded.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean(context.getString(R.string.prefs_proxyFlagKey), true)
        .putString(context.getString(R.string.prefs_proxyKey), "127.0.0.1")
        .putString(context.getString(R.string.prefs_proxyPortKey), String.valueOf(site.getPort()))
        .commit();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
    System.setProperty("https.proxyHost", "127.0.0.1");
    // HTTPS goes to the separate tunnel port, while plain HTTP uses the main port.
    System.setProperty("https.proxyPort", String.valueOf(site.getTunnelPort()));
    // These JVM-wide properties stay set for the rest of the run and affect every later
    // connection, not only this test's.
    System.setProperty("javax.net.ssl.trustStore", SiteServer.trustStore().getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", SiteServer.STORE_PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    return site;
  }

  /** Stores a student number, faculty and course as General's lists do. */
  public static void chooseCourse(Context context, String faculty, String course) {
    // The student number is fixed; only faculty and course vary per call.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.prefs_matrikelNrKey), "123456")
        .putString(context.getString(R.string.prefs_fachrichtungKey), faculty)
        .putString(context.getString(R.string.prefs_semester_kurs_key), course)
        .commit();
  }

  /** Chooses WI-1A (a plan with events on every weekday) and fetches it. */
  public static void loadTimetable(Context context) {
    chooseCourse(context, "Wirtschaftsinformatik", "WI-1A");
    // The end of the load is awaited by waitForLoading, which runs the looper until DataHolder no
    // longer reports loading.
    BackendEndpoint.getTimetable(context);
    waitForLoading();
  }

  /** A line of the site stand-in's weekly plan: the subject on the weekday of day, times "HH:mm HH:mm". */
  public static String planLine(Calendar day, String times, String subject) {
    // Example: a Calendar on a Monday with times "08:00 09:30" and subject "Mathe" gives a line
    // starting "MO 08:00 09:30 B5.01 Mathe", followed by the fixed lecturer and kind and a
    // newline.
    return WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1] + " " + times + " B5.01 " + subject + " | Dr. Weber | Vorlesung\n";
  }

  /** The message of the error dialog that ErrorManager shows in the activity; dismisses it. */
  public static String shownErrorAndDismiss(FragmentActivity activity) {
    // Throws NullPointerException when no fragment is tagged "dialog", that is when no error is
    // shown.
    DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    String message = ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString();
    error.dismiss();
    // Idling runs the dismissal, so the dialog is gone when the message is returned.
    shadowOf(getMainLooper()).idle();
    return message;
  }

  /** Runs the main looper until a started load has ended. */
  public static void waitForLoading() {
    // A 30-second deadline; after it, the assertFalse below fails the test instead of looping
    // forever.
    long end = System.currentTimeMillis() + 30000;
    // A first idle lets a load that ends on the main thread finish before isLoading is checked.
    shadowOf(getMainLooper()).idle();
    while (DataHolder.getInstance().isLoading() && System.currentTimeMillis() < end) {
      sleepAndIdle();
    }
    assertFalse("load did not end", DataHolder.getInstance().isLoading());
  }

  /** Runs the main looper until the dialog (e.g. a background task's progress dialog) is gone. */
  public static void waitWhileShowing(Dialog dialog) {
    long end = System.currentTimeMillis() + 30000;
    shadowOf(getMainLooper()).idle();
    while (dialog.isShowing() && System.currentTimeMillis() < end) {
      sleepAndIdle();
    }
    assertFalse("dialog still showing", dialog.isShowing());
  }

  private static void sleepAndIdle() {
    try {
      // The pause gives background threads time to post their results to the main looper before it
      // is drained.
      Thread.sleep(20);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    shadowOf(getMainLooper()).idle();
  }

  /** Clicks the settings header with that title and gives the screen it opens. */
  public static PreferenceFragment openSettings(PreferenceActivity settings, int titleId) {
    ListView headers = settings.getListView();
    for (int i = 0; i < headers.getAdapter().getCount(); i++) {
      // Headers are matched by titleRes, so a header that sets its title as text is never found.
      if (((PreferenceActivity.Header) headers.getAdapter().getItem(i)).titleRes == titleId) {
        shadowOf(headers).performItemClick(i);
        shadowOf(getMainLooper()).idle();
        // Takes the first fragment in the fragment manager's list as the screen just opened.
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
      }
    }
    throw new AssertionError("no settings header " + settings.getString(titleId));
  }

  /** Clicks the row of the preference with that key in the screen's list. */
  public static void clickPreference(PreferenceFragment screen, int keyId) {
    ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
    Preference preference = screen.findPreference(screen.getString(keyId));
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Matched by identity against the screen's own Preference object, not by title.
      if (list.getAdapter().getItem(i) == preference) {
        shadowOf(list).performItemClick(i);
        shadowOf(getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("not in the list: " + screen.getString(keyId));
  }

  /** Clicks the item with that text in the list of the dialog shown last. */
  public static void pickInLatestDialog(String item) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // A plain list dialog has its own ListView; otherwise the list in the calendar-chooser layout
    // is used.
    ListView list = dialog.getListView() != null ? dialog.getListView()
        : (ListView) dialog.findViewById(R.id.list_calendar_chooser);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Items match by toString, so the adapter must hold objects whose toString is the shown
      // text.
      if (item.equals(list.getAdapter().getItem(i).toString())) {
        shadowOf(list).performItemClick(i);
        shadowOf(getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("not in the list: " + item);
  }

  /** Launches the timetable screen and loads WI-1A's timetable. */
  public static ActivityController<TimetableActivity> launchWithTimetable(Context context) {
    // The activity is set up before the load, so it is already showing when the loaded data
    // arrives.
    ActivityController<TimetableActivity> controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    loadTimetable(context);
    shadowOf(getMainLooper()).idle();
    return controller;
  }

  /** Ends the running screen and starts the app again on what it has stored. */
  public static ActivityController<TimetableActivity> restart(ActivityController<TimetableActivity> running,
      Context context) {
    // The old activity runs to destroy before DataHolder is set up again from storage, so the new
    // screen sees only what was persisted.
    running.pause().stop().destroy();
    DataHolder.onCreate(context);
    ActivityController<TimetableActivity> controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    shadowOf(getMainLooper()).idle();
    return controller;
  }

  /** Taps the left drawer's entry with that title. */
  public static void clickDrawerEntry(Activity activity, int titleId) {
    ListView drawer = (ListView) activity.findViewById(R.id.left_drawer_list);
    for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
      if (((DrawerAdapter.DrawerMenuItem) drawer.getAdapter().getItem(i)).titleId == titleId) {
        shadowOf(drawer).performItemClick(i);
        shadowOf(getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no drawer entry " + activity.getString(titleId));
  }

  /** The entries of the action bar's list (its spinner), empty while it shows none. */
  public static List<String> actionBarList(Activity activity) {
    List<String> entries = new ArrayList<String>();
    Spinner spinner = findSpinner(activity.getWindow().getDecorView());
    // The null check sits in the loop condition, so a missing spinner gives an empty list.
    for (int i = 0; spinner != null && i < spinner.getAdapter().getCount(); i++) {
      entries.add(spinner.getAdapter().getItem(i).toString());
    }
    return entries;
  }

  private static Spinner findSpinner(View view) {
    // Only a shown spinner counts. The search is depth-first and returns the first one in child
    // order.
    if (view instanceof Spinner && view.isShown()) {
      return (Spinner) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
      if (spinner != null) {
        return spinner;
      }
    }
    return null;
  }

  /** The card of the timetable list's row at position (below its day header); the row is on screen. */
  public static CardView cardAt(ListView list, int position) {
    // ListView children cover only the visible rows, so the position is shifted by the first
    // visible one. Child 1 is the card under the header, as StickySubjectAdapter builds its rows.
    return (CardView) ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1);
  }

  /** Acts as the installed paid unlocker app: only a test's own call may do this. */
  public static void installUnlocker() {
    // Registers UnlockerProvider with Configuration.PACKAGE_NAME as its authority, so lookups of
    // that authority reach it.
    Robolectric.setupContentProvider(UnlockerProvider.class, Configuration.PACKAGE_NAME);
  }

  /** Waits for the AsyncTasks started so far (run one after another) and runs their results. */
  public static void finishAsyncTasks() throws Exception {
    // An empty task used only as a marker in the executor's queue.
    FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
      @Override
      public void run() {
      }
    }, null);
    // SERIAL_EXECUTOR runs tasks one at a time in order, so once the marker has run, every task
    // queued before it has finished.
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    // Throws TimeoutException if the earlier tasks take more than 30 seconds.
    marker.get(30, TimeUnit.SECONDS);
    // The tasks' results are posted to the main looper, so idling it delivers them.
    shadowOf(getMainLooper()).idle();
  }
}
