/*
 * Stand-in for the appirater library (com.sbstrm.appirater), which no registry serves: counts app
 * launches and, after a few, asks the user to rate the app in the store or to donate.
 */
package com.sbstrm.appirater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import de.cybevo.hwr.timetabel.R;

public class Appirater {

    private static final String PREFS_NAME = "appirater";
    private static final String PREF_LAUNCH_COUNT = "launch_count";
    private static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";

    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * Counts this launch and shows the rating dialog once the count reaches LAUNCHES_UNTIL_PROMPT,
     * unless the user has rated or declined before.
     */
    public static void appLaunched(Context context, View.OnClickListener donateListener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }

        int launchCount = prefs.getInt(PREF_LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(PREF_LAUNCH_COUNT, launchCount).commit();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, prefs, donateListener);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs,
            final View.OnClickListener donateListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.rate_title);
        dialog.setContentView(R.layout.appirater);

        Button rate = (Button) dialog.findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
                dialog.dismiss();
            }
        });

        Button rateLater = (Button) dialog.findViewById(R.id.rateLater);
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting starts over, so the dialog comes back after as many launches again.
                prefs.edit().putInt(PREF_LAUNCH_COUNT, 0).commit();
                dialog.dismiss();
            }
        });

        Button donate = (Button) dialog.findViewById(R.id.donate);
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting starts over, as after "later".
                prefs.edit().putInt(PREF_LAUNCH_COUNT, 0).commit();
                donateListener.onClick(v);
                dialog.dismiss();
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
