/*
 * Collects metadata for a bug report in a string map. The overloads fill in the URL, subject and
 * event when given, and all of them delegate to the three-argument variant. That variant adds the
 * stored Fachrichtung, Semester and Kurs from the default SharedPreferences.
 */
package de.cybevo.hwr.timetabel.bugtracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.cybevo.hwr.timetabel.R;

import java.util.HashMap;

public class BugTrackingEntryPoint {

  private final static String META_URL = "metadata_url";
  private static final String META_SUBJECT = "metadata_subject";
  private static final String META_EVENT = "metadata_event";
  private static final String META_FACHRICHTUNG = "metadata_fachrichtung";
  private static final String META_SEMESTER = "metadata_semester";
  private static final String META_KURS = "metadata_kurs";

  /**
   * Ergänzt die Metadaten um die gewählte Fachrichtung, das Semester und den Kurs.
   * @param context - Aktueller {@link Context}
   * @param e - Aufgetretene Exception
   * @param customMetaData - Zusätzliche Metadaten
   */
  public static void sendBugReport(Context context, Exception e,
                                   HashMap<String, String> customMetaData) {
    // Each preference falls back to "1" when unset. The caller's map is changed in place, and any
    // keys with these names are overwritten.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    String fachrichtung = prefs.getString(context.getString(R.string.prefs_fachrichtungKey), "1");
    String semester = prefs.getString(context.getString(R.string.prefs_semesterKey), "1");
    String kurs = prefs.getString(context.getString(R.string.prefs_semester_kurs_key), "1");

    customMetaData.put(META_FACHRICHTUNG, fachrichtung);
    customMetaData.put(META_SEMESTER, semester);
    customMetaData.put(META_KURS, kurs);
  }

  public static void sendBugReport(Context context, Exception e) {
    HashMap<String, String> customMetaData = new HashMap<>();
    sendBugReport(context, e, customMetaData);
  }

  public static void sendBugReport(Context context, Exception e, String url, String subject,
                                   String eventExt) {
    // Null arguments are stored as null values, which HashMap allows.
    HashMap<String, String> customMetaData = new HashMap<>();
    customMetaData.put(META_URL, url);
    customMetaData.put(META_SUBJECT, subject);
    customMetaData.put(META_EVENT, eventExt);
    sendBugReport(context, e, customMetaData);
  }

  public static void sendBugReport(Context context, Exception e, String url) {
    HashMap<String, String> customMetaData = new HashMap<>();
    customMetaData.put(META_URL, url);
    sendBugReport(context, e, customMetaData);
  }

}
