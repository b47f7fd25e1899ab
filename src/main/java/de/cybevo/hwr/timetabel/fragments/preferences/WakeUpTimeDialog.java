/*
 * Edits a duration-like hour and minute value through a 24-hour TimePicker dialog and stores it as
 * a long millisecond timestamp. Only the hour and minute fields of that timestamp are ever read
 * back. Until onBindDialogView runs, the picker is null; reads then fall back to the persisted
 * value or a 2:00 default. Confirming the dialog persists the chosen time and rewrites the summary
 * as hours and minutes.
 */
package de.cybevo.hwr.timetabel.fragments.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import de.cybevo.hwr.timetabel.R;

import java.util.Calendar;

public class WakeUpTimeDialog extends DialogPreference {

    /**
     * Built once at class load from the current date with hour 2 and minute 0. Its other fields
     * keep load-time values, but only hour and minute are read back.
     */
    private static final Calendar DEFAULT_WAKEUP_TIME = Calendar.getInstance();

    static {
        DEFAULT_WAKEUP_TIME.set(Calendar.HOUR_OF_DAY, 2);
        DEFAULT_WAKEUP_TIME.set(Calendar.MINUTE, 0);
    }

    /**
     * Holds the last value confirmed in the dialog; it is written only in onDialogClosed.
     */
    private long wakeupTime;
    private final Context mContext;

    /**
     * Null until the dialog view is bound; setTimeInMillis and setSummary check for that.
     */
    protected TimePicker timePicker;

    public WakeUpTimeDialog(Context context, AttributeSet attrs) {

        super(context, attrs);

        mContext = context;

        setDialogLayoutResource(R.layout.wakeup_length_picker);

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        builder.setTitle(getContext()
                .getString(R.string.wakeup_duration_title))
                .setCancelable(true);

    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // Loads the picker from the persisted value, or from 2:00 when nothing is stored yet.
        setTimeInMillis(getPersistedLong(DEFAULT_WAKEUP_TIME.getTimeInMillis()));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

        if (restoreValue) {
            // setTimeInMillis changes nothing while the picker is unbound; the value reaches the
            // picker later through onBindDialogView.
            Long val = getPersistedLong(DEFAULT_WAKEUP_TIME.getTimeInMillis());
            setTimeInMillis(val);
        } else {
            // This is the Long produced by onGetDefaultValue; it is stored right away so later
            // reads find it.
            Long val = (Long) defaultValue;
            if (val != null) {
                setTimeInMillis(val);
                persistLong(val);
            }
        }
    }

    private void setTimeInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        if (timePicker != null) {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Parses the XML default attribute as a decimal millisecond count. Non-numeric text throws
        // NumberFormatException.
        return Long.valueOf(a.getString(index));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {

            timePicker.clearFocus();
            // Starts from the current moment and replaces only hour and minute, so date and
            // seconds vary between saves while the hour and minute read back stay as chosen.
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            wakeupTime = time.getTimeInMillis();
            persistLong(wakeupTime);
            setSummary();

        }
    }

    /**
     * Reads hour and minute from the bound picker, or else from the stored value. It formats each
     * non-zero part with its plural resource. For example, 1:30 gives both parts, 0:45 gives only
     * the minutes part, and 0:00 falls back to the exact-time string.
     */
    public void setSummary() {
        Integer h, m;
        if (timePicker != null) {
            h = timePicker.getCurrentHour();
            m = timePicker.getCurrentMinute();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getPersistedLong(DEFAULT_WAKEUP_TIME.getTimeInMillis()));
            h = calendar.get(Calendar.HOUR_OF_DAY);
            m = calendar.get(Calendar.MINUTE);
        }
        String hoursString = "";
        if (h > 0) {
            hoursString = String.format(
                    mContext.getResources().getQuantityText(R.plurals.Nhours, h).toString(), h);
        }
        String minsString = "";
        if (m > 0) {
            minsString = String.format(
                    mContext.getResources().getQuantityText(R.plurals.Nminutes, m).toString(), m);
        }
        String summary = hoursString + " " + minsString;
        if (h == 0 && m == 0) {
            summary = getContext().getString(R.string.exact_time);
        }
        // trim drops the separating space left when one of the two parts is empty.
        setSummary(summary.trim());
    }
}
