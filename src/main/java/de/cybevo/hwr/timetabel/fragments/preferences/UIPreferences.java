/*
 * Shows the UI preference screen and reacts to its changes. onCreate resolves the three preference
 * keys into static fields and loads the screen from XML. Each onResume re-registers this fragment
 * as a change listener and re-checks authorization through UnlockerProvider. Without
 * authorization, the theme, start view and widget theme entries are disabled. While the fragment
 * is resumed, an authorized theme change recreates the activity and a widget theme change pushes
 * update broadcasts to every placed widget.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.widget.WidgetProvider;

public class UIPreferences extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Filled from string resources in onCreate, so they are null until the first fragment is
     * created and must not be read before that.
     */
    private static String KEY_THEME;
    private static String KEY_WIDGET_THEME;
    private static String KEY_DEFAULT_VIEW;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys have to be resolved before onResume, because setProFeatures and
        // onSharedPreferenceChanged compare against them.
        KEY_THEME = getString(R.string.key_prefs_theme);
        KEY_WIDGET_THEME = getString(R.string.key_prefs_widget_theme);
        KEY_DEFAULT_VIEW = getString(R.string.key_prefs_start_view);
        addPreferencesFromResource(R.xml.preferences_ui);
    }

    private void setProFeatures() {
        // Runs on every resume, so each return to the screen repeats the check. Unauthorized users
        // see the three entries disabled, with the pro-feature text as their summary.
        boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(getActivity().getContentResolver());

        if(!isAuthorized) {
            Preference themePref = findPreference(KEY_THEME);
            themePref.setEnabled(false);
            themePref.setSummary(R.string.pro_feature);
            Preference viewPref = findPreference(KEY_DEFAULT_VIEW);
            viewPref.setEnabled(false);
            viewPref.setSummary(R.string.pro_feature);
            Preference widgetPref = findPreference(KEY_WIDGET_THEME);
            widgetPref.setEnabled(false);
            widgetPref.setSummary(R.string.pro_feature);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(getActivity().getContentResolver());
        // Without braces the else binds to the inner if, so both branches run only when
        // authorized. Keys other than the two theme keys are ignored.
        if(isAuthorized) if(key.equals(KEY_THEME)) {
            // Recreating the activity lets the newly chosen theme take effect on screen.
            getActivity().recreate();
        } else if(key.equals(KEY_WIDGET_THEME)) {
            updateWidgets();
        }
    }

    private void updateWidgets() {
        // Finds every widget instance of WidgetProvider. It then sends the standard update
        // broadcast and the provider's own refresh action, both carrying the same id array.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());
        int[] ids = appWidgetManager.getAppWidgetIds(
                new ComponentName(getActivity(), WidgetProvider.class));
        Intent updateIntent = new Intent(getActivity(), WidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(updateIntent);
        Intent intent = new Intent(getActivity(), WidgetProvider.class);
        intent.setAction(WidgetProvider.REFRESH_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering here and unregistering in onPause limits change handling to the time the
        // fragment is resumed.
        getPreferenceScreen()
                .getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        setProFeatures();
    }

    @Override
    public void onPause(){
        super.onPause();
        getPreferenceScreen()
                .getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
