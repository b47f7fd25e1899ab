package de.cybevo.hwr.timetabel;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import de.cybevo.hwr.timetabel.common.Configuration;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the tests share: the site stand-in as the app's proxy, the course choice, a load, and the
 * installed unlocker.
 */
public final class TestSupport {

  private TestSupport() {
  }

  /** Starts the site stand-in and points the app's Connection settings and the JVM at it. */
  public static SiteServer startSite(Context context) throws IOException {
    SiteServer site = new SiteServer(0);
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean(context.getString(R.string.prefs_proxyFlagKey), true)
        .putString(context.getString(R.string.prefs_proxyKey), "127.0.0.1")
        .putString(context.getString(R.string.prefs_proxyPortKey), String.valueOf(site.getPort()))
        .commit();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
    return site;
  }

  /** Stores a student number, faculty and course as General's lists do. */
  public static void chooseCourse(Context context, String faculty, String course) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.prefs_matrikelNrKey), "123456")
        .putString(context.getString(R.string.prefs_fachrichtungKey), faculty)
        .putString(context.getString(R.string.prefs_semester_kurs_key), course)
        .commit();
  }

  /** Chooses WI-1A (a plan with events on every weekday) and fetches it. */
  public static void loadTimetable(Context context) {
    chooseCourse(context, "Wirtschaftsinformatik", "WI-1A");
    BackendEndpoint.getTimetable(context);
    waitForLoading();
  }

  /** Runs the main looper until a started load has ended. */
  public static void waitForLoading() {
    long end = System.currentTimeMillis() + 10000;
    shadowOf(getMainLooper()).idle();
    while (DataHolder.getInstance().isLoading() && System.currentTimeMillis() < end) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      shadowOf(getMainLooper()).idle();
    }
    assertFalse("load did not end", DataHolder.getInstance().isLoading());
  }

  /** Acts as the installed paid unlocker app: only a test's own call may do this. */
  public static void installUnlocker() {
    Robolectric.setupContentProvider(UnlockerProvider.class, Configuration.PACKAGE_NAME);
  }

  /** Taps the settings header with the given title and returns the screen it shows. */
  public static PreferenceFragment openSettingsScreen(PreferenceActivity settings, int titleRes) {
    ListView headers = settings.getListView();
    for (int i = 0; i < headers.getAdapter().getCount(); i++) {
      if (((PreferenceActivity.Header) headers.getAdapter().getItem(i)).titleRes == titleRes) {
        headers.performItemClick(headers.getAdapter().getView(i, null, headers), i, i);
      }
    }
    shadowOf(getMainLooper()).idle();
    return (PreferenceFragment) settings.getFragmentManager().findFragmentById(
        settings.getResources().getIdentifier("prefs", "id", "android"));
  }

  /** Taps the entry with the given key on a settings screen. */
  public static void clickPreference(PreferenceFragment screen, String key) {
    ListView list = (ListView) screen.getView().findViewById(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
        list.performItemClick(null, i, i);
      }
    }
    shadowOf(getMainLooper()).idle();
  }

  /** Waits for the AsyncTasks started so far (run one after another) and runs their results. */
  public static void finishAsyncTasks() throws Exception {
    FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
      @Override
      public void run() {
      }
    }, null);
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    marker.get(10, TimeUnit.SECONDS);
    shadowOf(getMainLooper()).idle();
  }
}
