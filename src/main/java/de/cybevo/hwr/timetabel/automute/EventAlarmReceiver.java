/*
 * Mutes the device when an automute start alarm fires and restores it when the end alarm fires,
 * scheduling the next alarm each time. It also handles the broadcast that announces which alarm
 * was just scheduled, and mutes the device when that alarm is an end alarm.
 */
package de.cybevo.hwr.timetabel.automute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.cybevo.deskclock.Log;

public class EventAlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.v("EventAlarmReceiver - action="+action);

    // setNextAlert goes first: the start time has passed now, so it schedules the end alarm and
    // announces it, and muting then saves the pre-event ringer mode.
    if (action.equals(EventStartManager.EVENT_START_ACTION)) {
      EventStartManager.setNextAlert(context);
      EventStartManager.setDeviceInEventMode(context);
    } else if (action.equals(EventStartManager.EVENT_END_ACTION)) {
      // Restoring first clears the event flag, so if the next event is already running, the mute
      // that its end-alarm broadcast triggers saves the restored mode afresh.
      EventStartManager.setDeviceOutOfEventMode(context);
      EventStartManager.setNextAlert(context);
    } else if (action.equals(EventStartManager.NEXT_EVENT_TIME_SET)) {
      // When an end alarm was scheduled, the event is already running, for example after a reboot
      // during it, so the device is muted unless it already is.
      if (intent.getStringExtra(EventStartManager.ACTION_TYPE).equals(EventStartManager.EVENT_END_ACTION)) {
        if (!EventStartManager.isDeviceInEventMode(context)) {
          EventStartManager.setDeviceInEventMode(context);
        }
      }
      Log.v("EventAlarmReceiver - next event set");
    }

    Log.v("EventAlarmReceiver finished");
  }

}
