/*
 * Sets up the data holder, the alarm manager and the event start manager once per process, in that
 * order, before any activity starts.
 */
package de.cybevo.hwr.timetabel;

import android.app.Application;

import de.cybevo.deskclock.AlarmManager;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.persistence.DataHolder;

public class TimetableApplication extends Application
{
  public void onCreate()
  {
    super.onCreate();
    DataHolder.onCreate(this);
    AlarmManager.init(this);
    EventStartManager.init(this);
  }
}
