/*
 * Binds a settings switch to the stored automute preference, gated by the package authorization
 * that UnlockerProvider reports. Toggling writes the value to the default shared preferences, the
 * switch is enabled only when authorized, and isSwitchOn reports false whenever authorization is
 * missing, regardless of the stored value.
 */
package de.cybevo.hwr.timetabel.viewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;

public class MuteEnabler extends PreferenceEnabler {

    public MuteEnabler(Context context, Switch switchView) {
        super(context, switchView);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(mContext.getString(R.string.key_pref_automute_enabled), isChecked);
        // commit writes synchronously, so the new value is persisted before the listener returns.
        editor.commit();
    }

    @Override
    public void setSwitch(Switch switchView) {
        super.setSwitch(switchView);
        final boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(mContext.getContentResolver());
        // Runs after the base class has taken the switch, so each attached switch reflects the
        // authorization at that moment.
        switchView.setEnabled(isAuthorized);
    }

    @Override
    public boolean isSwitchOn() {
        final boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(mContext.getContentResolver());
        boolean isChecked = false;
        // Without authorization the stored value is not read, so a previously saved true still
        // shows as off.
        if(isAuthorized) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            isChecked = prefs.getBoolean(mContext.getString(R.string.key_pref_automute_enabled), false);
        }
        return isChecked;
    }
}
