/*
 * Reschedules or resets the automute alarms when a system broadcast arrives, with the work posted
 * to AsyncHandler. goAsync keeps the broadcast alive until that work is done. A boot keeps the
 * stored event state, a ringer-mode change leaves everything as it is, and any other action clears
 * all state before the next alarm is scheduled.
 */
package de.cybevo.hwr.timetabel.automute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.cybevo.deskclock.AsyncHandler;
import de.cybevo.deskclock.Log;

public class EventStartInitReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    Log.v("EventStartInitReceiver " + action);
    final PendingResult result = goAsync();
    AsyncHandler.post(new Runnable() {

      @Override
      public void run() {
        if (!action.equals(Intent.ACTION_BOOT_COMPLETED) && !action.equals("android.media.RINGER_MODE_CHANGED")) {
          // Clear everything unless the device has just booted or the ringer mode changed (muting
          // for an event changes it too, and its end alarm and saved mode must stay).
          EventStartManager.clearAll(context);
        }
        // A ringer-mode change doesn't reschedule. Setting the mute mode for an event causes such
        // a change itself.
        if (!action.equals("android.media.RINGER_MODE_CHANGED")) {
          EventStartManager.setNextAlert(context);
        }
        // Every goAsync result must be finished, or the system keeps treating the broadcast as
        // running.
        result.finish();
        Log.v("EventStartInitReceiver finished");
      }
    });
  }
}
