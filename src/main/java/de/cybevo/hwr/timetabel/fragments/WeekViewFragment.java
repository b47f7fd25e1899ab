/*
 * Builds the week view as a DayFragment showing seven days from time 0, with clicks and long
 * clicks turned off.
 */
package de.cybevo.hwr.timetabel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.calendarview.DayFragment;

public class WeekViewFragment extends DayFragment {

	public static Fragment newInstance() {
		DayFragment f = new WeekViewFragment();
		Bundle args = new Bundle();
		args.putLong("daysFragmentTimeMIllis", 0);
		args.putInt("daysFragmentNumDays", 7);
		f.setArguments(args);
		f.setClickable(false);
		f.setLongClickable(false);
		return f;
	}
	
}
