/*
 * Builds the page of other settings. It holds a duration for how long past intervals stay shown,
 * kept as an "HH:mm" string and edited in a time picker dialog. It also holds a notification
 * setting that is disabled unless a content provider reports authorization. The duration read in
 * onCreate is the snapshot that onPause compares with the stored value to decide whether to
 * request a refresh.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TimePicker;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.persistence.DataHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OtherPreferences extends PreferenceFragment {

    private SharedPreferences prefs;

    /**
     * The stored duration string when the page was created, and the one read back in onPause.
     */
    private String showPastString, showPastStringNeu;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, thirty minutes, used when the stored string cannot be parsed.
     */
    private final long DEFAULT_PAST = 30 * 60 * 1000;

    /**
     * Used both to parse and to write the duration; the picker stores strings of this form, e.g.
     * "00:30".
     */
    private final SimpleDateFormat df = new SimpleDateFormat("HH:mm");

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.addPreferencesFromResource(R.xml.preferences_others);

        this.prefs = this.getPreferenceManager().getSharedPreferences();

        this.showPastString = this.prefs.getString(this.getString(R.string.prefs_showInPastKey),
                this.getString(R.string.prefs_default_showInPast));

        this.initShowPast();
        this.initNotification();
    }

    private void initNotification() {

        final boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(this.getActivity()
                .getContentResolver());
        // Without authorization the notification setting gets a fixed summary and cannot be
        // changed.
        if (!isAuthorized) {
            final Preference notifiPref = this.findPreference(this.getString(R.string.prefs_notifyKey));
            notifiPref.setSummary(R.string.pro_feature);
            notifiPref.setEnabled(false);
        }
    }

    private void initShowPast() {

        final Preference pref_showPast = this.findPreference(this.getString(R.string.prefs_showInPastKey));

        // Skipped when the page's XML has no such preference.
        if (pref_showPast != null) {
            pref_showPast.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                /**
                 * Öffnet ein Dialogfenster zum einstellen für wie lange die
                 * vergangenen Intervalle noch angezeigt werden.
                 */
                @Override
                public boolean onPreferenceClick(final Preference preference) {

                    final Calendar d = Calendar.getInstance();

                    try {
                        // Parsing "HH:mm" gives that time on the epoch day in the default zone, so
                        // reading HOUR_OF_DAY and MINUTE back returns the stored hours and
                        // minutes, e.g. "01:15" gives 1 and 15.
                        d.setTime(OtherPreferences.this.df.parse(OtherPreferences.this.prefs.getString(
                                OtherPreferences.this.getString(R.string.prefs_showInPastKey),
                                OtherPreferences.this.getString(R.string.prefs_default_showInPast))));
                    } catch (final ParseException e) {
                        // A length of time, so read in UTC: 00:30 in every time zone.
                        d.setTimeZone(TimeZone.getTimeZone("UTC"));
                        d.setTimeInMillis(OtherPreferences.this.DEFAULT_PAST);
                    }

                    final TimePickerDialog dialog = new TimePickerDialog(OtherPreferences.this.getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {

                                    // Only hour and minute matter, since the format prints nothing
                                    // else; e.g. picking 0 and 45 stores "00:45". commit writes
                                    // synchronously, so onPause reads the new value.
                                    final GregorianCalendar newDate = new GregorianCalendar(0, 0, 0, hourOfDay, minute);

                                    final SharedPreferences.Editor edit = OtherPreferences.this.prefs.edit();
                                    edit.putString(OtherPreferences.this.getString(R.string.prefs_showInPastKey),
                                            OtherPreferences.this.df.format(newDate.getTime()));
                                    edit.commit();
                                }
                            }, d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), true);
                    dialog.setTitle(R.string.text_prefs_showInPast_title);
                    // Cancel just closes the dialog without writing a value.
                    dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE,
                            OtherPreferences.this.getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {

                                    dialog.dismiss();
                                }
                            });
                    dialog.show();

                    // Returning false leaves the click unconsumed, so the preference's default
                    // click handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Fordert beim Pausieren der Einstellungsseite eine Aktualisierung an,
     * wenn sich die Einstellung für vergangene Intervalle geändert hat.
     */
    @Override
    public void onPause() {

        this.showPastStringNeu = this.prefs.getString(this.getString(R.string.prefs_showInPastKey),
                this.getString(R.string.prefs_default_showInPast));

        // A plain string comparison, e.g. "00:30" against "00:45" requests a refresh, while
        // picking the same time again does not.
        if (!this.showPastString.equals(this.showPastStringNeu)) {
            DataHolder.getInstance().requestRefresh();
        }

        super.onPause();
    }

}
