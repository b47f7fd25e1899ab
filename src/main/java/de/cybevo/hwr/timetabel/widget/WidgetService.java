/*
 * Supplies the rows of the widget's list from the events held by DataHolder. onGetViewFactory
 * makes a factory that fixes its light or dark layouts from the theme extra. onDataSetChanged
 * flattens the events into one mixed list of day strings and events, and getViewAt inflates a
 * separator or an item layout by the row's type. getCount and getViewAt read only that list, so
 * the shown rows change only when the host calls onDataSetChanged.
 */
package de.cybevo.hwr.timetabel.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the widget's list its rows: a separator with the day before the first event of each day,
 * then one row per event.
 */
public class WidgetService extends RemoteViewsService {

    static final String EXTRA_THEME = "widgetTheme";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing extra gives null and so the light layouts.
        boolean dark = "dark".equals(intent.getStringExtra(EXTRA_THEME));
        return new EventViewsFactory(getApplicationContext(), dark);
    }

    private static class EventViewsFactory implements RemoteViewsFactory {
        private final Context mContext;
        private final boolean mDark;
        /**
         * A String is a day separator, an Event an event row.
         */
        private final List<Object> mRows = new ArrayList<Object>();

        EventViewsFactory(Context context, boolean dark) {
            mContext = context;
            mDark = dark;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            mRows.clear();
            // Starts as null so the first event always adds a separator. Example: events on Mon,
            // Mon and Tue give the rows Mon, e1, e2, Tue, e3.
            String day = null;
            for (Event event : DataHolder.getInstance().getEvents()) {
                // The events come sorted by start, so a new day string starts a new day.
                if (!event.getDayString().equals(day)) {
                    day = event.getDayString();
                    mRows.add(day);
                }
                mRows.add(event);
            }
        }

        @Override
        public void onDestroy() {
            mRows.clear();
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Object row = mRows.get(position);
            RemoteViews views;
            if (row instanceof Event) {
                Event event = (Event) row;
                views = new RemoteViews(mContext.getPackageName(),
                        mDark ? R.layout.widget_item_dark : R.layout.widget_item_light);
                views.setTextViewText(R.id.txt_widget_item_title, event.getSubject().getTitle());
                views.setTextViewText(R.id.txt_widget_item_time, event.getTimeRangeString());
                views.setTextViewText(R.id.txt_widget_item_room, event.getRoom());
            } else {
                views = new RemoteViews(mContext.getPackageName(),
                        mDark ? R.layout.widget_separator_dark : R.layout.widget_separator_light);
                views.setTextViewText(R.id.txt_widget_separator, (String) row);
            }
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds per factory: mDark is fixed, so a factory only ever uses one separator
            // layout and one item layout.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which shift whenever the rows are rebuilt, so they are reported
            // as not stable.
            return false;
        }
    }
}
