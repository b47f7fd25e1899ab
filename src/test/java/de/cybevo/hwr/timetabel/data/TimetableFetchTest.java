package de.cybevo.hwr.timetabel.data;

import android.app.Application;
import android.widget.ListView;

import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableFetchTest {

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
  }

  @After
  public void tearDown() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void fetchStoresAndListsTheCoursesEvents() {
    controller = Robolectric.buildActivity(TimetableActivity.class).setup();
    TestSupport.loadTimetable(app);
    shadowOf(getMainLooper()).idle();

    assertFalse(DataHolder.getInstance().getEvents().isEmpty());
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    assertEquals(DataHolder.getInstance().getEvents().size(), list.getAdapter().getCount());
    Event first = ((EventCard) list.getAdapter().getItem(0)).getEvent();
    assertTrue(first.getEnd().getTime() > System.currentTimeMillis() - 30 * 60 * 1000L);
  }
}
