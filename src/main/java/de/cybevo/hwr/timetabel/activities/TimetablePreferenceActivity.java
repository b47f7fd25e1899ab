/*
 * Shows the settings as headers and applies the theme before the activity is built. While resumed,
 * it listens to preference changes: automute keys call EventStartManager.refresh and alarm keys
 * call AlarmManager.init. Only fragments listed in FRAGMENTS may be opened. The framework's header
 * adapter is swapped for HeaderAdapter, which gives the automute and alarm headers a switch bound
 * to MuteEnabler and AlarmEnabler.
 */
package de.cybevo.hwr.timetabel.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import de.cybevo.deskclock.AlarmManager;
import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.abstracts.ThemedActivity;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.fragments.preferences.AboutPreferences;
import de.cybevo.hwr.timetabel.fragments.preferences.AutomuteTimeDialog;
import de.cybevo.hwr.timetabel.fragments.preferences.CalendarSyncPreferences;
import de.cybevo.hwr.timetabel.fragments.preferences.GeneralPreferences;
import de.cybevo.hwr.timetabel.fragments.preferences.MaxWakeUpTimeDialog;
import de.cybevo.hwr.timetabel.fragments.preferences.OtherPreferences;
import de.cybevo.hwr.timetabel.fragments.preferences.UIPreferences;
import de.cybevo.hwr.timetabel.fragments.preferences.WakeUpTimeDialog;
import de.cybevo.hwr.timetabel.viewadapters.AlarmEnabler;
import de.cybevo.hwr.timetabel.viewadapters.MuteEnabler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings, shown as the headers of xml/preference_headers. The automute and alarm headers carry
 * a switch that turns the feature on or off.
 */
