/*
 * Loads the about screen from XML and writes the installed versionName into the summary of the
 * preference keyed "version". It also makes the feedback entry open Feedback.send.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.bugtracking.Feedback;

/**
 * About page: shows the app's version and offers the feedback dialog.
 */
public class AboutPreferences extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences_about);

        try {
            // Asks for the app's own package; if it is not found, the summary stays as the XML
            // sets it.
            findPreference("version").setSummary(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        findPreference(getString(R.string.key_prefs_feedback)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Feedback.send(getActivity());
                // True tells the framework the click is handled.
                return true;
            }
        });
    }
}
