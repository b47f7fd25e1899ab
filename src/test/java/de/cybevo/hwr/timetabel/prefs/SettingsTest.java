/*
 * Exercises the preference activity in three areas: the free edition's pro-only entries and header
 * switches, the summaries and stored values of the time-picking entries, and the past-events time
 * that decides which ended events the timetable still lists. Each test builds only the activities
 * and site it needs, and tearDown closes whichever fields are set. The past-events test pauses the
 * timetable and changes the setting in a fresh settings activity. It then finishes that activity
 * and resumes the timetable, so the list is rebuilt under the new setting.
 */
package de.cybevo.hwr.timetabel.prefs;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TimePicker;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.fragments.preferences.AutomuteTimeDialog;
import de.cybevo.hwr.timetabel.fragments.preferences.MaxWakeUpTimeDialog;
import de.cybevo.hwr.timetabel.fragments.preferences.WakeUpTimeDialog;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
public class SettingsTest {

  /**
   * Plan weekday codes, indexed by Calendar.DAY_OF_WEEK - 1 since Calendar.SUNDAY is 1.
   */
  private static final String[] WEEKDAYS = {"SO", "MO", "DI", "MI", "DO", "FR", "SA"};

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> timetable;
  private ActivityController<TimetablePreferenceActivity> settings;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // Fields a test left null are skipped, as each test creates only some of them.
    if (settings != null) {
      settings.pause().stop().destroy();
    }
    if (timetable != null) {
      timetable.pause().stop().destroy();
    }
    if (site != null) {
      site.stop();
    }
  }

  @Test
  public void freeEditionShowsProEntriesDisabled() {
    // Both enabled flags are stored true before the activity opens, so unchecked, disabled
    // switches show the stored values do not override the free-edition state.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.key_pref_automute_enabled), true)
        .putBoolean(app.getString(R.string.key_pref_alarm_enabled), true)
        .commit();
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    ListView headers = settings.get().getListView();
    // Eight header rows; the rows at 4 and 5 carry the switches checked below.
    assertEquals(8, headers.getAdapter().getCount());
    for (int position : new int[] {4, 5}) {
      Switch enabler = (Switch) headers.getAdapter().getView(position, null, headers)
          .findViewById(R.id.switchWidget);
      assertFalse(enabler.isChecked());
      assertFalse(enabler.isEnabled());
    }

    PreferenceFragment ui = TestSupport.openSettings(settings.get(), R.string.prefs_category_ui);
    assertProOnly(ui, R.string.key_prefs_theme);
    assertProOnly(ui, R.string.key_prefs_start_view);
    assertProOnly(ui, R.string.key_prefs_widget_theme);
    // Back leaves the opened category, so the next openSettings starts from the header list.
    settings.get().onBackPressed();
    PreferenceFragment others = TestSupport.openSettings(settings.get(), R.string.prefs_category_other);
    assertProOnly(others, R.string.prefs_notifyKey);
  }

  @Test
  public void timeEntriesShowTheirStoredAndPickedTime() {
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    PreferenceFragment automute = TestSupport.openSettings(settings.get(), R.string.prefs_category_automute);
    // Summaries before any choice show the default lead time, latest wake-up and wake-up times.
    assertEquals("Genau zum Beginn", summaryOf(automute, R.string.key_prefs_mute_pre_time));
    settings.get().onBackPressed();
    PreferenceFragment alarm = TestSupport.openSettings(settings.get(), R.string.prefs_category_alarm);
    assertEquals("12:00 Uhr", summaryOf(alarm, R.string.key_prefs_max_wake_up));
    assertEquals("2 Stunden", summaryOf(alarm, R.string.key_prefs_wake_up));
    TestSupport.clickPreference(alarm, R.string.key_prefs_wake_up);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
    // Picking 1 hour 30 minutes and confirming updates the summary at once, and the rebuilt
    // activity still shows it, so it was stored.
    picker.setCurrentHour(1);
    picker.setCurrentMinute(30);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals("1 Stunde 30 Minuten", summaryOf(alarm, R.string.key_prefs_wake_up));

    settings.pause().stop().destroy();
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    alarm = TestSupport.openSettings(settings.get(), R.string.prefs_category_alarm);
    assertEquals("1 Stunde 30 Minuten", summaryOf(alarm, R.string.key_prefs_wake_up));

    // Time entries that declare a default in their XML start with it.
    for (Preference entry : new Preference[] {new AutomuteTimeDialog(settings.get(), withDefault("mute_default")),
        new WakeUpTimeDialog(settings.get(), withDefault("wake_up_default")),
        new MaxWakeUpTimeDialog(settings.get(), withDefault("max_wake_up_default"))}) {
      // Adding an entry to a screen makes it apply its XML default, so 3600000 ms, one hour, must
      // then be stored as a long under the entry's key.
      alarm.getPreferenceScreen().addPreference(entry);
      assertEquals(3600000L, PreferenceManager.getDefaultSharedPreferences(app).getLong(entry.getKey(), 0));
    }
  }

  /**
   * Builds attributes holding only a key and a defaultValue string, as a time entry would get from
   * XML.
   */
  private static AttributeSet withDefault(String key) {
    return Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, key)
        .addAttribute(android.R.attr.defaultValue, "3600000").build();
  }

  @Test
  public void pastEventsTimeDropsOrKeepsEndedEvents() throws Exception {
    site = TestSupport.startSite(app);
    Calendar recent = Calendar.getInstance();
    recent.add(Calendar.MINUTE, -10);
    Calendar old = Calendar.getInstance();
    old.add(Calendar.HOUR_OF_DAY, -3);
    // Two events today: Neu ended ten minutes ago and Alt three hours ago, each running from
    // midnight to its end.
    site.setPlan("WI-1A", slotEndingAt(recent, "Neu") + slotEndingAt(old, "Alt"));
    timetable = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);

    // A past time of 0:00 keeps no ended event, so every listed end lies at or after now.
    setPastTime(0, 0);
    long now = System.currentTimeMillis();
    for (long end : listedEnds()) {
      assertTrue(end >= now);
    }
    // the action bar's date list offers only the listed days
    ListView list = (ListView) timetable.get().findViewById(android.R.id.list);
    // Distinct days of the listed events in list order; the action bar must offer exactly these,
    // so days emptied by dropped events disappear.
    Set<String> listedDays = new LinkedHashSet<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      listedDays.add(((EventCard) list.getAdapter().getItem(i)).getEvent().getDayString());
    }
    assertEquals(new ArrayList<String>(listedDays), TestSupport.actionBarList(timetable.get()));

    // A past time of 1:00 keeps events that ended within the last hour: no end is older than one
    // hour, and at least one, Neu, has already ended.
    setPastTime(1, 0);
    now = System.currentTimeMillis();
    boolean recentListed = false;
    for (long end : listedEnds()) {
      assertTrue(end >= now - 60 * 60 * 1000L);
      recentListed |= end < now;
    }
    assertTrue(recentListed);
  }

  private CharSequence summaryOf(PreferenceFragment screen, int keyRes) {
    return screen.findPreference(app.getString(keyRes)).getSummary().toString();
  }

  private void assertProOnly(PreferenceFragment screen, int keyRes) {
    Preference preference = screen.findPreference(app.getString(keyRes));
    assertFalse(preference.isEnabled());
    assertEquals(app.getString(R.string.pro_feature), preference.getSummary());
  }

  /** A plan line for the weekday of the given time, from midnight until that time. */
  private static String slotEndingAt(Calendar end, String subject) {
    // Example: an end on a Monday at 14:35 gives the line MO 00:00 14:35 B5.01, then the subject,
    // lecturer and type; HH:mm formats in the default time zone like the Calendar.
    return WEEKDAYS[end.get(Calendar.DAY_OF_WEEK) - 1] + " 00:00 "
        + new SimpleDateFormat("HH:mm").format(end.getTime()) + " B5.01 " + subject + " | Dr. Weber | Vorlesung\n";
  }

  /** Sets Others' past-events time in the settings and goes back to the timetable. */
  private void setPastTime(int hour, int minute) {
    // The timetable is paused, not destroyed, so resuming it later shows whether it picks up the
    // changed setting.
    timetable.pause();
    settings = Robolectric.buildActivity(TimetablePreferenceActivity.class).setup();
    PreferenceFragment others = TestSupport.openSettings(settings.get(), R.string.prefs_category_other);
    TestSupport.clickPreference(others, R.string.prefs_showInPastKey);
    TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // updateTime sets the picker, and the positive button stores that time.
    dialog.updateTime(hour, minute);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The first back press leaves the Others category, and the second finishes the activity, as
    // asserted.
    settings.get().onBackPressed();
    settings.get().onBackPressed();
    assertTrue(settings.get().isFinishing());
    settings.pause().stop().destroy();
    settings = null;
    // Resuming and idling lets the timetable rebuild its list under the new past-events time
    // before the caller reads it.
    timetable.resume();
    shadowOf(getMainLooper()).idle();
  }

  private List<Long> listedEnds() {
    ListView list = (ListView) timetable.get().findViewById(android.R.id.list);
    List<Long> ends = new ArrayList<Long>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      ends.add(((EventCard) list.getAdapter().getItem(i)).getEvent().getEnd().getTime());
    }
    // Fails on an empty list, so the callers' per-end assertions cannot pass with nothing listed.
    assertFalse(ends.isEmpty());
    return ends;
  }
}
