/*
 * Computes the next automute alarm and switches the ringer in and out of event mode. All state
 * lives in the default SharedPreferences: the presence of PREF_IN_EVENT_MODE marks a muted event,
 * and key_pref_mute_last_mode holds the ringer mode to restore. setNextAlert asks DataHolder for
 * the next event and sets one broadcast alarm, for its start or its end, through AlarmManager.
 * When those alarms fire, EventAlarmReceiver calls setDeviceInEventMode and
 * setDeviceOutOfEventMode. Every alarm uses request code 0 and its action alone, so a new alarm
 * for an action replaces the earlier one.
 */
package de.cybevo.hwr.timetabel.automute;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import de.cybevo.deskclock.Log;
import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import java.util.Arrays;
import java.util.Calendar;

public class EventStartManager {
  public static final String EVENT_START_ACTION = "de.cybevo.mutemanager.EVENT_START_ACTION";
  public static final String EVENT_END_ACTION = "de.cybevo.mutemanager.EVENT_END_ACTION";
  public static final String NEXT_EVENT_TIME_SET = "de.cybevo.mutemanager.NEXT_EVENT_TIME_SET";
  /**
   * Extra on NEXT_EVENT_TIME_SET that names which of the two alarm actions was scheduled.
   */
  public static final String ACTION_TYPE = "extraEventType";
  /**
   * Only its presence counts (see isDeviceInEventMode); the stored value is never read.
   */
  private static final String PREF_IN_EVENT_MODE = "isInEventMode";

