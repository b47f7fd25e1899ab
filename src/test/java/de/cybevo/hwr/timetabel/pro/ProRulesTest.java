/*
 * Robolectric tests for features that act only once the unlocker is installed: timetable
 * notifications from pushed messages, clearing a user the backend does not know, automute while an
 * event runs, and the wake-up alarm. Each test starts a local site server, writes preferences,
 * often loads a plan from the server, and then reads the result back from shadowed system services
 * such as the notification, alarm and audio managers. setUp trims today to whole minutes so times
 * built with at() match triggerAtTime exactly. tearDown destroys any activity a test built and
 * stops the server.
 */
package de.cybevo.hwr.timetabel.pro;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import de.cybevo.deskclock.AsyncHandler;
import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.StartUpChecker;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.controller.NotificationController;
import de.cybevo.hwr.timetabel.gcm.BaseGCMActivity;
import de.cybevo.hwr.timetabel.persistence.TimetableContentProvider;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branches of the pro features, each behind the installed unlocker. */
@RunWith(RobolectricTestRunner.class)
public class ProRulesTest {

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> timetable;
  private SharedPreferences prefs;
  private ShadowAlarmManager alarms;
  /**
   * Now with seconds and milliseconds cleared; tests clone it and at() sets hour and minute, so
   * every derived time falls on an exact minute.
   */
  private Calendar today;
  private Calendar tomorrow;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    TestSupport.installUnlocker();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    // Shadow of the alarm service, so scheduled alarms can be read back instead of firing.
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    today = Calendar.getInstance();
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    // Cloned because Calendar is mutable; adding a day to the copy leaves today unchanged.
    tomorrow = (Calendar) today.clone();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
  }

  @After
  public void tearDown() {
    // Only some tests build the activity; the others leave this field null.
    if (timetable != null) {
      timetable.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void newTimetableMessagePostsNothingWhenOffForAnotherCourseOrMalformed() {
    ShadowNotificationManager notifications =
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    // Faculty 0 and course 0 are chosen, matching the data in the message below.
    prefs.edit().putString(app.getString(R.string.prefs_fachrichtung_num_key), "0")
        .putString(app.getString(R.string.prefs_semester_kurs_num_key), "0").commit();
    String ours = "{\"type\":\"NEW_TIMETABLE\",\"data\":{\"faculty\":\"0\",\"course\":\"0\"}}";
    NotificationController.showNotification(app, ours);
    // The notify preference is not set yet, so even a matching message posts nothing.
    assertEquals(0, notifications.size());

    prefs.edit().putBoolean(app.getString(R.string.prefs_notifyKey), true).commit();
    // A message for course 1, a plain-text body and a lower-case type are each rejected while
    // notifications are on, so the count stays 0.
    NotificationController.showNotification(app, ours.replace("\"course\":\"0\"", "\"course\":\"1\""));
    NotificationController.showNotification(app, "NEW_TIMETABLE 0 0");
    NotificationController.showNotification(app, ours.replace("NEW_TIMETABLE", "new_timetable"));
    assertEquals(0, notifications.size());
    // Only the well-formed message for the chosen faculty and course posts, giving exactly one
    // notification.
    NotificationController.showNotification(app, ours);
    assertEquals(1, notifications.size());
  }

  @Test
  public void userTheBackendDoesNotKnowIsClearedAndAskedToUploadAgain() throws Exception {
    // Preset user id 42, which the status request below must carry.
    prefs.edit().putLong("gcm_user_id", 42).commit();
    // Sets paramsPassed, so the later check shows that start-up removed the flag rather than never
    // writing it.
    StartUpChecker.setParamsPassed(app);
    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    // Lets the status check started by the activity finish before anything is asserted.
    TestSupport.finishAsyncTasks();

    // The last request the server saw must be the status query for user 42.
    assertEquals("GET https://" + SiteServer.BACKEND_HOST + "/status?user=42",
        site.getRequests().get(site.getRequests().size() - 1));
    // The unknown user's id is gone, and the missing paramsPassed flag makes the app ask for the
    // upload again.
    assertNull(BaseGCMActivity.getUserId(app));
    assertFalse(prefs.contains("paramsPassed"));
  }

  @Test
  public void automuteSetWhileAnEventRunsMutesNowAndWaitsForItsEnd() throws Exception {
    // The pre-time preference stores a time of day as millis; 00:15 here acts as a 15-minute
    // offset, as the expected end alarm shows.
    Calendar preTime = (Calendar) today.clone();
    preTime.set(Calendar.HOUR_OF_DAY, 0);
    preTime.set(Calendar.MINUTE, 15);
    prefs.edit().putBoolean(app.getString(R.string.key_pref_automute_enabled), true)
        .putString(app.getString(R.string.key_prefs_mute_mode), String.valueOf(AudioManager.RINGER_MODE_VIBRATE))
        .putLong(app.getString(R.string.key_prefs_mute_pre_time), preTime.getTimeInMillis()).commit();
    // One event today from 00:00 to 23:59, so it is already running when init looks at it.
    site.setPlan("WI-1A", TestSupport.planLine(today, "00:00 23:59", "Laufend"));
    TestSupport.loadTimetable(app);
    // Because an event is in progress, init mutes at once and schedules the end alarm, not a start
    // alarm.
    EventStartManager.init(app);
    // Drains the main looper so the alarm and the ringer change are in place before they are read.
    shadowOf(getMainLooper()).idle();

    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(EventStartManager.EVENT_END_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
    // Worked: the end at 23:59 plus 15 * 60 * 1000 = 900000 ms.
    assertEquals(at(today, 23, 59) + 15 * 60 * 1000L, alarm.triggerAtTime);
    assertEquals(AudioManager.RINGER_MODE_VIBRATE,
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

    // Muting sends the ringer mode's change, which keeps the end alarm and the mode to restore.
    app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
    shadowOf(getMainLooper()).idle();
    // The latch opens when a no-op posted to AsyncHandler runs; the wait is capped at 30 seconds
    // so a stalled handler fails the test instead of hanging it.
    final CountDownLatch received = new CountDownLatch(1);
    AsyncHandler.post(new Runnable() {
      @Override
      public void run() {
        received.countDown();
      }
    });
    assertTrue(received.await(30, TimeUnit.SECONDS));
    // The broadcast leaves the end alarm's time unchanged, and the device stays in event mode.
    assertEquals(alarm.triggerAtTime, alarms.peekNextScheduledAlarm().triggerAtTime);
    assertTrue(EventStartManager.isDeviceInEventMode(app));
  }

  @Test
  public void wakeUpTimeAlreadyPastTodayMovesToTheNextDayWithEvents() {
    // A wake-up of 00:01 acts as a one-minute lead before the day's first event, so 08:00 tomorrow
    // gives 07:59.
    Calendar wakeUp = (Calendar) today.clone();
    wakeUp.set(Calendar.HOUR_OF_DAY, 0);
    wakeUp.set(Calendar.MINUTE, 1);
    prefs.edit().putBoolean(app.getString(R.string.key_pref_alarm_enabled), true)
        .putLong(app.getString(R.string.key_prefs_wake_up), wakeUp.getTimeInMillis()).commit();
    // Today's alarm would ring at 00:00, which has passed.
    site.setPlan("WI-1A", TestSupport.planLine(today, "00:01 00:30", "Früh")
        + TestSupport.planLine(tomorrow, "08:00 09:30", "Morgen"));
    TestSupport.loadTimetable(app);
    de.cybevo.deskclock.AlarmManager.init(app);

    // Tomorrow 07:59, one minute before the 08:00 event, because today's 00:00 has already passed.
    assertEquals(at(tomorrow, 7, 59), alarms.peekNextScheduledAlarm().triggerAtTime);
    // The next-event query gives a row per day for the whole row, too.
    assertEquals(2, app.getContentResolver().query(TimetableContentProvider.CONTENT_NEXT_EVENT, null, "START BETWEEN ? AND ?",
        new String[] {String.valueOf(at(today, 0, 0)), String.valueOf(at(tomorrow, 23, 59))}, null).getCount());
  }

  /**
   * Millis for hour:minute on a copy of day; seconds and milliseconds stay as day has them, which
   * setUp cleared for today and tomorrow.
   */
  private static long at(Calendar day, int hour, int minute) {
    Calendar time = (Calendar) day.clone();
    time.set(Calendar.HOUR_OF_DAY, hour);
    time.set(Calendar.MINUTE, minute);
    return time.getTimeInMillis();
  }
}