public class TimetablePreferenceActivity extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * The whitelist checked by isValidFragment. A header that names a fragment class missing from
   * this list is refused, so any new settings fragment has to be added here.
   */
  private static final List<String> FRAGMENTS = Arrays.asList(
      GeneralPreferences.class.getName(),
      UIPreferences.class.getName(),
      CalendarSyncPreferences.class.getName(),
      OtherPreferences.class.getName(),
      AboutPreferences.class.getName(),
      XmlPreferences.class.getName());

  /**
   * Applies the Interface theme as ThemedActivity does; UIPreferences recreates this screen when
   * the theme changes.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    // setTheme has to come before super.onCreate so the views are inflated with the theme; "light"
    // is used when nothing is stored.
    setTheme(ThemedActivity.getThemeId(this, PreferenceManager.getDefaultSharedPreferences(this)
        .getString(getString(R.string.key_prefs_theme), "light")));
    super.onCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    // The listener is active only while resumed, so preference writes made while this screen is
    // paused trigger no refresh from here.
    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
  }

  @Override protected void onPause() {
    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  /**
   * Automute and the wake-up alarm follow their switch, times and mode at once.
   */
  @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // Other keys do nothing here. A change to a listed key reschedules at once, so the new switch
    // or time takes effect without leaving the screen.
    if (Arrays.asList(getString(R.string.key_pref_automute_enabled), getString(R.string.key_prefs_mute_pre_time),
        getString(R.string.key_prefs_mute_mode)).contains(key)) {
      EventStartManager.refresh(this);
    } else if (Arrays.asList(getString(R.string.key_pref_alarm_enabled), getString(R.string.key_prefs_wake_up),
        getString(R.string.key_prefs_max_wake_up)).contains(key)) {
      AlarmManager.init(this);
    }
  }

  @Override public void onBuildHeaders(List<Header> target) {
    loadHeadersFromResource(R.xml.preference_headers, target);
  }

  @Override protected boolean isValidFragment(String fragmentName) {
    return FRAGMENTS.contains(fragmentName);
  }

  @Override public void setListAdapter(ListAdapter adapter) {
    // The framework's adapter is unpacked into its Header items and wrapped in HeaderAdapter.
    // Every item is therefore expected to be a Header.
    List<Header> headers = new ArrayList<Header>();
    for (int i = 0; i < adapter.getCount(); i++) {
      headers.add((Header) adapter.getItem(i));
    }
    super.setListAdapter(new HeaderAdapter(this, headers));
  }

  /**
   * A screen that has no class of its own: loads the xml named by the header's "resource" extra.
   */
  public static class XmlPreferences extends PreferenceFragment
  {
    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The header's "resource" extra must name an xml resource of this package; getIdentifier
      // returns 0 for a name it does not find.
      addPreferencesFromResource(getResources().getIdentifier(getArguments().getString("resource"), "xml",
          getActivity().getPackageName()));
      // The time entries show their stored time until their dialog sets it.
      for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
        // Only the screen's direct children are visited, so a time dialog nested inside a category
        // would not get its summary set.
        Preference preference = getPreferenceScreen().getPreference(i);
        if (preference instanceof AutomuteTimeDialog) {
          ((AutomuteTimeDialog) preference).setSummary();
        } else if (preference instanceof WakeUpTimeDialog) {
          ((WakeUpTimeDialog) preference).setSummary();
        } else if (preference instanceof MaxWakeUpTimeDialog) {
          ((MaxWakeUpTimeDialog) preference).setSummary();
        }
      }
    }
  }

  /**
   * Renders headers with three view types, so the list recycles switch rows and plain rows
   * separately.
   */
  private static class HeaderAdapter extends ArrayAdapter<Header>
  {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_AUTOMUTE = 1;
    private static final int TYPE_ALARM = 2;

    private MuteEnabler mMuteEnabler;
    private AlarmEnabler mAlarmEnabler;

    public HeaderAdapter(Context context, List<Header> headers) {
      super(context, 0, headers);
    }

    @Override public int getViewTypeCount() {
      // This must equal the number of distinct TYPE_ values, or ListView could hand getView a
      // recycled view of the wrong layout.
      return 3;
    }

    @Override public int getItemViewType(int position) {
      // The ids come from the header xml; every header other than automute and alarm is drawn as a
      // plain row.
      long id = getItem(position).id;
      if (id == R.id.pref_id_automute) {
        return TYPE_AUTOMUTE;
      } else if (id == R.id.pref_id_alarm) {
        return TYPE_ALARM;
      }
      return TYPE_NORMAL;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      Header header = getItem(position);
      int type = getItemViewType(position);
      // Because the view type is declared, a recycled convertView already has the right layout for
      // this position and is only refilled.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(
            type == TYPE_NORMAL ? R.layout.preference_header_item : R.layout.preference_header_switch_item,
            parent, false);
      }

      ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(header.iconRes);
      ((TextView) convertView.findViewById(android.R.id.title)).setText(header.getTitle(getContext().getResources()));
      CharSequence summary = header.getSummary(getContext().getResources());
      TextView summaryView = (TextView) convertView.findViewById(android.R.id.summary);
      summaryView.setText(summary);
      // A header without a summary gets no summary line at all.
      summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

      if (type == TYPE_AUTOMUTE) {
        Switch switchView = (Switch) convertView.findViewById(R.id.switchWidget);
        // The adapter keeps one MuteEnabler for its lifetime and moves it to whichever switch view
        // is currently showing the header.
        if (mMuteEnabler == null) {
          mMuteEnabler = new MuteEnabler(getContext(), switchView);
        } else {
          mMuteEnabler.setSwitch(switchView);
        }
      } else if (type == TYPE_ALARM) {
        Switch switchView = (Switch) convertView.findViewById(R.id.switchWidget);
        // The same reuse applies to the alarm switch, with a single AlarmEnabler.
        if (mAlarmEnabler == null) {
          mAlarmEnabler = new AlarmEnabler(getContext(), switchView);
        } else {
          mAlarmEnabler.setSwitch(switchView);
        }
      }

      return convertView;
    }
  }
}