  /**
   * Clears all alerts.
   * 
   * @param context of application.
   */
  public static void clearAll(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor prefEditor = prefs.edit();
    prefEditor.remove(PREF_IN_EVENT_MODE);
    prefEditor.remove(context.getString(R.string.key_pref_mute_last_mode));
    prefEditor.commit(); // Must be blocking.
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    //removing start event
    PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(EVENT_START_ACTION),
        PendingIntent.FLAG_CANCEL_CURRENT);
    am.cancel(sender);
    //removing end event
    sender = PendingIntent.getBroadcast(context, 0, new Intent(EVENT_END_ACTION),
        PendingIntent.FLAG_CANCEL_CURRENT);
    am.cancel(sender);
  }

  /**
   * Sets the next event time.
   * 
   * @param context The context of application.
   */
  public static void setNextAlert(Context context) {
    // Calculate the next time.
    Event event = calculateNextEvent();
    // With no next event nothing is scheduled, and any alarm already set stays in place.
    if (event != null) {
      // Enable the alert only if the user is authorized
      boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(context.getContentResolver());
      if (isAuthorized && isEnabledInPreferences(context)) {
        String actionType = enableEventAlert(context, event);
        Intent i = new Intent(NEXT_EVENT_TIME_SET);
        i.putExtra(ACTION_TYPE, actionType);
        context.sendBroadcast(i);
      }
    }
  }

  /**
   * Picks the start or end alarm for the event and returns its action. The pre-time pref is a
   * millisecond instant whose hour and minute fields, read in the default time zone, give the
   * offset. Take fields of 0 h 15 min and an event from 10:00 to 11:30: the start alarm is at
   * 9:45, and once 9:45 has passed the end alarm is at 11:45. A stored 0 means no offset.
   */
  private static String enableEventAlert(Context context, Event event) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    long muteTimeBuffer = prefs.getLong(context.getString(R.string.key_prefs_mute_pre_time), 0);
    Calendar muteTime = Calendar.getInstance();
    muteTime.setTimeInMillis(muteTimeBuffer);

    String action;
    //setting event start
    Calendar c = Calendar.getInstance();
    c.setTime(event.getStart());
    if (muteTimeBuffer != 0) {
      c.add(Calendar.HOUR_OF_DAY, -muteTime.get(Calendar.HOUR_OF_DAY));
      c.add(Calendar.MINUTE, -muteTime.get(Calendar.MINUTE));
    }
    action = EVENT_START_ACTION;
    // The check uses <=, so at the exact mute time the end alarm is chosen instead.
    if (c.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
      //setting event end
      c.setTime(event.getEnd());
      if (muteTimeBuffer != 0) {
        c.add(Calendar.HOUR_OF_DAY, muteTime.get(Calendar.HOUR_OF_DAY));
        c.add(Calendar.MINUTE, muteTime.get(Calendar.MINUTE));
      }
      action = EVENT_END_ACTION;
    }
    long alarmTime = c.getTimeInMillis();

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Log.v("Event time set for id=" + event.getId() + " " + Log.formatTime(alarmTime));
    Intent intent = new Intent(action);
    // FLAG_CANCEL_CURRENT replaces any pending alarm of the same action, so at most one start
    // alarm and one end alarm exist.
    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_CANCEL_CURRENT);
    am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
    return action;
  }

  private static Event calculateNextEvent() {
    return DataHolder.getInstance().getNextEvent();
  }

  /**
   * Sets device in event mode.
   *
   * @param context The context of application.
   */
  public static void setDeviceInEventMode(Context context) {
    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // This must run before setRingerMode, or the muted mode would be saved as the mode to restore.
    saveCurrentSetting(context, mAudioManager);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String preferenceString = prefs.getString(context.getString(R.string.key_prefs_mute_mode),
        String.valueOf(AudioManager.RINGER_MODE_SILENT));
    // The mode preference must hold a ringer constant as a decimal string. The default is
    // RINGER_MODE_SILENT.
    int setRingerMode = Integer.valueOf(preferenceString);

    mAudioManager.setRingerMode(setRingerMode);
    showNotification(context, true, setRingerMode);
  }

  /**
   * Saves the current settings into the preferences.
   * 
   * @param context The context of application.
   * @param mAudioManager The {@link AudioManager}.
   */
  private static void saveCurrentSetting(Context context, AudioManager mAudioManager) {
    // The check makes repeated muting during one event keep the first saved mode instead of the
    // muted one.
    if (!isDeviceInEventMode(context)) {
      int currentmode = mAudioManager.getRingerMode();
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor prefEditor = prefs.edit();
      prefEditor.putInt(context.getString(R.string.key_pref_mute_last_mode), currentmode);
      prefEditor.putBoolean(PREF_IN_EVENT_MODE, Boolean.TRUE);
      prefEditor.commit(); // Must be blocking
    }
  }

  private static int getLastSetting(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // With no saved mode, the restore target is RINGER_MODE_NORMAL.
    int lastSetting = prefs.getInt(context.getString(R.string.key_pref_mute_last_mode),
        AudioManager.RINGER_MODE_NORMAL);
    return lastSetting;
  }

  /**
   * Sets device out of event mode and restores the previous ringer mode.
   * 
   * @param context The context of application.
   */
  public static void setDeviceOutOfEventMode(Context context) {
    int lastmode = getLastSetting(context);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor prefEditor = prefs.edit();
    // Only the flag is removed. The saved mode stays until it is overwritten by the next mute or
    // removed by clearAll.
    prefEditor.remove(PREF_IN_EVENT_MODE);
    prefEditor.commit(); // Must be blocking
    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // The ringer is set only when it differs, which avoids an extra ringer-mode change broadcast.
    if (lastmode != mAudioManager.getRingerMode()) {
      mAudioManager.setRingerMode(lastmode);
    }
    showNotification(context, false, lastmode);
  }

  private static void showNotification(Context context, boolean eventStart, int setRingerMode) {
    // One fixed id, so the end of the event removes what its start posted.
    final int notificationId = 2;
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    if (eventStart) {
      String[] modeValues = context.getResources().getStringArray(R.array.mute_mode_values);
      String[] modeEntries = context.getResources().getStringArray(R.array.mute_mode_entries);
      // setRingerMode must appear in mute_mode_values, whose entries line up by index with
      // mute_mode_entries. For any other value indexOf returns -1 and the array access throws.
      String modeLabel = modeEntries[Arrays.asList(modeValues).indexOf(String.valueOf(setRingerMode))];
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_launcher)
          .setContentTitle(context.getString(R.string.prefs_category_automute))
          .setContentText(modeLabel)
          .setOngoing(true);
      notificationManager.notify(notificationId, builder.build());
    } else {
      notificationManager.cancel(notificationId);
    }
  }

  public static void init(Context context) {
    if (isEnabledInPreferences(context)) {
      setNextAlert(context);
    }
  }

  /**
   * Automute is off until the user enables it.
   */
  private static boolean isEnabledInPreferences(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean enabled = prefs.getBoolean(context.getString(R.string.key_pref_automute_enabled),
        false);
    return enabled;
  }

  public static void refresh(Context context) {
    // An event that muted the device keeps the ringer mode to restore at its end.
    boolean inEventMode = isDeviceInEventMode(context);
    int lastMode = getLastSetting(context);
    // clearAll removes the flag and the saved mode, so both are captured before it and written
    // back after it. Without that, a running event would end by restoring RINGER_MODE_NORMAL.
    clearAll(context);
    if (inEventMode) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_IN_EVENT_MODE, true)
          .putInt(context.getString(R.string.key_pref_mute_last_mode), lastMode).commit();
    }
    setNextAlert(context);
  }

  public static boolean isDeviceInEventMode(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.contains(PREF_IN_EVENT_MODE);
  }
}
