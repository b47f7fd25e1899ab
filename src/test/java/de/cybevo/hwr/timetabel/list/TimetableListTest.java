/*
 * Drives the timetable list of a running activity against the site server with a loaded plan. It
 * covers scrolling to a day from the action bar, expanding and collapsing event cards by tapping,
 * editing, deleting and hiding events through the long-press action mode, and the per-subject
 * view. setUp starts the site and launches the activity before each test, and tearDown shuts both
 * down, so each test begins from one loaded plan. The helpers read EventCard items from the list
 * adapter and text from card views. Every interaction is followed by idling the main looper so
 * posted work finishes before the asserts.
 */
package de.cybevo.hwr.timetabel.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.controller.ViewController;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import it.gmariotti.cardslib.library.view.CardView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableListTest {

  /**
   * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar.SUNDAY is 1; the spelling must match the
   * day header text.
   */
  private static final String[] DAYS = {"So", "Mo", "Di", "Mi", "Do", "Fr", "Sa"};

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    controller = TestSupport.launchWithTimetable(app);
  }

  @After
  public void tearDown() {
    controller.pause().stop().destroy();
    site.stop();
  }

  @Test
  public void daysScrollToAChosenDayAndATapTogglesTheDetails() {
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    // The second listed Tuesday lecture (it has an "Anmerkung"); the Labor follows on that day.
    int position = -1;
    // Counts matching lectures until the second one is seen, leaving position on that one's
    // adapter index; the loop has no bound, so the plan must hold at least two such lectures.
    for (int i = 0, found = 0; found < 2; i++) {
      Event event = event(list, i);
      if (event.getSubject().getTitle().equals("Betriebswirtschaftslehre") && event.getType().equals("Vorlesung")) {
        position = i;
        found++;
      }
    }
    Calendar day = Calendar.getInstance();
    day.setTime(event(list, position).getStart());
    // Builds a regex of the weekday abbreviation, an optional dot, a comma, then DD.MM.YYYY with
    // two-digit day and month; Calendar.MONTH is zero-based, hence the + 1.
    String dayPattern = String.format("%s\\.?, %02d\\.%02d\\.%d", DAYS[day.get(Calendar.DAY_OF_WEEK) - 1],
        day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));

    List<String> dates = TestSupport.actionBarList(controller.get());
    // Picks the action bar entry whose text equals the event's day string.
    controller.get().getActionBar().setSelectedNavigationItem(dates.indexOf(event(list, position).getDayString()));
    shadowOf(getMainLooper()).idle();

    // The chosen row must be the first visible one and sit exactly at the top, not partly
    // scrolled.
    assertEquals(position, list.getFirstVisiblePosition());
    assertEquals(0, list.getChildAt(0).getTop());
    TextView header = (TextView) list.getChildAt(0).findViewById(R.id.text_subject_separator);
    assertTrue(header.getText() + " ~ " + dayPattern, header.getText().toString().matches(dayPattern));
    // Only the first row of a day shows its separator; the following row, the Labor on the same
    // day, has it hidden.
    assertTrue(header.isShown());
    assertFalse(list.getChildAt(1).findViewById(R.id.text_subject_separator).isShown());

    CardView lecture = TestSupport.cardAt(list, position);
    assertEquals("09:45 - 13:00", text(lecture, R.id.text_subject_item_time));
    assertEquals("A2.12", text(lecture, R.id.text_subject_item_room));
    // Collapsed, the card shows time and room while the detail title stays hidden.
    assertFalse(lecture.findViewById(R.id.text_subject_title).isShown());
    lecture.performClick();
    shadowOf(getMainLooper()).idle();
    // The card passes the tap on to the list, which selects its row and binds its rows again.
    assertEquals(position, list.getCheckedItemPosition());
    // Lets a second of looper time pass so work posted by the selection settles, then fetches the
    // card again because rebinding can hand back another view.
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    lecture = TestSupport.cardAt(list, position);
    assertEquals(Arrays.asList("Betriebswirtschaftslehre", "Vorlesung", "Prof. Dr. Hoffmann", "A2.12",
        "09:45 - 13:00", "Fallstudie mitbringen"), details(lecture));
    assertTrue(lecture.findViewById(R.id.text_subject_attachment).isShown());
    // A second tap on the same card collapses it and clears the list's checked position.
    lecture.performClick();
    shadowOf(getMainLooper()).idle();
    assertFalse(lecture.findViewById(R.id.text_subject_title).isShown());
    assertEquals(ListView.INVALID_POSITION, list.getCheckedItemPosition());

    // The next row on that day expands on its own tap; it has no attachment, so its attachment
    // group stays hidden.
    CardView labor = TestSupport.cardAt(list, position + 1);
    labor.performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals("Labor", text(labor, R.id.text_subject_type));
    assertTrue(labor.findViewById(R.id.text_subject_title).isShown());
    assertFalse(labor.findViewById(R.id.group_detail_attachment).isShown());
  }

  /**
   * Runs with a fixed 400dp by 700dp screen qualifier; edits the first event, checks the edit
   * survives a restart, then deletes and hides events through the action mode.
   */
  @Test
  @Config(qualifiers = "w400dp-h700dp")
  public void actionModeHidesEditsAndDeletes() {
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    String uid = event(list, 0).getUid();
    // The time text reads HH:mm - HH:mm, so substring(8) is the end: 09:45 - 13:00 gives 13:00.
    String end = text(TestSupport.cardAt(list, 0), R.id.text_subject_item_time).substring(8);

    edit(list, "07:00", "X9.99");
    // The same uid at position 0 shows the edit changed that event and the earlier start kept it
    // first.
    assertEquals(uid, event(list, 0).getUid());
    assertEquals("07:00 - " + end, text(TestSupport.cardAt(list, 0), R.id.text_subject_item_time));
    assertEquals("X9.99", text(TestSupport.cardAt(list, 0), R.id.text_subject_item_room));
    // A start time that does not parse saves nothing, not even the other fields.
    edit(list, "25:99", "Y1.11");
    assertEquals("X9.99", text(TestSupport.cardAt(list, 0), R.id.text_subject_item_room));

    // Reading the first card after a restart shows the edit was stored, not only displayed.
    controller = TestSupport.restart(controller, app);
    list = (ListView) controller.get().findViewById(android.R.id.list);
    assertEquals("07:00 - " + end, text(TestSupport.cardAt(list, 0), R.id.text_subject_item_time));
    assertEquals("X9.99", text(TestSupport.cardAt(list, 0), R.id.text_subject_item_room));

    int count = list.getAdapter().getCount();
    // Cancelling the delete question leaves the count and first event unchanged; confirming
    // removes exactly one event, the first.
    AlertDialog ask = action(list, R.id.action_mode_delete);
    assertEquals(app.getString(R.string.delete_dialog_title), shadowOf(ask).getMessage().toString());
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(count, list.getAdapter().getCount());
    assertEquals(uid, event(list, 0).getUid());
    action(list, R.id.action_mode_delete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertEquals(count - 1, list.getAdapter().getCount());
    assertNotEquals(uid, event(list, 0).getUid());

    // A tap on the long-pressed card while the action mode is open keeps it chosen for the action.
    String subject = event(list, 0).getSubject().getTitle();
    // The long-press opens the action mode on the first card, and the tap that follows must not
    // deselect it, so Hide acts on that card's subject.
    assertTrue(TestSupport.cardAt(list, 0).performLongClick());
    shadowOf(getMainLooper()).idle();
    TestSupport.cardAt(list, 0).performClick();
    shadowOf(getMainLooper()).idle();
    controller.get().getWindow().getDecorView().findViewById(R.id.action_mode_hide).performClick();
    shadowOf(getMainLooper()).idle();
    // After hiding, no listed event may belong to that subject, and in the right drawer every
    // module is checked except the hidden one; the module text serves as the failure message.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      assertNotEquals(subject, event(list, i).getSubject().getTitle());
    }
    ListView modules = (ListView) controller.get().findViewById(R.id.right_drawer_list);
    for (int i = 0; i < modules.getChildCount(); i++) {
      CheckedTextView module = (CheckedTextView) modules.getChildAt(i).findViewById(R.id.drawer_item_child_text);
      assertEquals(module.getText().toString(), !subject.equals(module.getText().toString()), module.isChecked());
    }
  }

  @Test
  public void subjectsViewListsTheChosenSubjectsEventsOnly() {
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    int maths = 0;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      maths += event(list, i).getSubject().getTitle().equals("Mathematik I") ? 1 : 0;
    }

    TestSupport.clickDrawerEntry(controller.get(), R.string.drawer_item_subjects);
    List<String> subjects = TestSupport.actionBarList(controller.get());
    // The subjects view offers exactly these entries in the action bar, in this order.
    assertEquals(Arrays.asList("Betriebswirtschaftslehre", "Englisch", "Grundlagen der Wirtschaftsinformatik",
        "Mathematik I", "Programmierung I", "Rechnungswesen", "Wissenschaftliches Arbeiten"), subjects);
    controller.get().getActionBar().setSelectedNavigationItem(subjects.indexOf("Mathematik I"));
    shadowOf(getMainLooper()).idle();

    list = (ListView) controller.get().findViewById(android.R.id.list);
    assertEquals(maths, list.getAdapter().getCount());
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      assertEquals("Mathematik I", event(list, i).getSubject().getTitle());
    }
    assertEquals("Mathematik I", text(TestSupport.cardAt(list, 0), R.id.text_subject_item_title));

    // Started again while the process lives on, the app lists the days again, not the subjects.
    controller = TestSupport.restart(controller, app);
    assertEquals(DataHolder.getInstance().getEventDates(), TestSupport.actionBarList(controller.get()));

    // A course without lectures, in an app started anew: the subjects view has no subject to show,
    // and a load that ends there leaves no failed handler.
    site.setPlan("WI-1A", "");
    TestSupport.loadTimetable(app);
    // Clears the selected subject and the log, so the subjects view starts with nothing chosen and
    // any line under the Event tag comes from the load below.
    ViewController.getInstance().setSelectedSubject(null);
    ShadowLog.clear();
    TestSupport.clickDrawerEntry(controller.get(), R.string.drawer_item_subjects);
    BackendEndpoint.getTimetable(app);
    // This load runs while the subjects view is open; the empty adapter and an empty Event log are
    // what is checked.
    TestSupport.waitForLoading();
    assertEquals(0, ((ListView) controller.get().findViewById(android.R.id.list)).getAdapter().getCount());
    assertTrue(ShadowLog.getLogsForTag("Event").isEmpty());
  }

  /** Long-presses the first card and taps that action in the action mode; gives a dialog it opens. */
  private AlertDialog action(ListView list, int actionId) {
    assertTrue(TestSupport.cardAt(list, 0).performLongClick());
    shadowOf(getMainLooper()).idle();
    Activity activity = controller.get();
    // Action items sit in the action mode bar, so they are looked up from the window's decor view,
    // not from the list.
    activity.getWindow().getDecorView().findViewById(actionId).performClick();
    shadowOf(getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /**
   * Opens the edit dialog on the first card, checks its title, fills only the start and room
   * fields and confirms.
   */
  private void edit(ListView list, String start, String room) {
    AlertDialog dialog = action(list, R.id.action_mode_edit);
    assertEquals(app.getString(R.string.dialog_event_change_title), shadowOf(dialog).getTitle().toString());
    ((TextView) dialog.findViewById(R.id.text_edit_start)).setText(start);
    ((TextView) dialog.findViewById(R.id.text_edit_room)).setText(room);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
  }

  /**
   * Adapter items are EventCards, so positions follow the adapter rather than the visible child
   * views.
   */
  private static Event event(ListView list, int position) {
    return ((EventCard) list.getAdapter().getItem(position)).getEvent();
  }

  private static String text(CardView card, int id) {
    return ((TextView) card.findViewById(id)).getText().toString();
  }

  /**
   * Reads the expanded card's detail fields in a fixed order: title, type, lecturer, room, time,
   * attachment.
   */
  private static List<String> details(CardView card) {
    return Arrays.asList(text(card, R.id.text_subject_title), text(card, R.id.text_subject_type),
        text(card, R.id.text_subject_lecturer), text(card, R.id.text_subject_room),
        text(card, R.id.text_subject_time), text(card, R.id.text_subject_attachment));
  }
}
