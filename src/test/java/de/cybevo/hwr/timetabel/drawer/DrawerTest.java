/*
 * Tests of the timetable activity's two drawers. The left drawer's entries open their fragments
 * and mark the current one bold; settings and pro start activities. In the right drawer, toggling
 * modules hides and restores cards and day entries, and a long press opens a colour chooser whose
 * choice survives a restart. Further tests cover the about screen with feedback mail, and the
 * rating prompt after five launches. The helpers read drawer rows through their view ids, and
 * tearDown destroys the second activity before the timetable activity.
 */
package de.cybevo.hwr.timetabel.drawer;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.TestSupport;
import de.cybevo.hwr.timetabel.activities.TimetableActivity;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.fragments.DayViewFragment;
import de.cybevo.hwr.timetabel.fragments.SubjectDetailFragment;
import de.cybevo.hwr.timetabel.fragments.TimetableFragment;
import de.cybevo.hwr.timetabel.fragments.WeekViewFragment;
import de.cybevo.hwr.timetabel.persistence.model.Subject;
import de.cybevo.hwr.timetabel.standins.SiteServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cymenia.DonationsActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

  private Application app;
  private SiteServer site;
  private ActivityController<TimetableActivity> controller;
  /**
   * A wildcard type, because the second activity is either the settings activity or the donations
   * activity.
   */
  private ActivityController<?> other;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    site = TestSupport.startSite(app);
  }

  @After
  public void tearDown() {
    if (other != null) {
      other.pause().stop().destroy();
    }
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    site.stop();
  }

  @Test
  public void drawerEntriesOpenTheirScreensInBoldAndProOpensTheUnlockersStorePage() {
    controller = TestSupport.launchWithTimetable(app);
    TimetableActivity activity = controller.get();
    // At start only the timetable entry is bold.
    assertEquals(Collections.singletonList("Stundenplan"), boldEntries());
    int[] entries = {R.string.drawer_item_subjects, R.string.drawer_item_weekview, R.string.drawer_item_dayview,
        R.string.drawer_item_timetable};
    Class<?>[] screens = {SubjectDetailFragment.class, WeekViewFragment.class, DayViewFragment.class,
        TimetableFragment.class};
    // Each entry must open its fragment in content_frame and be the only bold one; ending with the
    // timetable entry leaves the default screen.
    for (int i = 0; i < entries.length; i++) {
      TestSupport.clickDrawerEntry(activity, entries[i]);
      assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
      assertEquals(Collections.singletonList(activity.getString(entries[i])), boldEntries());
    }

    // getNextStartedActivity consumes the intent, so the next call sees only the intent started by
    // the pro entry.
    TestSupport.clickDrawerEntry(activity, R.string.drawer_item_settings);
    assertEquals(TimetablePreferenceActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    TestSupport.clickDrawerEntry(activity, R.string.drawer_item_pro);
    Intent pro = shadowOf(activity).getNextStartedActivity();
    // The pro entry starts an ACTION_VIEW intent on the store page of the unlocker package.
    assertEquals(Intent.ACTION_VIEW, pro.getAction());
    assertEquals(Uri.parse("market://details?id=de.cybevo.hwr.timetabel.unlocker"), pro.getData());
  }

  @Test
  public void moduleToggleHidesAndShowsASubjectsCardsAndDays() {
    controller = TestSupport.launchWithTimetable(app);
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    int cards = list.getAdapter().getCount();
    List<String> days = TestSupport.actionBarList(controller.get());
    DrawerLayout drawers = (DrawerLayout) controller.get().findViewById(R.id.drawer_layout);
    TestSupport.clickDrawerEntry(controller.get(), R.string.drawer_item_module_selection);
    // The drawer slides open in computeScroll, a step of each drawn frame; nothing draws here.
    for (int i = 0; i < 20 && !drawers.isDrawerOpen(Gravity.RIGHT); i++) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
      drawers.computeScroll();
    }
    assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));

    // The two subjects of every Saturday.
    List<String> hidden = Arrays.asList("Programmierung I", "Wissenschaftliches Arbeiten");
    toggleModules(hidden);
    // Hiding the two subjects removes their cards and leaves none of theirs in the list.
    assertTrue(list.getAdapter().getCount() < cards);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      assertFalse(hidden.contains(((EventCard) list.getAdapter().getItem(i)).getEvent().getSubject().getTitle()));
    }
    for (String title : hidden) {
      assertFalse(title, module(title).isChecked());
    }
    // With no Saturday events left, the action-bar day list shrinks and has no entry starting with
    // "Sa".
    List<String> fewer = TestSupport.actionBarList(controller.get());
    assertTrue(fewer.size() < days.size());
    for (String day : fewer) {
      assertFalse(day, day.startsWith("Sa"));
    }

    // A second toggle restores the same card count, the same days and the checked state.
    toggleModules(hidden);
    assertEquals(cards, list.getAdapter().getCount());
    assertEquals(days, TestSupport.actionBarList(controller.get()));
    assertTrue(module(hidden.get(0)).isChecked());
  }

  @Test
  public void colourPickedByLongPressShowsOnStripeAndCardsAndAfterRestart() {
    controller = TestSupport.launchWithTimetable(app);
    int before = colour(stripe());
    // The long press goes to the module row, the parent of the text view, and must be handled.
    assertTrue(((View) module("Rechnungswesen").getParent()).performLongClick());
    shadowOf(getMainLooper()).idle();
    AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.dialog_color_title), shadowOf(chooser).getTitle().toString());
    GridLayout swatches = grid(chooser.getWindow().getDecorView());
    // Takes the first swatch unless it already has the current colour, else the second, so the
    // pick always changes the colour.
    View swatch = swatches.getChildAt(colour(swatches.getChildAt(0)) == before ? 1 : 0);
    swatch.performClick();
    shadowOf(getMainLooper()).idle();

    // Picking a swatch closes the chooser and recolours both the drawer stripe and the card
    // stripe.
    assertFalse(chooser.isShowing());
    assertNotEquals(before, colour(swatch));
    assertEquals(colour(swatch), colour(stripe()));
    assertEquals(colour(swatch), colour(cardStripe()));
    // After a restart both stripes still show the picked colour, so the choice was stored.
    controller = TestSupport.restart(controller, app);
    assertEquals(colour(swatch), colour(stripe()));
    assertEquals(colour(swatch), colour(cardStripe()));
  }

  @Test
  public void aboutShowsTheVersionAndFeedbackSendsAMailWithTheLog() {
    controller = TestSupport.launchWithTimetable(app);
    TestSupport.clickDrawerEntry(controller.get(), R.string.drawer_item_about);
    // Builds the settings activity from the intent the about entry started, so it opens with the
    // about fragment.
    other = Robolectric.buildActivity(TimetablePreferenceActivity.class,
        shadowOf(controller.get()).getNextStartedActivity()).setup();
    PreferenceFragment about = (PreferenceFragment) other.get().getFragmentManager().getFragments().get(0);
    // The manifest's versionName.
    assertEquals("1.0", about.findPreference("version").getSummary());

    TestSupport.clickPreference(about, R.string.key_prefs_feedback);
    ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    List<String> items = new ArrayList<String>();
    for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
      items.add(kinds.getAdapter().getItem(i).toString());
    }
    // Three kinds of feedback are offered, in this order.
    assertEquals(Arrays.asList("Vorschläge", "Fehler", "Fragen"), items);
    TestSupport.pickInLatestDialog("Fehler");

    Intent chooser = shadowOf(other.get()).getNextStartedActivity();
    // The send intent is wrapped in a chooser. Its subject is the chosen kind in brackets before
    // the app name, and its stream points at an existing log.txt.
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals("[Fehler] HWR Berlin Stundenplanapp", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    File log = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    assertEquals("log.txt", log.getName());
    assertTrue(log.isFile());
  }

  @Test
  public void ratingPromptAfterFiveLaunchesOpensDonationsThatTakeNoPayment() {
    // Before each of launches two to five, no dialog may be showing; the prompt appears only after
    // the fifth setup.
    for (int launch = 1; launch <= 5; launch++) {
      if (controller != null) {
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
      }
      controller = Robolectric.buildActivity(TimetableActivity.class).setup();
      shadowOf(getMainLooper()).idle();
    }
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    // The donate button of the prompt starts DonationsActivity.
    rate.findViewById(R.id.donate).performClick();
    shadowOf(getMainLooper()).idle();

    Intent donate = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(DonationsActivity.class.getName(), donate.getComponent().getClassName());
    other = Robolectric.buildActivity(DonationsActivity.class, donate).setup();
    View screen = other.get().findViewById(android.R.id.content);
    // In this build, the donations screen shows only a text saying that donations are not
    // possible.
    assertEquals("Spenden sind in dieser Version nicht möglich.",
        ((TextView) ((ViewGroup) screen).getChildAt(0)).getText().toString());
  }

  /**
   * Collects the text of bold rows among the drawer's laid-out children only; rows not attached to
   * the list are not checked.
   */
  private List<String> boldEntries() {
    ListView drawer = (ListView) controller.get().findViewById(R.id.left_drawer_list);
    List<String> bold = new ArrayList<String>();
    for (int i = 0; i < drawer.getChildCount(); i++) {
      TextView title = (TextView) drawer.getChildAt(i).findViewById(R.id.drawer_item_group_text);
      if (title.getTypeface().getStyle() == Typeface.BOLD) {
        bold.add(title.getText().toString());
      }
    }
    return bold;
  }

  private void toggleModules(List<String> titles) {
    for (String title : titles) {
      // The list is looked up again for each title, and idling after each click lets the toggle
      // take effect before the next one.
      ListView modules = (ListView) controller.get().findViewById(R.id.right_drawer_list);
      for (int i = 0; i < modules.getAdapter().getCount(); i++) {
        if (((Subject) modules.getAdapter().getItem(i)).getTitle().equals(title)) {
          shadowOf(modules).performItemClick(i);
        }
      }
      shadowOf(getMainLooper()).idle();
    }
  }

  /**
   * Searches only the laid-out rows of the right drawer and throws AssertionError if the title is
   * not among them.
   */
  private CheckedTextView module(String title) {
    ListView modules = (ListView) controller.get().findViewById(R.id.right_drawer_list);
    for (int i = 0; i < modules.getChildCount(); i++) {
      CheckedTextView text = (CheckedTextView) modules.getChildAt(i).findViewById(R.id.drawer_item_child_text);
      if (text.getText().toString().equals(title)) {
        return text;
      }
    }
    throw new AssertionError("no module " + title);
  }

  /**
   * The stripe view sits in the same row as the module's text.
   */
  private View stripe() {
    return ((View) module("Rechnungswesen").getParent()).findViewById(R.id.drawer_item_child_stripe);
  }

  /** The colour stripe of the first Rechnungswesen card, scrolled to the top. */
  private View cardStripe() {
    ListView list = (ListView) controller.get().findViewById(android.R.id.list);
    // Walks the adapter to the first Rechnungswesen card. setSelection and an idle then lay that
    // row out so cardAt can return its view.
    int position = 0;
    while (!((EventCard) list.getAdapter().getItem(position)).getEvent().getSubject().getTitle().equals("Rechnungswesen")) {
      position++;
    }
    list.setSelection(position);
    shadowOf(getMainLooper()).idle();
    return TestSupport.cardAt(list, position).findViewById(R.id.stripe_subject_item);
  }

  private static int colour(View view) {
    // Works only for backgrounds that are a ColorDrawable; any other kind throws
    // ClassCastException.
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  private static GridLayout grid(View view) {
    // Depth-first search of the view tree that returns the first GridLayout found, or null if
    // there is none.
    if (view instanceof GridLayout) {
      return (GridLayout) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      GridLayout grid = grid(((ViewGroup) view).getChildAt(i));
      if (grid != null) {
        return grid;
      }
    }
    return null;
  }
}
