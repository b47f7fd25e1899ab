// Stand-in for the calendar view library (com.example.calendarview), which no registry serves.
// Written from what the app calls.
package com.example.calendarview;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows one day or the week (Monday to Sunday) around the time given in the arguments: a column
 * per day with hour rows and every event of a shown subject as a block in its subject's colour.
 * "<" and ">" page to the previous and next range.
 */
public class DayFragment extends Fragment implements CalendarController.EventHandler {

    private static final String ARG_TIME = "daysFragmentTimeMIllis";
    private static final String ARG_NUM_DAYS = "daysFragmentNumDays";

    private static final Uri TIMETABLE_URI = Uri.parse("content://de.cybevo.timetable.contentprovider/timetable");
    private static final String[] PROJECTION = {"B._id", "TITLE", "COLOR", "ROOM", "START", "END"};

    private static final int FIRST_HOUR = 7;
    private static final int LAST_HOUR = 21;
    private static final int HOUR_HEIGHT_DP = 48;
    private static final int LINE_COLOR = 0x40808080;

    // weekday over date, so that a header reads in full in a seventh of a phone's width
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EE\ndd.MM.", Locale.GERMANY);

    private boolean clickable = true;
    private boolean longClickable = true;

    private int numDays;
    private long startMillis;

    private CalendarController mController;
    private LinearLayout headerRow;
    private LinearLayout bodyRow;

