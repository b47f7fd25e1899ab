/*
 * Static helpers on the abstract activity base read and remove the user id stored under one key in
 * the default shared preferences.
 */
package de.cybevo.hwr.timetabel.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. It keeps the user id that the push registration stored in the
 * default preferences. The push registration itself (Google Cloud Messaging) is not part of this
 * build: nothing registers, so no id is stored by this app.
 */
public abstract class BaseGCMActivity extends FragmentActivity
{
  private static final String PROPERTY_USER_ID = "gcm_user_id";

  /**
   * @return the stored user id, or null when none is stored
   */
  public static Long getUserId(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Checked first because getLong needs a default, and 0 could not be told apart from a stored
    // 0.
    if (!prefs.contains(PROPERTY_USER_ID)) {
      return null;
    }
    // The default is never used here, since the key exists.
    return prefs.getLong(PROPERTY_USER_ID, 0);
  }

  public static void clearUserId(Context context) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.remove(PROPERTY_USER_ID);
    // commit writes synchronously before returning.
    editor.commit();
  }
}
