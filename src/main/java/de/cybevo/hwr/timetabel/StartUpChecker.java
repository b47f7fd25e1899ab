/*
 * Keeps the device's subscription on the server in step with the student settings saved in default
 * SharedPreferences. At startup, and only for an authorized package, it asks the status endpoint
 * at most once per RECHECK_TIME and uploads the settings while the PARAMS_PASSED flag is absent.
 * Both requests run in AsyncTask background threads. Their results are written back to preferences
 * in onPostExecute on the main thread. requestUpload clears the flag so the next onCreate or
 * forceUpload sends again, and a status reply of unregistered clears both the user id and the
 * flag.
 */
package de.cybevo.hwr.timetabel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.controller.NotificationController;
import de.cybevo.hwr.timetabel.gcm.BaseGCMActivity;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class StartUpChecker
{
  private static final long HOUR               = 60 * 60 * 1000L;
  private static final long MINUTE             = 60 * 1000L;
  private static final long SECOND             = 1000L;
  /**
   * Two hours, 7,200,000 ms: the minimum gap between two successful status checks.
   */
  private static final long RECHECK_TIME       = 2 * HOUR;
  /**
   * Preference key set to true only after the server accepted an upload; an absent key reads as
   * false.
   */
  private static final String PARAMS_PASSED     = "paramsPassed";
  /**
   * Preference key holding the wall-clock millis of the last status check that got a parsable
   * reply; the default 0 makes the very first check always run.
   */
  private static final String PARAMS_LAST_CHECK = "paramsLastChecked";
  private static final String TAG              = StartUpChecker.class.getSimpleName();

  /**
   * Removing the key has the same effect as storing false, since every read defaults to false;
   * commit writes synchronously before returning.
   */
  public static void requestUpload(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(PARAMS_PASSED);
    editor.commit();
  }

  /**
   * Pending notifications are cleared on every call, but an unauthorized package gets no network
   * traffic at all.
   */
  public static void onCreate(Context context) {
    NotificationController.removePendingNotifications(context);

    boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(
        context.getContentResolver());

    if (isAuthorized) {
      // checkRegistration only starts an asynchronous task, so its outcome cannot affect the
      // upload decision made just below in the same call.
      checkRegistration(context);

      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      boolean paramsPassed = preferences.getBoolean(PARAMS_PASSED, false);

      if (!paramsPassed) {
        uploadData(context, true);
      }
    }
  }

  private static void checkRegistration(final Context context) {
    final Long userId = BaseGCMActivity.getUserId(context);
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    long now = System.currentTimeMillis();
    long lastChecked = preferences.getLong(PARAMS_LAST_CHECK, 0);

    // Example: lastChecked 0 gives a difference of the whole epoch time, so the check runs; if the
    // clock was set back, the difference is negative and the check is skipped.
    if ((now - lastChecked) >= RECHECK_TIME) {
      new AsyncTask<Void, Void, JSONObject>() {
        @Override protected JSONObject doInBackground(Void... params) {

          String mUrl = "https://v1.campus-schedule.example/status?user=%d";
          JSONObject responseObject = null;

          try {

            URL url = new URL(String.format(mUrl, userId));
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();

            try {
              // Any failure here, whether I/O or a body that is not JSON, is logged and leaves
              // responseObject null.
              Response response = client.newCall(request).execute();
              responseObject = new JSONObject(response.body().string());
            } catch (Exception e) {
              Log.e(TAG, "Error while retrieving data from server", e);
            }

          } catch (MalformedURLException e) {
            Log.e(TAG, "URL='" + mUrl + "' was wrong formatted. Could not check registration of device at server. Will unregister now!");
          }

          return responseObject;
        }

        @Override protected void onPostExecute(JSONObject jsonObject) {
          super.onPostExecute(jsonObject);
          // A null result leaves PARAMS_LAST_CHECK untouched, so the check is retried on the next
          // onCreate instead of waiting two hours.
          if(jsonObject != null) {
            // A missing "registered" field counts as registered; only an explicit false clears the
            // user id and re-requests the upload.
            if(!jsonObject.optBoolean("registered", true)) {
              //gcm registration is broken
              BaseGCMActivity.clearUserId(context);
              StartUpChecker.requestUpload(context);
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(PARAMS_LAST_CHECK, System.currentTimeMillis());
            editor.commit();
          }
        }
      }.execute();
    }
  }

  /**
   * The request is sent only when the user id and all three settings exist; openPreferences
   * controls whether the settings screen is offered when they are missing.
   */
  public static void uploadData(final Context context, boolean openPreferences) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    final Long userId = BaseGCMActivity.getUserId(context);
    final String studentNumber = preferences.getString(context.getString(R.string.prefs_matrikelNrKey), null);
    final String faculty = preferences.getString(context.getString(R.string.prefs_fachrichtungKey), null);
    final String course = preferences.getString(context.getString(R.string.prefs_semester_kurs_key), null);

    if(userId != null && studentNumber != null && faculty != null && course != null) {
      new AsyncTask<Void, Void, Boolean>() {
        @Override protected Boolean doInBackground(Void... params) {

          String mUrl = "https://v1.campus-schedule.example/subscribe?user=%d&faculty=%s&course=%s&number=%s";

          try {

            // Uri.encode percent-encodes the free-text settings so they cannot break the query
            // string; the user id is inserted as a plain number.
            URL url = new URL(String.format(mUrl, userId, Uri.encode(faculty), Uri.encode(course), Uri.encode(studentNumber)));
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();

            try {
              Response response = client.newCall(request).execute();
              JSONObject json = new JSONObject(response.body().string());
              // A missing "result" yields an empty string and thus failure; "ok" in any case
              // counts as success. Only such a non-OK reply clears the user id, and it does so
              // from the background thread.
              boolean success = json.optString("result").equalsIgnoreCase("OK");
              if(!success) {
                BaseGCMActivity.clearUserId(context);
              }
              return success;
            } catch (Exception e) {
              Log.e(TAG, "Error while sending data to server", e);
            }

          } catch (MalformedURLException e) {
            Log.e(TAG, "URL='" + mUrl + "' was wrong formatted. Could not register device at server. Will unregister now!");
          }

          // Network and parse errors end up here and return false without clearing the user id, so
          // the flag stays unset and a later onCreate retries.
          return false;
        }
        @Override protected void onPostExecute(Boolean aBoolean) {
          super.onPostExecute(aBoolean);
          // The flag is set only after the server replied OK; doInBackground never returns null,
          // so unboxing is safe.
          if(aBoolean) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(PARAMS_PASSED, true);
            editor.commit();
          }
        }
      }.execute();
    } else {
        // The settings screen opens only when all three settings are missing. Example: a saved
        // student number with no faculty opens nothing, and neither does a missing user id alone.
        if(openPreferences && studentNumber == null && faculty == null && course == null) {
            Intent i = new Intent(context, TimetablePreferenceActivity.class);
            context.startActivity(i);
        }
    }
  }

  /**
   * Clearing the flag first means a failed upload leaves it unset, so the next startup retries;
   * the settings screen is never opened from here.
   */
  public static void forceUpload(Context context) {
    requestUpload(context);
    uploadData(context, false);
  }

  /**
   * Marks the settings as uploaded without contacting the server.
   */
  public static void setParamsPassed(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(PARAMS_PASSED, true);
    editor.commit();
  }
}
