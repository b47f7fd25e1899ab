/*
 * A dialog preference that stores a time of day as a millisecond timestamp and edits it with a
 * 24-hour time picker. Only the hour and minute of the stored value are read back; the date part
 * is whatever day the value was built on. The picker is loaded from the stored value when the
 * dialog view is bound. It writes back only when the dialog closes with a positive result, after
 * which the summary shows the new time.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MaxWakeUpTimeDialog extends DialogPreference {

    /**
     * Today at 12:00 as of class loading, used as the fallback whenever nothing is stored. Its
     * seconds and milliseconds come from the moment of loading, which does not matter since only
     * hour and minute are read.
     */
    private static final Calendar DEFAULT_MAX_WAKEUP_TIME;

    static {
        DEFAULT_MAX_WAKEUP_TIME = Calendar.getInstance();
        MaxWakeUpTimeDialog.DEFAULT_MAX_WAKEUP_TIME.set(Calendar.HOUR_OF_DAY, 12);
        MaxWakeUpTimeDialog.DEFAULT_MAX_WAKEUP_TIME.set(Calendar.MINUTE, 0);
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm 'Uhr'");

    private final Context mContext;

    protected TimePicker timePicker;

    private long wakeupTime;

    public MaxWakeUpTimeDialog(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        this.setDialogLayoutResource(R.layout.wakeup_length_picker);
        this.setTitle(R.string.wakeup_max_title);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {

        super.onPrepareDialogBuilder(builder);

        builder.setTitle(this.getContext().getString(R.string.wakeup_max_title)).setCancelable(true);
    }

    @Override
    protected void onBindDialogView(final View view) {

        super.onBindDialogView(view);

        this.timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        this.timePicker.setIs24HourView(true);

        final Calendar calendar = Calendar.getInstance();
        // Reads the stored timestamp, or noon when none is stored, and shows its hour and minute.
        calendar.setTimeInMillis(this.getPersistedLong(MaxWakeUpTimeDialog.DEFAULT_MAX_WAKEUP_TIME.getTimeInMillis()));

        this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {

        // Restore existing state
        if (restorePersistedValue) {
            final Long val = this.getPersistedLong(MaxWakeUpTimeDialog.DEFAULT_MAX_WAKEUP_TIME.getTimeInMillis());

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(val);
            // The picker exists only after the dialog view has been bound; before that, only the
            // stored value is touched.
            if (this.timePicker != null) {
                this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            }
        }
        // Set default state from the XML attribute
        else {
            // The XML default arrives as the Long made by onGetDefaultValue and is stored at once,
            // so the next read finds a value.
            final Long val = (Long) defaultValue;

            if (val != null) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(val.longValue());
                if (this.timePicker != null) {
                    this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                    this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                }
                this.persistLong(val.longValue());
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {

        // The XML default attribute is read as a string of milliseconds and parsed into a Long.
        return Long.valueOf(a.getString(index));
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {

        if (positiveResult) {

            // Clearing focus makes the picker take in a value still being typed before it is read.
            this.timePicker.clearFocus();

            // Starts from the current time, so the stored timestamp carries today's date and the
            // current seconds along with the picked hour and minute.
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, this.timePicker.getCurrentMinute());

            this.wakeupTime = calendar.getTimeInMillis();

            this.persistLong(this.wakeupTime);

            this.setSummary();
        }
    }

    public void setSummary() {

        final long time;
        // Prefers the picker's hour and minute and falls back to the stored value before the
        // dialog has been opened; e.g. 7:05 shows as "07:05 Uhr".
        if (this.timePicker != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, this.timePicker.getCurrentMinute());

            time = calendar.getTimeInMillis();
        } else {
            time = this.getPersistedLong(MaxWakeUpTimeDialog.DEFAULT_MAX_WAKEUP_TIME.getTimeInMillis());
        }

        final String summary = MaxWakeUpTimeDialog.dateFormat.format(new Date(time));
        this.setSummary(summary.trim());
    }
}
