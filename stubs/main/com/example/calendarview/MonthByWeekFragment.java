// Stand-in for the calendar view library (com.example.calendarview), which no registry serves.
// Written from what the app calls.
package com.example.calendarview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.cybevo.hwr.timetabel.controller.ViewController;
import de.cybevo.hwr.timetabel.persistence.model.Subject;

/**
 * A month as six week rows from Monday to Sunday. Days with events of shown subjects (or, with
 * subject selection, of the selected subject) are marked; a tap on a day goes to that day.
 */
public class MonthByWeekFragment extends Fragment implements CalendarController.EventHandler {

    private static final Uri TIMETABLE_URI = Uri.parse("content://de.cybevo.timetable.contentprovider/timetable");
    private static final String[] PROJECTION = {"START"};
    private static final String[] WEEKDAYS = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};

    private static final int MARK_COLOR = 0x6633B5E5;
    private static final float OTHER_MONTH_ALPHA = 0.4f;

    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.GERMANY);

    private CalendarController mController;
    private boolean handleSubjectSelection = false;
    // first day of the shown month, 00:00
    private final Calendar month = Calendar.getInstance();

    private TextView monthTitle;
    private final List<TextView> dayViews = new ArrayList<TextView>();

    public MonthByWeekFragment() {
        setToCurrentMonth();
    }

    public void setHandleSubjectSelection(boolean handleSubjectSelection) {
        this.handleSubjectSelection = handleSubjectSelection;
        load();
    }

    /**
     * Goes back to the current month.
     */
    public void reset() {
        setToCurrentMonth();
        load();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mController = CalendarController.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                load();
            }
        });
        header.addView(previous);
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                load();
            }
        });
        header.addView(next);
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        for (String weekday : WEEKDAYS) {
            TextView label = new TextView(context);
            label.setText(weekday);
            label.setGravity(Gravity.CENTER);
            weekdays.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(weekdays);

        dayViews.clear();
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int day = 0; day < 7; day++) {
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Time day = new Time();
                        day.set((Long) v.getTag());
                        mController.sendEvent(CalendarController.EventType.GO_TO, 0L, day, day);
                    }
                });
                dayViews.add(dayView);
                row.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            // the six weeks share the height the month has, so all of them stay visible
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        monthTitle = null;
        dayViews.clear();
    }

    @Override
    public long getSupportedEventTypes() {
        return 0L;
    }

    @Override
    public void handleEvent(CalendarController.EventInfo e) {
    }

    @Override
    public void eventsChanged() {
        load();
    }

    private void setToCurrentMonth() {
        month.setTimeInMillis(System.currentTimeMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Fills the grid with the shown month's weeks and marks the days that have events.
     */
    private void load() {
        if (monthTitle == null) {
            return;
        }
        monthTitle.setText(monthFormat.format(month.getTime()));

        // the grid starts on the Monday on or before the first of the month
        Calendar cal = (Calendar) month.clone();
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long[] dayStarts = new long[dayViews.size() + 1];
        for (int i = 0; i < dayStarts.length; i++) {
            dayStarts[i] = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        boolean[] marked = new boolean[dayViews.size()];
        String selection = "SHOW = ?";
        String[] selectionArgs = {"1"};
        Subject subject = handleSubjectSelection ? ViewController.getInstance().getSelectedSubject() : null;
        if (subject != null) {
            selection += " AND SUBJECT_ID = ?";
            selectionArgs = new String[]{"1", String.valueOf(subject.getId())};
        }
        if (!handleSubjectSelection || subject != null) {
            Uri uri = TIMETABLE_URI.buildUpon().appendPath(String.valueOf(dayStarts[0]))
                    .appendPath(String.valueOf(dayStarts[dayViews.size()])).build();
            Cursor c = getActivity().getContentResolver().query(uri, PROJECTION, selection, selectionArgs, null);
            if (c != null) {
                while (c.moveToNext()) {
                    long start = c.getLong(0);
                    int day = 0;
                    while (day < marked.length - 1 && start >= dayStarts[day + 1]) {
                        day++;
                    }
                    marked[day] = true;
                }
                c.close();
            }
        }

        Calendar dayCal = Calendar.getInstance();
        int shownMonth = month.get(Calendar.MONTH);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < dayViews.size(); i++) {
            TextView dayView = dayViews.get(i);
            dayCal.setTimeInMillis(dayStarts[i]);
            dayView.setText(String.valueOf(dayCal.get(Calendar.DAY_OF_MONTH)));
            dayView.setTag(dayStarts[i]);
            dayView.setAlpha(dayCal.get(Calendar.MONTH) == shownMonth ? 1f : OTHER_MONTH_ALPHA);
            boolean isToday = dayCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && dayCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            dayView.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            dayView.setBackgroundColor(marked[i] ? MARK_COLOR : 0);
        }
    }
}
