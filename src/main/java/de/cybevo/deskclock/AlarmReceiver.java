/*
 * Handles the broadcast that AlarmManager.init schedules. If the alarm is still enabled, it posts
 * an auto-cancelling notification that plays the default alarm sound on the alarm stream and opens
 * TimetableActivity. In every case it then calls init, so the next day's alarm is set or a stale
 * one is cancelled.
 */
package de.cybevo.deskclock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;

/**
 * Receives the wake-up alarm: shows the wake-up notification with the alarm sound and sets the
 * alarm for the next day.
 */
public class AlarmReceiver extends BroadcastReceiver {
  /**
   * A fixed id, so a new wake-up notification replaces an earlier one that is still showing
   * instead of adding another.
   */
  private static final int NOTIFICATION_ID = 3;

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.v("AlarmReceiver - wake-up alarm fired");

    // The alarm may still be pending after it was switched off, so ask again.
    if (AlarmManager.isEnabled(context)) {
      // Opens the app the way the launcher does.
      Intent activityIntent = new Intent(context, TimetableActivity.class);
      activityIntent.setAction(Intent.ACTION_MAIN);
      activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activityIntent,
          PendingIntent.FLAG_UPDATE_CURRENT);

      // The sound goes to STREAM_ALARM, so it follows the alarm volume rather than the
      // notification volume.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_launcher)
          .setContentTitle(context.getString(R.string.wakeup_good_morning))
          .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioManager.STREAM_ALARM)
          .setContentIntent(contentIntent)
          .setAutoCancel(true);
      NotificationManager notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    // Runs even when the alarm is disabled; init then finds isEnabled false and cancels the
    // pending alarm.
    AlarmManager.init(context);
  }
}