    // Reloads the shown range when the stored timetable changes while the fragment is shown
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            load();
        }
    };

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mController = CalendarController.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        long time = args == null ? 0L : args.getLong(ARG_TIME, 0L);
        numDays = args == null ? 1 : args.getInt(ARG_NUM_DAYS, 1);

        Calendar cal = Calendar.getInstance();
        if (time != 0L) {
            cal.setTimeInMillis(time);
        }
        startOfDay(cal);
        if (numDays == 7) {
            // back to the Monday of that week (MONDAY is 2, SUNDAY is 1)
            cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        }
        startMillis = cal.getTimeInMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout navRow = new LinearLayout(context);
        navRow.setOrientation(LinearLayout.HORIZONTAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page(-1);
            }
        });
        navRow.addView(previous, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page(1);
            }
        });
        navRow.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(navRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        bodyRow = new LinearLayout(context);
        bodyRow.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(bodyRow, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getContentResolver().registerContentObserver(TIMETABLE_URI, true, observer);
        load();
        sendTitle();
    }

    @Override
    public void onPause() {
        getActivity().getContentResolver().unregisterContentObserver(observer);
        super.onPause();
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

    private void page(int direction) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        cal.add(Calendar.DAY_OF_MONTH, direction * numDays);
        startMillis = cal.getTimeInMillis();
        load();
        sendTitle();
    }

    /**
     * Tells the handlers the shown range: first day 00:00 to the end of the last day.
     */
    private void sendTitle() {
        Time start = new Time();
        start.set(startMillis);
        Time end = new Time();
        end.set(endMillis() - 1000L);
        mController.sendEvent(CalendarController.EventType.UPDATE_TITLE, 0L, start, end);
    }

    /** Midnight after the last shown day. */
    private long endMillis() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        cal.add(Calendar.DAY_OF_MONTH, numDays);
        return cal.getTimeInMillis();
    }

    /**
     * Reads the events of shown subjects in the range and rebuilds the day columns.
     */
    private void load() {
        if (bodyRow == null) {
            return;
        }
        Context context = getActivity();

        // day starts, plus the midnight after the last day
        long[] dayStarts = new long[numDays + 1];
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        for (int i = 0; i <= numDays; i++) {
            dayStarts[i] = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        List<List<Block>> days = new ArrayList<List<Block>>();
        for (int i = 0; i < numDays; i++) {
            days.add(new ArrayList<Block>());
        }
        int firstMinute = FIRST_HOUR * 60;
        int lastMinute = LAST_HOUR * 60;

        Uri uri = TIMETABLE_URI.buildUpon().appendPath(String.valueOf(dayStarts[0]))
                .appendPath(String.valueOf(dayStarts[numDays])).build();
        Cursor c = context.getContentResolver().query(uri, PROJECTION, "SHOW = ?", new String[]{"1"}, "START");
        if (c != null) {
            while (c.moveToNext()) {
                long start = c.getLong(4);
                long end = c.getLong(5);
                int day = 0;
                while (day < numDays - 1 && start >= dayStarts[day + 1]) {
                    day++;
                }
                Block block = new Block();
                block.id = c.getLong(0);
                block.title = c.getString(1);
                block.color = c.getInt(2);
                block.room = c.getString(3);
                // clock minutes, so that a day with a daylight saving switch shows blocks at their time
                block.startMinute = minuteOfDay(cal, start);
                block.endMinute = end >= dayStarts[day + 1] ? 24 * 60 : minuteOfDay(cal, end);
                days.get(day).add(block);
                // widen the shown hours for events outside them
                firstMinute = Math.min(firstMinute, block.startMinute / 60 * 60);
                lastMinute = Math.max(lastMinute, (block.endMinute + 59) / 60 * 60);
            }
            c.close();
        }

        float density = getResources().getDisplayMetrics().density;
        float hourHeight = HOUR_HEIGHT_DP * density;
        int labelWidth = (int) (40 * density);

        headerRow.removeAllViews();
        bodyRow.removeAllViews();

        // hour labels
        headerRow.addView(new View(context), new LinearLayout.LayoutParams(labelWidth, 1));
        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.VERTICAL);
        for (int minute = firstMinute; minute < lastMinute; minute += 60) {
            TextView label = new TextView(context);
            label.setText((minute / 60) + ":00");
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            labels.addView(label, new LinearLayout.LayoutParams(labelWidth, (int) hourHeight));
        }
        bodyRow.addView(labels, new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        long todayStart = startOfDay(Calendar.getInstance()).getTimeInMillis();
        for (int i = 0; i < numDays; i++) {
            TextView header = new TextView(context);
            header.setText(dayFormat.format(dayStarts[i]));
            header.setGravity(Gravity.CENTER);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (dayStarts[i] == todayStart) {
                header.setTypeface(Typeface.DEFAULT_BOLD);
            }
            headerRow.addView(header, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            DayColumn column = new DayColumn(context, firstMinute, lastMinute, hourHeight);
            // the setters govern taps on a day's empty time; event blocks always take taps
            column.setClickable(clickable);
            column.setLongClickable(longClickable);
            for (Block block : days.get(i)) {
                column.addView(makeBlockView(context, block));
            }
            column.assignLanes();
            bodyRow.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private View makeBlockView(Context context, final Block block) {
        TextView view = new TextView(context);
        view.setText(block.room == null || block.room.length() == 0 ? block.title : block.title + "\n" + block.room);
        view.setTextColor(isLight(block.color) ? Color.BLACK : Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setBackgroundColor(block.color);
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTag(block);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.sendEvent(CalendarController.EventType.VIEW_EVENT, block.id, null, null);
            }
        });
        return view;
    }

    /** Whether dark text reads better than white on the colour (perceived brightness). */
    private static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
    }

    private static int minuteOfDay(Calendar cal, long millis) {
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    private static Calendar startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** One event of a day, in minutes after that day's midnight. */
    private static class Block {
        long id;
        String title;
        String room;
        int color;
        int startMinute;
        int endMinute;
        int lane;
        int lanes;
    }

    /**
     * A day column: hour lines, and the event blocks at their times. Events that overlap share
     * the width side by side.
     */
    private static class DayColumn extends ViewGroup {
        private final int firstMinute;
        private final int lastMinute;
        private final float hourHeight;
        private final Paint linePaint = new Paint();
        // space between neighbouring blocks
        private final int gap;

        DayColumn(Context context, int firstMinute, int lastMinute, float hourHeight) {
            super(context);
            this.firstMinute = firstMinute;
            this.lastMinute = lastMinute;
            this.hourHeight = hourHeight;
            linePaint.setColor(LINE_COLOR);
            gap = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
            setWillNotDraw(false);
        }

        /**
         * Gives every block a lane within its group of overlapping blocks (blocks come by start).
         */
        void assignLanes() {
            List<Block> group = new ArrayList<Block>();
            List<Integer> laneEnds = new ArrayList<Integer>();
            int groupEnd = -1;
            for (int i = 0; i < getChildCount(); i++) {
                Block block = (Block) getChildAt(i).getTag();
                if (block.startMinute >= groupEnd) {
                    closeGroup(group, laneEnds.size());
                    laneEnds.clear();
                }
                int lane = 0;
                while (lane < laneEnds.size() && laneEnds.get(lane) > block.startMinute) {
                    lane++;
                }
                if (lane == laneEnds.size()) {
                    laneEnds.add(block.endMinute);
                } else {
                    laneEnds.set(lane, block.endMinute);
                }
                block.lane = lane;
                group.add(block);
                groupEnd = Math.max(groupEnd, block.endMinute);
            }
            closeGroup(group, laneEnds.size());
        }

        private static void closeGroup(List<Block> group, int lanes) {
            for (Block block : group) {
                block.lanes = lanes;
            }
            group.clear();
        }

        private int y(int minute) {
            return (int) ((minute - firstMinute) * hourHeight / 60f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Block block = (Block) child.getTag();
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(1, width / block.lanes - gap), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(1, y(block.endMinute) - y(block.startMinute) - gap),
                                MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, y(lastMinute));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Block block = (Block) child.getTag();
                int left = block.lane * (r - l) / block.lanes + gap;
                int top = y(block.startMinute);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int minute = firstMinute; minute <= lastMinute; minute += 60) {
                canvas.drawLine(0, y(minute), getWidth(), y(minute), linePaint);
            }
            canvas.drawLine(0, 0, 0, getHeight(), linePaint);
        }
    }
}
