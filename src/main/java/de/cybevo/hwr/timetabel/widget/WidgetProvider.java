/*
 * Builds the home-screen widget's RemoteViews for every placed widget and redraws them on its own
 * refresh broadcast. onUpdate reads the theme setting once, picks the dark or light layout, and
 * binds each widget's list to WidgetService, passing the widget id and theme as extras. onReceive
 * catches REFRESH_ACTION, asks DataHolder to reload, and then reruns onUpdate over all widget ids.
 * It also marks their lists changed, so the list factories read the events again.
 */
package de.cybevo.hwr.timetabel.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.persistence.DataHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Home-screen widget: today's date and the upcoming events in the widget theme. The refresh
 * button reloads the events, the app icon opens the app.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Action of the refresh button's broadcast, matched by string in onReceive.
     */
    public static final String REFRESH_ACTION = "de.cybevo.hwr.timetabel.widget.REFRESH";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only an authorized user can change this entry, so it is read as stored.
        String theme = prefs.getString(context.getString(R.string.key_prefs_widget_theme), "light");
        // Any stored value other than "dark", including the "light" default, gives the light
        // layout.
        int layout = "dark".equals(theme) ? R.layout.widget_dark : R.layout.widget_light;

        Date today = new Date();
        // German weekday names and day.month.year order with leading zeros are used whatever the
        // device locale.
        String weekday = new SimpleDateFormat("EEEE", Locale.GERMANY).format(today);
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(today);

        Intent refreshIntent = new Intent(context, WidgetProvider.class);
        refreshIntent.setAction(REFRESH_ACTION);
        // Request code 0 with FLAG_UPDATE_CURRENT yields one PendingIntent shared by all widgets;
        // each call updates it rather than adding another.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Opens the app the way the launcher does.
        Intent homeIntent = new Intent(context, TimetableActivity.class);
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent homePendingIntent = PendingIntent.getActivity(context, 0, homeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The date strings and both PendingIntents are built once per call and shared; only the
        // RemoteViews and the service intent are made per widget.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layout);
            views.setTextViewText(R.id.txt_widget_date_1, weekday);
            views.setTextViewText(R.id.txt_widget_date_2, date);

            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.putExtra(WidgetService.EXTRA_THEME, theme);
            // The extras are not part of the intent's identity, the data is: this way each widget
            // and theme gets its own list factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.list_widget, serviceIntent);
            views.setEmptyView(R.id.list_widget, R.id.empty_view);

            views.setOnClickPendingIntent(R.id.btn_widget_refresh, refreshPendingIntent);
            views.setOnClickPendingIntent(R.id.img_widget_home, homePendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, such as APPWIDGET_UPDATE to onUpdate,
        // before the custom action is checked.
        super.onReceive(context, intent);
        if (REFRESH_ACTION.equals(intent.getAction())) {
            // Reload the stored timetable first, the list factories read it from DataHolder.
            DataHolder.getInstance().requestRefresh();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, WidgetProvider.class));
            onUpdate(context, appWidgetManager, appWidgetIds);
            // This makes each widget's list factory run onDataSetChanged, so it rebuilds its rows
            // from what DataHolder now holds.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_widget);
        }
    }
}
