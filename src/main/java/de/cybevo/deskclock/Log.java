/*
 * Writes verbose messages under one log tag and formats timestamps for those messages.
 */
package de.cybevo.deskclock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Verbose logging for the alarm and automute code under one tag.
 */
public class Log {
  public static final String LOGTAG = "AlarmClock";

  public static void v(String logMe) {
    android.util.Log.v(LOGTAG, logMe);
  }

  /**
   * Formats a timestamp as "yyyy-MM-dd HH:mm:ss" in the default time zone.
   */
  public static String formatTime(long millis) {
    // A new formatter is made on every call because SimpleDateFormat is not thread-safe and
    // callers run on different threads.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
  }
}
