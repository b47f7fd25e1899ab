/*
 * Base class that keeps one Switch in step with a stored on/off setting. Subclasses supply the
 * current value through isSwitchOn. As the switch's OnCheckedChangeListener, they also receive
 * each user toggle in onCheckedChanged.
 */
package de.cybevo.hwr.timetabel.viewadapters;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Binds a Switch (e.g. in a preference header row) to a stored setting. The switch shows
 * isSwitchOn() and reports its changes to onCheckedChanged of the subclass.
 */
public abstract class PreferenceEnabler implements CompoundButton.OnCheckedChangeListener {

    protected Context mContext;
    private Switch mSwitch;

    public PreferenceEnabler(Context context, Switch switchView) {
        mContext = context;
        setSwitch(switchView);
    }

    /**
     * Moves the binding to the given switch, e.g. when a list row view is reused. The listener is
     * attached only after the checked state is set, so setting it stores nothing.
     */
    public void setSwitch(Switch switchView) {
        if (mSwitch != null) {
            // Detaching the old switch stops a reused view from still reporting its toggles to
            // this enabler.
            mSwitch.setOnCheckedChangeListener(null);
        }
        mSwitch = switchView;
        mSwitch.setChecked(isSwitchOn());
        mSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Read each time a switch is bound, so it must give the stored value at that moment.
     */
    public abstract boolean isSwitchOn();
}
