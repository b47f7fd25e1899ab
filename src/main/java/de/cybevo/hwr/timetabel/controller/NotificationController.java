/*
 * Turns push messages into one "new timetable" notification and clears it again. Every
 * notification uses the same id, so a new one replaces the last, and removePendingNotifications
 * cancels whichever is showing. Tapping it brings TimetableActivity forward with a sync request
 * extra.
 */
package de.cybevo.hwr.timetabel.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController {
    /**
     * The tap intent carries true under this key.
     */
    public static final String PARAM_REQUEST_SYNC = "requestSync";
    private static final String TAG = NotificationController.class.getSimpleName();
    /**
     * A fixed id makes each new notification replace the previous one instead of piling up.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Shows a notification only when all of these hold: notifications are enabled in preferences
     * (default off), the package-level authorization passes, the message type is NEW_TIMETABLE,
     * and its faculty and course match the stored ones, ignoring case. Other types are parsed and
     * then ignored. Malformed JSON, a missing key or an unknown type is logged and dropped.
     */
    public static void showNotification(Context context, String msg) {
        try {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);

            boolean notify = preferences.getBoolean(context.getString(R.string.prefs_notifyKey), false);
            if (notify) {
                boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(context.getContentResolver());

                if (isAuthorized) {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String typeString = jsonObject.getString("type");
                    // valueOf needs the exact constant name. Any other string throws
                    // IllegalArgumentException, and the message is dropped like malformed JSON.
                    GCMType type = GCMType.valueOf(typeString);

                    if (type == GCMType.NEW_TIMETABLE && data != null) {
                        String faculty = data.getString("faculty");
                        String course = data.getString("course");
                        // Both stored values default to null, and equalsIgnoreCase(null) is false,
                        // so a device without a saved faculty and course never matches.
                        String facultyPref = preferences.getString(context.getString(R.string.prefs_fachrichtung_num_key), null);
                        String coursePref = preferences.getString(context.getString(R.string.prefs_semester_kurs_num_key), null);

                        if (faculty != null && course != null && faculty.equalsIgnoreCase(facultyPref) && course.equalsIgnoreCase(coursePref)) {
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Intent intent = new Intent(context, TimetableActivity.class);
                            // SINGLE_TOP with CLEAR_TOP reuses a running TimetableActivity and
                            // removes anything stacked above it, instead of opening a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(PARAM_REQUEST_SYNC, true);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // replaces its extras on each notification.
                            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            String contentText = context.getString(R.string.notification_new_timetable_text);
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.ic_launcher)
                                            .setContentTitle(context.getString(R.string.notification_new_timetable_title))
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(contentText))
                                            .setContentText(contentText);
                            mBuilder.setContentIntent(contentIntent);
                            Notification notification = mBuilder.build();
                            // Auto-cancel removes the notification once it is tapped.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            mNotificationManager.notify(NOTIFICATION_ID, notification);
                        }
                    }
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "Wrong json format", e);
        }
    }

    public static void removePendingNotifications(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Names the accepted message types. Only NEW_TIMETABLE leads to a notification.
     */
    private enum GCMType {
        NEW_TIMETABLE,
        NEW_SETTINGS,
        SUBJECT_CHANGES,
    }
}
