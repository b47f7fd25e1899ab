/*
 * Robolectric test of the home-screen widget: the theme chosen in the preferences, the date and
 * empty text on a freshly created widget, the list rows its RemoteViewsService builds after a
 * refresh, and the home button. The HomeScreen shadow replaces AppWidgetManager's data-changed
 * notification so that it calls onDataSetChanged on the factory the test connected, which is how
 * the list gets reloaded here. The static rows field is shared between the shadow and the test and
 * is cleared in tearDown so no factory carries over into another test.
 */
package de.cybevo.hwr.timetabel.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.fragments.preferences.UIPreferences;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

  /** The home screen's part: told that the widget's list data changed, it reloads the rows. */
  @Implements(AppWidgetManager.class)
  public static class HomeScreen extends ShadowAppWidgetManager {
    /**
     * Factory the test connected; null before connect and between tests.
     */
    static RemoteViewsService.RemoteViewsFactory rows;

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
      // Changes to other views, or with no factory connected, are ignored.
      if (viewId == R.id.list_widget && rows != null) {
        rows.onDataSetChanged();
      }
    }
  }

  private Application app;
  private SiteServer site;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
  }

  @After
  public void tearDown() {
    HomeScreen.rows = null;
    site.stop();
  }

  @Test
  public void widgetListsTheNextEventsByDayAndRefreshes() {
    // the user picks the dark widget theme in Interface, then adds the widget
    TestSupport.installUnlocker();
    // Opens the preference activity straight at the UIPreferences fragment.
    Intent interfaceScreen = new Intent(app, TimetablePreferenceActivity.class)
        .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, UIPreferences.class.getName());
    ActivityController<TimetablePreferenceActivity> settings =
        Robolectric.buildActivity(TimetablePreferenceActivity.class, interfaceScreen).setup();
    PreferenceFragment ui = (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
    ((ListPreference) ui.findPreference(app.getString(R.string.key_prefs_widget_theme))).setValue("dark");
    // Idles the looper after the value is set, then closes the settings screen before the widget
    // is made.
    shadowOf(getMainLooper()).idle();
    settings.pause().stop().destroy();

    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    // Views are rebuilt on every update, so getViewFor returns the latest ones after a refresh.
    shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
    // Created with the light layout, yet the empty view must take the dark layout's colour, so the
    // chosen theme decides the layout that is shown.
    int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_light);
    View widget = shadowOf(manager).getViewFor(id);
    // The date field shows today in dd.MM.yyyy.
    assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(widget, R.id.txt_widget_date_2));
    TextView empty = (TextView) ((ListView) widget.findViewById(R.id.list_widget)).getEmptyView();
    assertEquals(app.getString(R.string.text_widget_no_entrys), empty.getText().toString());
    // The expected colour comes from a freshly inflated dark layout, not from a literal value.
    TextView darkEmpty = (TextView) LayoutInflater.from(app).inflate(R.layout.widget_dark, null)
        .findViewById(R.id.empty_view);
    assertEquals(darkEmpty.getCurrentTextColor(), empty.getCurrentTextColor());

    // no course chosen yet: no rows
    HomeScreen.rows = connect(widget);
    // No course is chosen yet, so the factory yields no rows.
    assertEquals(0, HomeScreen.rows.getCount());

    // the timetable changes; the refresh button shows its events, each day with its separator
    TestSupport.loadTimetable(app);
    // getViewFor is called again because views are recreated on each update.
    shadowOf(manager).getViewFor(id).findViewById(R.id.btn_widget_refresh).performClick();
    shadowOf(getMainLooper()).idle();
    List<Event> events = DataHolder.getInstance().getEvents();
    // One row per event plus one separator per date; e.g. 5 events on 2 dates give 7 rows.
    assertEquals(events.size() + DataHolder.getInstance().getEventDates().size(), HomeScreen.rows.getCount());
    // Row 0 is the first day's separator, and row 1 is that day's first event.
    RemoteViews day = HomeScreen.rows.getViewAt(0);
    assertEquals(R.layout.widget_separator_dark, day.getLayoutId());
    assertEquals(events.get(0).getDayString(), text(day.apply(app, null), R.id.txt_widget_separator));
    RemoteViews first = HomeScreen.rows.getViewAt(1);
    assertEquals(R.layout.widget_item_dark, first.getLayoutId());
    // Applying with a null parent inflates the row on its own so its text views can be read.
    View firstRow = first.apply(app, null);
    assertEquals(events.get(0).getSubject().getTitle(), text(firstRow, R.id.txt_widget_item_title));
    assertEquals(events.get(0).getTimeRangeString(), text(firstRow, R.id.txt_widget_item_time));
    assertEquals(events.get(0).getRoom(), text(firstRow, R.id.txt_widget_item_room));

    // the home button opens the app
    shadowOf(manager).getViewFor(id).findViewById(R.id.img_widget_home).performClick();
    // The next started activity must be the timetable screen.
    assertEquals(TimetableActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  /** Connects to the widget list's RemoteViewsService as the home screen does. */
  private static RemoteViewsService.RemoteViewsFactory connect(View widget) {
    // Takes the service intent from the adapter that the RemoteViews set on the list, builds
    // WidgetService with it and asks it for the factory. onCreate then onDataSetChanged are called
    // in that order before any row is read.
    ListView list = (ListView) widget.findViewById(R.id.list_widget);
    Intent intent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
    RemoteViewsService.RemoteViewsFactory factory =
        Robolectric.buildService(WidgetService.class, intent).create().get().onGetViewFactory(intent);
    factory.onCreate();
    factory.onDataSetChanged();
    return factory;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
