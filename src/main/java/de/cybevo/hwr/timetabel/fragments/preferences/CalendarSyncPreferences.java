/*
 * Builds the calendar preference screen: choosing a target calendar, forcing a sync into it, and
 * exporting an ICS file. onCreate loads the XML, takes the shared preferences, and then calls
 * initSync and initExport. The chosen calendar id is kept under prefs_cal_Key, and -1 means none
 * is chosen. The force-sync entry is enabled only while an id is stored. The calendar-chooser
 * callbacks and the setup code share the pref_sync_force field, and their enable/disable changes
 * are posted through mHandler.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.data.CalendarUtils;
import de.cybevo.hwr.timetabel.data.GoogleCalendar;
import de.cybevo.hwr.timetabel.fragments.dialog.CalendarChooserDialog;

public class CalendarSyncPreferences extends PreferenceFragment {
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler mHandler = new Handler();
	private SharedPreferences prefs;
	private Preference pref_sync_force;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_calendar);
		prefs = getPreferenceManager().getSharedPreferences();
		initSync();
		initExport();
	}
	
	private void initSync() {
		Preference pref_cal = findPreference(getString(R.string.prefs_cal_Key));
		boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(getActivity().getContentResolver());
		if(pref_cal != null) {
			// This return also skips the force-sync setup below, so an unauthorized user gets no
			// force-sync listener and its enabled state stays as the XML defines it. This happens
			// only when the calendar preference exists.
			if(!isAuthorized) {
				Preference calSyncPref = findPreference(getString(R.string.prefs_cal_sync_Key));
				calSyncPref.setEnabled(false);
				calSyncPref.setSummary(R.string.pro_feature);
				return;
			}
			
			pref_cal.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Passes -1 as the current selection when no calendar id has been stored.
					CalendarChooserDialog calDialog = new CalendarChooserDialog(getActivity(), prefs.getLong(getString(R.string.prefs_cal_Key), -1));
					calDialog.setOnSelectionListener(new CalendarChooserDialog.OnSelectionListener() {
						@Override
						public void onSelect(GoogleCalendar cal) {
							// A null result clears the choice. With the key removed, later reads
							// fall back to -1.
							if(cal != null) {
								SharedPreferences.Editor edit = prefs.edit();
								edit.putLong(getString(R.string.prefs_cal_Key), cal.getId());
								// commit() writes synchronously, so the force-sync listener reads
								// the new id right away.
								edit.commit();
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// The field is set at setup, so this does nothing when the
										// force-sync preference was not found there.
										if(pref_sync_force != null) {
											// look the preference up again before changing its state
											pref_sync_force = findPreference(getString(R.string.prefs_cal_force_sync_Key));
											pref_sync_force.setEnabled(true);
										}
									}
								});
							} else {
								SharedPreferences.Editor edit = prefs.edit();
								edit.remove(getString(R.string.prefs_cal_Key));
								edit.commit();
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if(pref_sync_force != null) {
											// look the preference up again before changing its state
											pref_sync_force = findPreference(getString(R.string.prefs_cal_force_sync_Key));
											pref_sync_force.setEnabled(false);
										}
									}
								});
							}
						}						
					});
					calDialog.create().show();			
					// Returning false leaves the click unconsumed, so the default preference click
					// handling still runs.
					return false;
				}
			});
		}
		
		// This setup also runs when the calendar preference is absent, because only the
		// authorization branch returns early.
		pref_sync_force = findPreference(getString(R.string.prefs_cal_force_sync_Key));
		if(pref_sync_force != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Example: with no id stored, the lookup returns the default -1, so force sync
					// starts disabled.
					if (prefs.getLong(getString(R.string.prefs_cal_Key), -1) == -1) {
						pref_sync_force.setEnabled(false);
					} else {
						pref_sync_force.setEnabled(true);
					}
				}
			});
			
			pref_sync_force.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Syncs into the stored calendar id, or -1 if the key was removed after setup.
					CalendarUtils.syncTimetable(getActivity(), prefs.getLong(getString(R.string.prefs_cal_Key), -1), new CalendarUtils.CalendarSyncListener() {
						// One progress dialog per click. It is shown when removal starts and
						// dismissed when publishing finishes. The null check covers publishing
						// finishing before onStartRemoving has run.
						ProgressDialog dialog;
						@Override
						public void onStartRemoving() {
							dialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_sync_title), getString(R.string.dialog_sync_msg), true);
						}
	
						@Override
						public void onFinishRemoving() {
							//unused
						}
	
						@Override
						public void onStartPublishing() {
							//unused
						}
	
						@Override
						public void onFinishPublishing() {
							if(dialog != null)
								dialog.dismiss();
						}
					});
					return false;
				}
			});
		}
	}

	private void initExport() {
		Preference pref_export = findPreference(getString(R.string.prefs_cal_export_Key));
		if(pref_export != null) {
			pref_export.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					CalendarUtils.exportICSCalendar(getActivity(), new CalendarUtils.CalendarExportListener() {
						// onStart must run before onFinish, because dialog is only assigned there.
						ProgressDialog dialog;
						@Override
						public void onStart() {
							dialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_export_title), getString(R.string.dialog_export_msg), true);
						}

						@Override
						public void onFinish(String path) {
							dialog.dismiss();
							// The export path is shown to the user as a long toast after the
							// progress dialog closes.
							Toast.makeText(getActivity(), path, Toast.LENGTH_LONG).show();
						}
					});
					return false;
				}
			});
		}
	}
}
