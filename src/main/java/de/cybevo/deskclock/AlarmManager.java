/*
 * Works out when the wake-up alarm should ring, from the stored timetable and two time
 * preferences, and keeps a single RTC_WAKEUP broadcast to AlarmReceiver set to that time. init is
 * the entry point. It asks isEnabled first, then calculateAlarmTime, and then sets or cancels the
 * same PendingIntent. AlarmReceiver calls init again after each firing, and the settings screen
 * and a finished download call it as well, so the alarm moves on to the next day with a future
 * wake-up time.
 */
package de.cybevo.deskclock;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.persistence.TimetableContentProvider;

import java.util.Calendar;

/**
 * The wake-up alarm: rings the configured time before the first event of the next day with
 * events, but never later than the configured latest wake-up time of that day.
 */
public class AlarmManager {

  /**
   * Sets the alarm for the next day with events, or cancels it when the alarm is switched off,
   * the user is not authorized or no such day is left.
   *
   * @param context The context of application.
   */
  public static void init(Context context) {
    android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The request code 0 and the intent are the same on every call, so this matches the
    // PendingIntent set earlier. A new set therefore replaces the old alarm, and cancel removes
    // it, instead of a second alarm being added.
    PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
        PendingIntent.FLAG_UPDATE_CURRENT);

    // 0 means "no alarm". calculateAlarmTime also returns 0 when no future wake-up is left, so a
    // disabled alarm and an empty timetable both end in cancel.
    long alarmTime = 0;
    if (isEnabled(context)) {
      alarmTime = calculateAlarmTime(context);
    }

    if (alarmTime > 0) {
      Log.v("Wake-up alarm set for " + Log.formatTime(alarmTime));
      // Since KitKat set() may deliver late, an alarm clock has to ring on time.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        am.setExact(android.app.AlarmManager.RTC_WAKEUP, alarmTime, sender);
      } else {
        am.set(android.app.AlarmManager.RTC_WAKEUP, alarmTime, sender);
      }
    } else {
      Log.v("Wake-up alarm cancelled");
      am.cancel(sender);
    }
  }

  /**
   * True when the user is authorized and has switched the wake-up alarm on.
   */
  static boolean isEnabled(Context context) {
    // Authorization is read from the content resolver on every call, so a change to it takes
    // effect at the next init or the next time the alarm fires.
    boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(context.getContentResolver());
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return isAuthorized && prefs.getBoolean(context.getString(R.string.key_pref_alarm_enabled), false);
  }

  /**
   * Walks the first events of the coming days (one row per day, earliest first) and returns the
   * first wake-up time that is still in the future, or 0 when there is none.
   */
  private static long calculateAlarmTime(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Both preferences store a timestamp of which only hour and minute count.
    Calendar wakeUp = Calendar.getInstance();
    // Default offset when nothing is stored: only hour and minute are subtracted later, so this
    // means ringing 2 h 00 min before the first event.
    wakeUp.set(Calendar.HOUR_OF_DAY, 2);
    wakeUp.set(Calendar.MINUTE, 0);
    wakeUp.setTimeInMillis(prefs.getLong(context.getString(R.string.key_prefs_wake_up),
        wakeUp.getTimeInMillis()));
    Calendar maxWakeUp = Calendar.getInstance();
    // Default latest wake-up is 12:00 on the event's day; only its hour and minute are copied into
    // latest below.
    maxWakeUp.set(Calendar.HOUR_OF_DAY, 12);
    maxWakeUp.set(Calendar.MINUTE, 0);
    maxWakeUp.setTimeInMillis(prefs.getLong(context.getString(R.string.key_prefs_max_wake_up),
        maxWakeUp.getTimeInMillis()));

    long now = System.currentTimeMillis();
    // From the start of today, so that today's row is today's real first event.
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);

    long alarmTime = 0;
    // The query keeps one row per day (SECTION), but SQLite does not pick the day's earliest event
    // for it (it gave the latest), so only the day's earliest events are let through. Events of
    // hidden subjects count for nothing, as in the timetable and automute.
    Cursor cursor = context.getContentResolver().query(TimetableContentProvider.CONTENT_NEXT_EVENT,
        new String[] {"SECTION", "START"},
        "A.SHOW = ? AND START >= ? AND START = (SELECT MIN(E.START) FROM EVENT AS E, SUBJECT AS S"
            + " WHERE S._id = E.SUBJECT_ID AND S.SHOW = ? AND E.SECTION = B.SECTION)",
        new String[] {"1", String.valueOf(today.getTimeInMillis()), "1"}, null);
    // Stops at the first row whose alarm lies after now. If today's wake-up has already passed,
    // the next day's row is tried.
    while (alarmTime == 0 && cursor.moveToNext()) {
      long start = cursor.getLong(cursor.getColumnIndex("START"));
      Calendar alarm = Calendar.getInstance();
      alarm.setTimeInMillis(start);
      // Calendar.add crosses midnight. For example, an event at 01:00 with a 2:00 offset gives
      // 23:00 on the day before.
      alarm.add(Calendar.HOUR_OF_DAY, -wakeUp.get(Calendar.HOUR_OF_DAY));
      alarm.add(Calendar.MINUTE, -wakeUp.get(Calendar.MINUTE));

      Calendar latest = Calendar.getInstance();
      latest.setTimeInMillis(start);
      // latest is on the event's own day, at the max time, with seconds and milliseconds cleared
      // so the comparison is exact to the minute.
      latest.set(Calendar.HOUR_OF_DAY, maxWakeUp.get(Calendar.HOUR_OF_DAY));
      latest.set(Calendar.MINUTE, maxWakeUp.get(Calendar.MINUTE));
      latest.set(Calendar.SECOND, 0);
      latest.set(Calendar.MILLISECOND, 0);
      // Example: an event at 08:30 with a 1:15 offset gives 07:15. If the latest wake-up is 07:00,
      // the alarm is clipped to 07:00.
      if (alarm.after(latest)) {
        alarm = latest;
      }

      // A clipped or unclipped time that is not after now is ignored, and alarmTime stays 0 for
      // the next iteration.
      if (alarm.getTimeInMillis() > now) {
        alarmTime = alarm.getTimeInMillis();
      }
    }
    cursor.close();
    return alarmTime;
  }
}
