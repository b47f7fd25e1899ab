/*
 * Stores a duration in hours and minutes as a long of milliseconds, and reads it back only through
 * a Calendar's hour-of-day and minute fields. When the dialog opens, its TimePicker is bound and
 * filled from the stored value. On confirm, the picker's hour and minute are written into a
 * Calendar for the current day and stored, and then the summary is rebuilt. setSummary reads the
 * picker once it is bound, and the stored value before that.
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

/**
 * a preference that lets you pick a time span in hours and minutes.
 * The default is 0, which is shown as the exact time.
 */
public class AutomuteTimeDialog extends DialogPreference {
	/**
	 * Fallback value: the current date with hour and minute set to zero. Seconds and milliseconds
	 * keep the values from class load, but readers only use the hour and minute.
	 */
	private static final Calendar DEFAULT_MUTE_TIME = Calendar.getInstance();
	static {
		DEFAULT_MUTE_TIME.set(Calendar.HOUR_OF_DAY, 0);
		DEFAULT_MUTE_TIME.set(Calendar.MINUTE, 0);
	}
	
	@SuppressWarnings("unused")
	private long muteTime;
	private final Context mContext;

	protected TimePicker timePicker;

	public AutomuteTimeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setDialogLayoutResource(R.layout.wakeup_length_picker);
		this.setTitle(R.string.prefs_category_automute);
	}
	
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        
        builder.setTitle(getContext().getString(R.string.prefs_category_automute))
        	.setCancelable(true);
	}
    
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The picker has to be assigned before setTimeInMillis, because that method changes
        // nothing while timePicker is null.
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
		setTimeInMillis(getPersistedLong(DEFAULT_MUTE_TIME.getTimeInMillis()));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // Restore existing state
            Long val = this.getPersistedLong(DEFAULT_MUTE_TIME.getTimeInMillis());
            // Before the dialog view has been bound, timePicker is still null, so this call does
            // not change the picker.
            this.setTimeInMillis(val);
        } else {
            // Set default state from the XML attribute
        	Long val = (Long) defaultValue;
        	if(val != null) {
    			setTimeInMillis(val);
    			this.persistLong(val);
        	}
        }
    }
    
    /**
     * Only the local hour-of-day and minute of the value are used, in the default time zone. For
     * example, a value whose local time is 01:30 sets the picker to hour 1 and minute 30.
     */
    private void setTimeInMillis(long timeInMillis) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(timeInMillis);
        if (timePicker != null) {
    		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
    		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        // The XML default is parsed as a decimal long, so a missing or non-numeric attribute
        // throws NumberFormatException.
        return Long.valueOf(array.getString(index));
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
    	if(positiveResult) {
	        // Clearing focus makes the picker commit any typed text before its hour and minute are
	        // read.
	        timePicker.clearFocus();
	        
	        // Only hour and minute are replaced, so the stored millis also carry today's date and
	        // the current seconds.
	        Calendar time = Calendar.getInstance();
    		time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
    		time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
	        muteTime = time.getTimeInMillis();
	        this.persistLong(muteTime);
	        
	        setSummary();
    	}
    }
    
    public void setSummary() {
    	Integer currentHour, currentMinute;
    	if(timePicker != null) {
    		currentHour = timePicker.getCurrentHour();
    		currentMinute = timePicker.getCurrentMinute();
    	} else {
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(getPersistedLong(DEFAULT_MUTE_TIME.getTimeInMillis()));
    		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    		currentMinute = calendar.get(Calendar.MINUTE);
    	}
    	
    	String hoursString = "";
		// With 2 hours and 0 minutes, only the hour text is filled in, and trim() later removes
		// the trailing space.
		if(currentHour > 0)
			hoursString = String.format(mContext.getResources().getQuantityText(R.plurals.Nhours, currentHour).toString(), currentHour);
		String minsString = "";
		if(currentMinute > 0)
			minsString = String.format(mContext.getResources().getQuantityText(R.plurals.Nminutes, currentMinute).toString(), currentMinute);
		
		String summary = hoursString + " " + minsString;
		// Zero for both fields means no offset, so the exact-time text replaces the empty summary.
		if (currentHour == 0 && currentMinute == 0) {
			summary = getContext().getString(R.string.exact_time);
		}
    	
		this.setSummary(summary.trim());
    }
}
