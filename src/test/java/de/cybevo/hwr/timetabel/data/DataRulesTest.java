/*
 * Tests of the rules the stored timetable data keeps. A calendar starting with a byte order mark
 * is parsed, including a remark. An event lacking LOCATION rejects the whole load and leaves
 * storage as it was. A reload keeps one subject per title, with its user colour and shown flag.
 * The next event comes only from shown subjects. Each test gets its own site, and setUp computes
 * tomorrow once so that vevent and the plan lines use the same day.
 */
package de.cybevo.hwr.timetabel.data;

import android.app.Application;
import android.graphics.Color;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;
  /**
   * Now plus one day; Calendar.add rolls over month and year ends correctly.
   */
  private Calendar tomorrow;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
    tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
  }

  @After
  public void tearDown() {
    // Only the test that launches the activity sets controller.
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void calendarWithByteOrderMarkIsStoredAndShortStreamIsKept() throws Exception {
    // a remark written without the space after its marker
    site.setCalendar("WI-1A", "\uFEFF" + calendar(vevent("C1.01").replace("Übung", "Übung\\nAnmerkung:Beamer")));
    // The replace turns "Art: Übung" into "Art: Übung\nAnmerkung:Beamer", where the escaped
    // newline starts a new field in the description.
    TestSupport.loadTimetable(app);
    List<Event> events = DataHolder.getInstance().getAllEvents();
    assertEquals(1, events.size());
    assertEquals("Statistik", events.get(0).getSubject().getTitle());
    assertEquals("C1.01", events.get(0).getRoom());
    // The text after "Anmerkung:" becomes the attachment even though no space follows the colon.
    assertEquals("Beamer", events.get(0).getAttachment());

    // Two bytes with no byte order mark: skipBOM must give back every byte it peeked, so 'A' and
    // 'B' are still read, followed by -1.
    UnicodeBOMInputStream in = new UnicodeBOMInputStream(new ByteArrayInputStream(new byte[] {'A', 'B'}));
    in.skipBOM();
    assertEquals('A', in.read());
    assertEquals('B', in.read());
    assertEquals(-1, in.read());
  }

  @Test
  public void eventWithoutLocationIsAFormatErrorAndKeepsTheStoredTimetable() {
    controller = TestSupport.launchWithTimetable(app);
    List<Long> events = eventIds();
    // Copied so that later changes to DataHolder's list cannot alter the snapshot.
    List<Subject> subjects = new ArrayList<Subject>(DataHolder.getInstance().getSubjects());

    // The first event is fine; the second lacks LOCATION.
    site.setCalendar("WI-1A", calendar(vevent("C1.01") + vevent(null)));
    // A refresh from the menu makes the activity fetch the broken calendar.
    shadowOf(controller.get()).clickMenuItem(R.id.menu_refresh);
    TestSupport.waitForLoading();
    // A malformed calendar shows the ipool error message.
    assertEquals(app.getString(R.string.dialog_error_message_ipool), TestSupport.shownErrorAndDismiss(controller.get()));
    // The ids are unchanged even though the first event was valid, so nothing from the failed load
    // was stored.
    assertEquals(events, eventIds());
    // eventIds() read the storage again
    assertEquals(subjects, DataHolder.getInstance().getSubjects());
  }

  @Test
  public void reloadKeepsOneSubjectPerTitleWithItsColourAndShownFlag() {
    TestSupport.loadTimetable(app);
    List<Subject> subjects = new ArrayList<Subject>(DataHolder.getInstance().getSubjects());
    Subject maths = subject("Mathematik I");
    // Colour and visibility are set by the user and saved with update before the reload.
    maths.setColor(Color.MAGENTA);
    maths.setShow(false);
    maths.update();

    TestSupport.loadTimetable(app);
    // The same subjects after a second load means no subject was added again for a title that
    // already existed.
    assertEquals(subjects, DataHolder.getInstance().getSubjects());
    maths = subject("Mathematik I");
    assertEquals(Color.MAGENTA, maths.getColor());
    assertFalse(maths.getShow());
    assertTrue(maths.getEvents().isEmpty());
  }

  @Test
  public void nextEventIsTheRunningOneOfAShownSubject() {
    // One event runs all day today and another is tomorrow at 08:00, so a running event has to
    // count as the next one.
    site.setPlan("WI-1A", TestSupport.planLine(Calendar.getInstance(), "00:00 23:59", "Laufend")
        + TestSupport.planLine(tomorrow, "08:00 09:30", "Morgen"));
    TestSupport.loadTimetable(app);
    assertEquals("Laufend", DataHolder.getInstance().getNextEvent().getSubject().getTitle());

    Subject running = subject("Laufend");
    // Hiding the running subject and saving it makes tomorrow's event the next one.
    running.setShow(false);
    running.update();
    assertEquals("Morgen", DataHolder.getInstance().getNextEvent().getSubject().getTitle());
  }

  /**
   * Linear search by exact title; if no subject matches, it throws AssertionError so that the test
   * fails.
   */
  private static Subject subject(String title) {
    for (Subject subject : DataHolder.getInstance().getSubjects()) {
      if (subject.getTitle().equals(title)) {
        return subject;
      }
    }
    throw new AssertionError("no subject " + title);
  }

  /** The ids of the stored events, read again from storage. */
  private static List<Long> eventIds() {
    // Refreshes first, so the ids come from storage and not from a cached list.
    DataHolder.getInstance().requestRefresh();
    List<Long> ids = new ArrayList<Long>();
    for (Event event : DataHolder.getInstance().getAllEvents()) {
      ids.add(event.getId());
    }
    return ids;
  }

  private static String calendar(String events) {
    // Wraps the given VEVENT blocks in a VCALENDAR with CRLF line endings.
    return "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//Test//DE\r\n" + events + "END:VCALENDAR\r\n";
  }

  /** Tomorrow 08:00 to 09:30, Statistik, in that room (no LOCATION line when null). */
  private String vevent(String room) {
    // The UID is the day, "-" and the room, so a null room gives a UID ending in "-null". Each
    // "\\n" in the description is a literal backslash-n, the escaped newline between the fields.
    String day = new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime());
    return "BEGIN:VEVENT\r\nUID:" + day + "-" + room + "\r\nDTSTART:" + day + "T080000\r\nDTEND:" + day + "T093000\r\n"
        + (room == null ? "" : "LOCATION:" + room + "\r\n")
        + "DESCRIPTION:Veranstaltung: Statistik\\nDozent: Dr. Lang\\nArt: Übung\r\nEND:VEVENT\r\n";
  }
}
