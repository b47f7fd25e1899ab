/*
 * Robolectric tests of the timetable's calendar screens against a plan served by the site server.
 * They cover the week view's blocks, paging, hiding a subject, the detail dialog and the text
 * colour, and the month view on a large landscape screen scrolling its event list. setUp builds
 * the activity first and then loads the timetable. planBlocks rebuilds the expected week on its
 * own from the plan_WI-1A.txt resource, and shownBlocks reads the actual week off the view tree;
 * both lists are sorted strings in the same form. The helpers reach the week view through fixed
 * child positions, so they must change together with its layout.
 */
package de.cybevo.hwr.timetabel.views;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;
import de.cybevo.hwr.timetabel.standins.SiteServer;
import de.cybevo.hwr.timetabel.viewadapters.DrawerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {

  /**
   * Two-letter weekday codes in plan order; a code's index is its offset in days from Monday.
   */
  private static final String PLAN_DAYS = "MO DI MI DO FR SA SO";

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);
  }

  @After
  public void tearDown() {
    controller.pause().stop().destroy();
    site.stop();
  }

  @Test
  public void weekViewShowsTheWeeksEventsAtTheirHoursAndPages() throws Exception {
    TimetableActivity activity = controller.get();
    clickDrawerItem(activity, R.string.drawer_item_weekview);
    Calendar monday = Calendar.getInstance();
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; (dow + 5) % 7 gives the days back to
    // Monday, e.g. Monday 2 gives 0 and Sunday 1 gives 6.
    monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    assertEquals(weekTitle(monday), activity.getActionBar().getTitle());
    // A null hidden subject keeps every plan line.
    assertEquals(planBlocks(monday, null), shownBlocks(activity));

    // ">" pages to the next week
    ((ViewGroup) weekView(activity).getChildAt(0)).getChildAt(1).performClick();
    shadowOf(getMainLooper()).idle();
    // After the page click the expected week moves forward by 7 days as well.
    monday.add(Calendar.DAY_OF_MONTH, 7);
    assertEquals(weekTitle(monday), activity.getActionBar().getTitle());
    assertEquals(planBlocks(monday, null), shownBlocks(activity));

    // hiding the first subject in Modulauswahl removes its blocks
    clickDrawerItem(activity, R.string.drawer_item_module_selection);
    ListView subjects = (ListView) activity.findViewById(R.id.right_drawer_list);
    assertEquals("Betriebswirtschaftslehre", subjects.getAdapter().getItem(0).toString());
    // Clicking the first subject hides it; planBlocks is then told to skip that title.
    subjects.performItemClick(null, 0, 0);
    shadowOf(getMainLooper()).idle();
    assertEquals(planBlocks(monday, "Betriebswirtschaftslehre"), shownBlocks(activity));

    // a tap on a block shows that event's details, OK closes them
    TextView block = firstBlock(activity);
    block.performClick();
    shadowOf(getMainLooper()).idle();
    AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(details.isShowing());
    String description = shadowOf(details).getMessage().toString();
    // Finds the event whose full description equals the dialog's message; if several match, the
    // last one is kept.
    Event tapped = null;
    for (Event event : DataHolder.getInstance().getAllEvents()) {
      if (event.getFullDescription().equals(description)) {
        tapped = event;
      }
    }
    // A block's text is the subject title and the room on two lines, the same form planBlocks
    // builds.
    assertEquals(text(block), tapped.getSubject().getTitle() + "\n" + tapped.getRoom());
    details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertFalse(details.isShowing());

    // dark text on a light subject colour, white on a dark one
    Subject subject = tapped.getSubject();
    subject.setColor(0xFF15F7C5);
    // After update(), idling the main looper lets the week view redraw before the first block is
    // read again.
    subject.update();
    shadowOf(getMainLooper()).idle();
    assertEquals(Color.BLACK, firstBlock(activity).getCurrentTextColor());
    subject.setColor(0xFF303F9F);
    subject.update();
    shadowOf(getMainLooper()).idle();
    assertEquals(Color.WHITE, firstBlock(activity).getCurrentTextColor());
  }

  @Test
  @Config(qualifiers = "large-land")
  public void monthTapOnLargeLandscapeScrollsTheListToThatDay() {
    TimetableActivity activity = controller.get();
    shadowOf(getMainLooper()).idle();
    ListView subjects = (ListView) activity.findViewById(R.id.calendar_list);
    // On large-land the subject list sits beside the calendar with one row per subject, and the
    // right drawer is locked closed.
    assertEquals(DataHolder.getInstance().getSubjectCount(), subjects.getAdapter().getCount());
    assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.RIGHT));

    // Midnight two days ahead; the month cell is found by this exact millis value as its tag, so
    // hour, minute, second and millisecond must all be cleared.
    Calendar day = Calendar.getInstance();
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    day.add(Calendar.DAY_OF_MONTH, 2);
    // Same day string form the event cards give, with German weekday abbreviations.
    String dayString = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMANY).format(day.getTime());
    ListView list = (ListView) activity.findViewById(android.R.id.list);
    // The list must not already start at that day, or the tap below would prove nothing.
    assertNotEquals(dayString, firstListedDay(list));

    activity.findViewById(R.id.module_list_container).findViewWithTag(day.getTimeInMillis()).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(dayString, firstListedDay(list));
  }

  private static String firstListedDay(ListView list) {
    // The card at the first visible position gives the day the list is scrolled to.
    return ((EventCard) list.getAdapter().getItem(list.getFirstVisiblePosition())).getEvent().getDayString();
  }

  /**
   * Clicks every left-drawer entry whose titleId matches; no match clicks nothing. The looper is
   * idled afterwards so the chosen screen is shown.
   */
  private static void clickDrawerItem(TimetableActivity activity, int titleId) {
    ListView drawer = (ListView) activity.findViewById(R.id.left_drawer_list);
    for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
      if (((DrawerAdapter.DrawerMenuItem) drawer.getAdapter().getItem(i)).titleId == titleId) {
        drawer.performItemClick(null, i, i);
      }
    }
    shadowOf(getMainLooper()).idle();
  }

  /** The week view's root: the "<" ">" row, the day headers, the scrolled hours and days. */
  private static ViewGroup weekView(TimetableActivity activity) {
    // Child 0 of the fragment's view in content_frame is the week view's root.
    View fragmentView = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    return (ViewGroup) ((ViewGroup) fragmentView).getChildAt(0);
  }

  private static TextView firstBlock(TimetableActivity activity) {
    // Starts at column 1 because column 0 of the body holds the hour labels; the loop has no end
    // test, so at least one block must be shown.
    ViewGroup body = (ViewGroup) ((ViewGroup) weekView(activity).getChildAt(2)).getChildAt(0);
    for (int day = 1; ; day++) {
      ViewGroup column = (ViewGroup) body.getChildAt(day);
      if (column.getChildCount() > 0) {
        return (TextView) column.getChildAt(0);
      }
    }
  }

  /** Each shown block as "day header, hour row it starts in, its text". */
  private static List<String> shownBlocks(TimetableActivity activity) {
    ViewGroup week = weekView(activity);
    // Header child at index day belongs to body column day; both have the hour column or its
    // header in slot 0.
    ViewGroup headers = (ViewGroup) week.getChildAt(1);
    ViewGroup body = (ViewGroup) ((ViewGroup) week.getChildAt(2)).getChildAt(0);
    ViewGroup hours = (ViewGroup) body.getChildAt(0);
    List<String> blocks = new ArrayList<String>();
    for (int day = 1; day < body.getChildCount(); day++) {
      ViewGroup column = (ViewGroup) body.getChildAt(day);
      for (int i = 0; i < column.getChildCount(); i++) {
        View block = column.getChildAt(i);
        for (int h = 0; h < hours.getChildCount(); h++) {
          View hour = hours.getChildAt(h);
          // A block belongs to the hour row whose range holds the block's top; the bottom edge is
          // excluded, so a block starting exactly on a boundary is counted once.
          if (block.getTop() >= hour.getTop() && block.getTop() < hour.getBottom()) {
            blocks.add(text(headers.getChildAt(day)) + " " + text(hour) + " " + text(block));
          }
        }
      }
    }
    // Sorted so the comparison does not depend on view order.
    Collections.sort(blocks);
    return blocks;
  }

  /** The course's weekly plan (the site stand-in's data) as the week from monday shows it. */
  private static List<String> planBlocks(Calendar monday, String hiddenSubject) {
    // Two-line header text, weekday then day and month, as the week view's day headers show it.
    SimpleDateFormat header = new SimpleDateFormat("EE\ndd.MM.", Locale.GERMANY);
    List<String> blocks = new ArrayList<String>();
    Scanner plan = new Scanner(SiteServer.class.getResourceAsStream("plan_WI-1A.txt"), "UTF-8");
    while (plan.hasNextLine()) {
      String line = plan.nextLine();
      // Comment lines and blank lines are not plan entries.
      if (line.startsWith("#") || line.trim().isEmpty()) {
        continue;
      }
      // day, start, end, room, "subject | lecturer | type"
      String[] slot = line.split("\\s+", 5);
      // The subject title is the first |-separated field of the fifth column, trimmed.
      String subject = slot[4].split("\\|")[0].trim();
      if (!subject.equals(hiddenSubject)) {
        Calendar day = (Calendar) monday.clone();
        // Offset from monday by the code's index; an unknown code gives -1 and lands on the Sunday
        // before.
        day.add(Calendar.DAY_OF_MONTH, Arrays.asList(PLAN_DAYS.split(" ")).indexOf(slot[0]));
        // The hour is the first two characters of the start time, so 08:15 becomes 8:00, the hour
        // row the view places the block in.
        blocks.add(header.format(day.getTime()) + " " + Integer.parseInt(slot[1].substring(0, 2)) + ":00 "
            + subject + "\n" + slot[3]);
      }
    }
    plan.close();
    Collections.sort(blocks);
    return blocks;
  }

  /** The title of the week from monday: "14. - 20.12.2026", across months or years longer. */
  private static String weekTitle(Calendar monday) {
    // Within one year, the left side is only dd. when Monday and Sunday share a month, else
    // dd.MM.; across years both ends use dd.MM.yy.
    Calendar sunday = (Calendar) monday.clone();
    sunday.add(Calendar.DAY_OF_MONTH, 6);
    if (monday.get(Calendar.YEAR) != sunday.get(Calendar.YEAR)) {
      SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy");
      return format.format(monday.getTime()) + " - " + format.format(sunday.getTime());
    }
    String start = monday.get(Calendar.MONTH) == sunday.get(Calendar.MONTH) ? "dd." : "dd.MM.";
    return new SimpleDateFormat(start).format(monday.getTime()) + " - "
        + new SimpleDateFormat("dd.MM.yyyy").format(sunday.getTime());
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }
}
