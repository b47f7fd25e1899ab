/*
 * Checks the pro features with and without the unlocker: theme and start view choices, automute of
 * the ringer around an event, the wake-up alarm before the next day's first event, the
 * new-timetable push notification, and course subscription at the backend. Each test plans events
 * on tomorrow's weekday through the site server and loads them. It then reads scheduled alarms,
 * posted notifications and recorded backend requests from Robolectric shadows and the site.
 * tomorrow is set per test and trimmed to whole minutes, so at() builds exact trigger times. The
 * last test stores every pro setting but skips installUnlocker, and all of them must stay off.
 */
package de.cybevo.hwr.timetabel.pro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.Switch;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.controller.NotificationController;
import de.cybevo.hwr.timetabel.fragments.TimetableFragment;
import de.cybevo.hwr.timetabel.fragments.WeekViewFragment;
import de.cybevo.hwr.timetabel.fragments.dialog.NewTimetableAvailableDialog;
import de.cybevo.hwr.timetabel.gcm.BaseGCMActivity;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProFeaturesTest {

  /**
   * Plan weekday codes indexed by Calendar.DAY_OF_WEEK - 1.
   */
  private static final String[] WEEKDAYS = {"SO", "MO", "DI", "MI", "DO", "FR", "SA"};
  /**
   * Push payload naming faculty 0 and course 0, the same values storeNotificationSettings writes.
   */
  private static final String NEW_TIMETABLE =
      "{\"type\":\"NEW_TIMETABLE\",\"data\":{\"faculty\":\"0\",\"course\":\"0\"}}";

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> timetable;
  private ActivityController<TimetablePreferenceActivity> settings;
  private ShadowAlarmManager alarms;
  private ShadowNotificationManager notifications;
  private Calendar tomorrow;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
    // Seconds and milliseconds are cleared so alarm trigger times compare equal to at() results.
    tomorrow.set(Calendar.SECOND, 0);
    tomorrow.set(Calendar.MILLISECOND, 0);
  }

  @After
  public void tearDown() {
    if (settings != null) {
      settings.pause().stop().destroy();
    }
    if (timetable != null) {
      timetable.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void themeAppliesAtOnceAndStartViewOpensFirst() {
    TestSupport.installUnlocker();
    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    // Before any choice the activity uses the light theme.
    assertEquals(R.style.TimetableTheme_Light, themeOf(timetable.get()));
    // Start view entry 2 is chosen now but checked only after a fresh start below.
    chooseInInterface(R.string.key_prefs_start_view, 2);
    // Theme entries 2, 1 and 0 give Dark, Light_DarkActionBar and Light; each must apply to the
    // settings screen and, after resume, to the timetable that is already running.
    int[] themes = {R.style.TimetableTheme_Dark, R.style.TimetableTheme_Light_DarkActionBar, R.style.TimetableTheme_Light};
    for (int i = 0; i < themes.length; i++) {
      assertEquals(themes[i], chooseInInterface(R.string.key_prefs_theme, 2 - i));
      assertEquals(themes[i], themeOf(timetable.get()));
    }

    // With the timetable destroyed, choosing Dark again and starting anew must show that theme and
    // the start view chosen earlier: entry 2 opens a WeekViewFragment.
    timetable.pause().stop().destroy();
    timetable = null;
    chooseInInterface(R.string.key_prefs_theme, 2);
    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    assertEquals(R.style.TimetableTheme_Dark, themeOf(timetable.get()));
    assertTrue(timetable.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WeekViewFragment);
  }

  @Test
  public void automuteSetsTheModeWhileAnEventRuns() throws Exception {
    TestSupport.installUnlocker();
    // The lead time is stored as a time of day, 0:15, so an 08:00 event puts the start alarm at
    // 07:45.
    Calendar preTime = Calendar.getInstance();
    preTime.set(Calendar.HOUR_OF_DAY, 0);
    preTime.set(Calendar.MINUTE, 15);
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.key_prefs_mute_mode), String.valueOf(AudioManager.RINGER_MODE_VIBRATE))
        .putLong(app.getString(R.string.key_prefs_mute_pre_time), preTime.getTimeInMillis())
        .commit();
    loadTomorrow("08:00 09:30");
    // Automute is still off, so loading schedules nothing.
    assertNull(alarms.peekNextScheduledAlarm());

    // the header switch schedules the start alarm at once and takes it back
    Switch automute = headerSwitch(R.id.pref_id_automute);
    // Toggling the header switch schedules and cancels the alarm immediately, without leaving the
    // settings.
    automute.setChecked(true);
    assertEquals(at(7, 45), alarms.peekNextScheduledAlarm().triggerAtTime);
    automute.setChecked(false);
    assertNull(alarms.peekNextScheduledAlarm());
    automute.setChecked(true);

    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(at(7, 45), alarm.triggerAtTime);
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // The ringer is silent before the start; firing the alarm switches to the stored vibrate mode
    // and posts a single notification.
    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    alarm.operation.send();
    shadowOf(getMainLooper()).idle();
    assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    assertEquals("Vibration", shadowOf(onlyNotification()).getContentText());

    // The end broadcast restores the earlier silent mode and removes the notification.
    app.sendBroadcast(new Intent(EventStartManager.EVENT_END_ACTION));
    shadowOf(getMainLooper()).idle();
    assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    assertEquals(0, notifications.size());
  }

  @Test
  public void wakeUpAlarmRingsBeforeTheNextDaysFirstEvent() throws Exception {
    TestSupport.installUnlocker();
    // With a 1:00 lead and events at 10:00 and 08:00, the earlier event counts, so the alarm is
    // set for 07:00.
    Calendar wakeUp = Calendar.getInstance();
    wakeUp.set(Calendar.HOUR_OF_DAY, 1);
    wakeUp.set(Calendar.MINUTE, 0);
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putLong(app.getString(R.string.key_prefs_wake_up), wakeUp.getTimeInMillis())
        .commit();
    loadTomorrow("10:00 11:30", "08:00 09:30");
    headerSwitch(R.id.pref_id_alarm).setChecked(true);
    assertEquals(at(7, 0), alarms.peekNextScheduledAlarm().triggerAtTime);

    // a load that changes that day's first event moves it, hiding that event's subject too
    site.setPlan("WI-1A", TestSupport.planLine(tomorrow, "08:30 10:00", "Statistik")
        + TestSupport.planLine(tomorrow, "10:00 11:30", "Mathematik I"));
    // A new first event at 08:30 moves the alarm to 07:30.
    TestSupport.loadTimetable(app);
    assertEquals(at(7, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    ListView subjects = (ListView) timetable.get().findViewById(R.id.right_drawer_list);
    // The drawer row at index 1 must be Statistik; clicking it hides that subject, leaving 10:00
    // as the first event and the alarm at 09:00.
    assertEquals("Statistik", subjects.getAdapter().getItem(1).toString());
    subjects.performItemClick(null, 1, 1);
    assertEquals(at(9, 0), alarms.peekNextScheduledAlarm().triggerAtTime);

    // a later latest wake-up time takes effect at once
    Calendar latest = Calendar.getInstance();
    latest.set(Calendar.HOUR_OF_DAY, 6);
    latest.set(Calendar.MINUTE, 30);
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putLong(app.getString(R.string.key_prefs_max_wake_up), latest.getTimeInMillis()).commit();
    // A latest wake-up of 6:30 caps the 09:00 alarm, and the preference commit alone makes it take
    // effect.
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(at(6, 30), alarm.triggerAtTime);

    // Firing the alarm posts one notification titled with the good-morning string.
    alarm.operation.send();
    shadowOf(getMainLooper()).idle();
    assertEquals(app.getString(R.string.wakeup_good_morning), shadowOf(onlyNotification()).getContentTitle());
  }

  @Test
  public void newTimetableNotificationOpensTheReloadQuestion() throws Exception {
    TestSupport.installUnlocker();
    // The chosen course and the stored numbers agree with the payload's faculty and course 0.
    TestSupport.chooseCourse(app, "Wirtschaftsinformatik", "WI-1A");
    storeNotificationSettings();
    NotificationController.showNotification(app, NEW_TIMETABLE);
    Notification notification = onlyNotification();
    assertEquals(app.getString(R.string.notification_new_timetable_title), shadowOf(notification).getContentTitle());

    // The notification's content intent starts the activity, which must show the reload question
    // as a fragment tagged dialog while no event is loaded yet.
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    timetable = Robolectric.buildActivity(TimetableActivity.class, open).setup();
    shadowOf(getMainLooper()).idle();
    DialogFragment question = (DialogFragment) timetable.get().getSupportFragmentManager().findFragmentByTag("dialog");
    assertTrue(question instanceof NewTimetableAvailableDialog);
    assertTrue(DataHolder.getInstance().getEvents().isEmpty());
    ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming starts a load; after waiting for it, events are present.
    TestSupport.waitForLoading();
    assertFalse(DataHolder.getInstance().getEvents().isEmpty());
  }

  @Test
  public void chosenCourseIsSubscribedAndItsRegistrationChecked() throws Exception {
    TestSupport.installUnlocker();
    // The user id is stored directly, and the subscribe request must carry it.
    storeUserId(42);
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    TestSupport.openSettings(settings.get(), R.string.prefs_category_general);
    // Async tasks are drained after each step, so background requests are recorded before the
    // request list is compared.
    TestSupport.finishAsyncTasks();
    TestSupport.chooseCourse(app, "Wirtschaftsinformatik", "WI-1A");
    // Two back presses leave the category and finish the settings.
    settings.get().onBackPressed();
    settings.get().onBackPressed();
    settings.pause().stop().destroy();
    settings = null;
    TestSupport.finishAsyncTasks();
    TestSupport.waitForLoading();

    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.finishAsyncTasks();
    // Exactly two backend requests, in this order: the subscription for the chosen course, then
    // the status check after the timetable starts.
    assertEquals(Arrays.asList(
        "GET https://" + SiteServer.BACKEND_HOST
            + "/subscribe?user=42&faculty=Wirtschaftsinformatik&course=WI-1A&number=123456",
        "GET https://" + SiteServer.BACKEND_HOST + "/status?user=42"), backendRequests());
    assertEquals(Long.valueOf(42), BaseGCMActivity.getUserId(app));
  }

  @Test
  public void withoutUnlockerAllProFeaturesStayOff() throws Exception {
    storeUserId(42);
    storeNotificationSettings();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.key_prefs_theme), "dark")
        .putString(app.getString(R.string.key_prefs_start_view), "week")
        .putBoolean(app.getString(R.string.key_pref_automute_enabled), true)
        .putBoolean(app.getString(R.string.key_pref_alarm_enabled), true)
        .commit();
    loadTomorrow("08:00 09:30");

    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    // The automute and alarm managers are initialised by hand and the push is sent, so each path
    // gets its chance to act before the checks.
    EventStartManager.init(app);
    de.cybevo.deskclock.AlarmManager.init(app);
    NotificationController.showNotification(app, NEW_TIMETABLE);
    TestSupport.finishAsyncTasks();

    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    // The stored theme and start view are ignored without the unlocker: light theme in both
    // activities and TimetableFragment as the start view.
    assertEquals(R.style.TimetableTheme_Light, themeOf(settings.get()));
    assertEquals(R.style.TimetableTheme_Light, themeOf(timetable.get()));
    assertTrue(timetable.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimetableFragment);
    assertNull(alarms.peekNextScheduledAlarm());
    assertEquals(0, notifications.size());
    assertTrue(backendRequests().isEmpty());
  }

  /** Opens the settings and gives the switch in the row of the header with that id. */
  private Switch headerSwitch(int headerId) {
    // Builds a new settings activity on each call and keeps it in the field so tearDown closes it;
    // rows are scanned from 0 until a Header with the given id turns up.
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    ListView headers = settings.get().getListView();
    for (int i = 0; ; i++) {
      if (((PreferenceActivity.Header) headers.getAdapter().getItem(i)).id == headerId) {
        return (Switch) headers.getAdapter().getView(i, null, headers).findViewById(R.id.switchWidget);
      }
    }
  }

  private static int themeOf(Activity activity) {
    // Reads the theme resource id the activity was given, through its shadow.
    return shadowOf(activity).callGetThemeResId();
  }

  /**
   * Picks an entry of an Interface list in the settings and goes back to the timetable; gives the
   * settings screen's theme after the choice.
   */
  private int chooseInInterface(int keyRes, int entry) {
    // The timetable is paused around the change and resumed after it, so the tests can check that
    // a running timetable applies the new choice.
    if (timetable != null) {
      timetable.pause();
    }
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    PreferenceFragment ui = TestSupport.openSettings(settings.get(), R.string.prefs_category_ui);
    TestSupport.clickPreference(ui, keyRes);
    // Clicks the entry at that index in the choice dialog.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
    shadowOf(getMainLooper()).idle();
    int theme = themeOf(settings.get());
    settings.pause().stop().destroy();
    settings = null;
    if (timetable != null) {
      timetable.resume();
      shadowOf(getMainLooper()).idle();
    }
    return theme;
  }

  /** Plans WI-1A with events only on tomorrow's weekday (given as "HH:mm HH:mm") and loads it. */
  private void loadTomorrow(String... times) {
    // Example: with tomorrow a Tuesday and the argument 08:00 09:30, the line starts DI 08:00
    // 09:30 B5.01 Mathematik I, followed by lecturer and type; one line per argument.
    StringBuilder plan = new StringBuilder();
    for (String time : times) {
      plan.append(WEEKDAYS[tomorrow.get(Calendar.DAY_OF_WEEK) - 1]).append(' ').append(time)
          .append(" B5.01 Mathematik I | Dr. Weber | Vorlesung\n");
    }
    site.setPlan("WI-1A", plan.toString());
    TestSupport.loadTimetable(app);
  }

  private long at(int hour, int minute) {
    // Clones tomorrow so the shared field stays unchanged between calls.
    Calendar time = (Calendar) tomorrow.clone();
    time.set(Calendar.HOUR_OF_DAY, hour);
    time.set(Calendar.MINUTE, minute);
    return time.getTimeInMillis();
  }

  private void storeNotificationSettings() {
    // Enables notifications and stores faculty and course numbers 0, matching NEW_TIMETABLE.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.prefs_notifyKey), true)
        .putString(app.getString(R.string.prefs_fachrichtung_num_key), "0")
        .putString(app.getString(R.string.prefs_semester_kurs_num_key), "0")
        .commit();
  }

  /** The push registration is not rebuilt: stores the user id where it would have put it. */
  private void storeUserId(long id) {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("gcm_user_id", id).commit();
  }

  private Notification onlyNotification() {
    // Asserts there is exactly one notification before returning it.
    assertEquals(1, notifications.size());
    return notifications.getAllNotifications().get(0);
  }

  private List<String> backendRequests() {
    List<String> requests = new ArrayList<String>();
    // Keeps only requests to the backend host and drops all others the site recorded.
    for (String request : site.getRequests()) {
      if (request.contains(SiteServer.BACKEND_HOST)) {
        requests.add(request);
      }
    }
    return requests;
  }
}
