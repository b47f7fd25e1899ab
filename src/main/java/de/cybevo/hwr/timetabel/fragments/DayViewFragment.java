/*
 * Builds a DayFragment from the calendar library that shows a single day. It passes a start time
 * of 0 and a day count of 1 in its arguments bundle and turns off clicks and long clicks.
 */
package de.cybevo.hwr.timetabel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.example.calendarview.DayFragment;

@SuppressWarnings("unused")
public class DayViewFragment extends DayFragment {

    public static Fragment newInstance() {
        final DayFragment f = new DayViewFragment();
        final Bundle args = new Bundle();
        args.putLong("daysFragmentTimeMIllis", 0L);
        args.putInt("daysFragmentNumDays", 1);
        f.setArguments(args);
        f.setClickable(false);
        f.setLongClickable(false);
        return f;
    }
}
