/*
 * Base activity for screens with a left navigation drawer and a right module drawer, both handed
 * to the NavigationManager singleton. onPostCreate and onConfigurationChanged dereference
 * mDrawerToggle, so a subclass must call initDrawer during its onCreate, along with initActionBar
 * and initFragments after setting its layout. onResume registers the two adapters and the
 * NavigationManager on the event bus and this activity as the first calendar handler; onDestroy
 * undoes all of this. Calendar title updates become a date-range title and view events open a
 * detail dialog. The current content fragment is tracked so it can be registered as the content
 * frame's own calendar handler.
 */
package de.cybevo.hwr.timetabel.abstracts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.calendarview.CalendarController;
import com.sbstrm.appirater.Appirater;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.StartUpChecker;
import de.cybevo.hwr.timetabel.controller.NavigationManager;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.fragments.TimetableFragment;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.viewadapters.DrawerAdapter;
import de.cybevo.hwr.timetabel.viewadapters.ModulAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cymenia.DonationsActivity;

public abstract class NavigatedActivity extends ThemedActivity implements NavigationManager.DrawerCallbackListener, CalendarController.EventHandler
{
  private final static String TAG = NavigatedActivity.class.getSimpleName();

  private ActionBarDrawerToggle mDrawerToggle;

  private DrawerLayout mDrawerLayout;

  private ListView mDrawerList;

  private ListView mModulList;

  private RelativeLayout mDrawerLeft;

  private RelativeLayout mDrawerRight;

  private DrawerAdapter mDrawerAdapter;

  private ModulAdapter mModulAdapter;

  private Fragment mFragment;

  private CalendarController mController;

  /**
   * Only oneDayFormat fixes a locale, so weekday names are German; the other formats hold only
   * digits and use the device default.
   */
  private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd.");
  private final SimpleDateFormat oneDayFormat = new SimpleDateFormat("EE, dd.MM.yyyy", Locale.GERMANY);
  private final SimpleDateFormat monthFormat = new SimpleDateFormat("dd.MM.");
  private final SimpleDateFormat fullFormat = new SimpleDateFormat("dd.MM.yyyy");
  private final SimpleDateFormat shortFullFormat = new SimpleDateFormat("dd.MM.yy");

  /**
   * Key under which this activity registers with the controller, kept apart from the
   * R.id.content_frame key used for the content fragment.
   */
  private int controllerKey = 10101;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Appirater.appLaunched(this, new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(new Intent(NavigatedActivity.this, DonationsActivity.class));
      }
    });

    NavigationManager.getInstance().setDrawerCallbackListener(this);
    // Runs on every creation, including theme recreation; StartUpChecker's own preference flags
    // limit how often it reaches the network.
    StartUpChecker.onCreate(this);

    mController = CalendarController.getInstance(this);
  }

  protected void initActionBar() {
    this.setProgressBarIndeterminateVisibility(false);
    getActionBar().setDisplayShowTitleEnabled(false);
    getActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_LIST);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setHomeButtonEnabled(true);
    NavigationManager.getInstance().attachActionBar(this);
  }

  protected void initDrawer() {
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    mDrawerLeft = (RelativeLayout) findViewById(R.id.left_drawer);
    mDrawerRight = (RelativeLayout) findViewById(R.id.right_drawer);
    mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
    mModulList = (ListView) findViewById(R.id.right_drawer_list);
    mModulList.setEmptyView(findViewById(android.R.id.empty));

    mDrawerAdapter = new DrawerAdapter(this);
    mModulAdapter = new ModulAdapter(this, R.layout.drawer_item_right);

    mDrawerList.setAdapter(mDrawerAdapter);
    mModulList.setAdapter(mModulAdapter);

    mDrawerToggle = new ActionBarDrawerToggle(
        this,
        mDrawerLayout,
        R.drawable.ic_drawer,
        R.string.drawer_open,
        R.string.drawer_close
    );

    mDrawerLayout.setDrawerListener(mDrawerToggle);

    NavigationManager.getInstance().attachDrawerMenu(getSupportFragmentManager(), mDrawerAdapter, mModulAdapter,
        mDrawerToggle, mDrawerList, mModulList, mDrawerLeft, mDrawerRight, mDrawerLayout);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Syncing after state restoration makes the drawer indicator match a drawer that was restored
    // open.
    mDrawerToggle.syncState();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  protected abstract Fragment getFirstCreatedFragment();

  @Override protected void onResume() {
    super.onResume();

    // The icons are reset on each resume so the drawer reflects changes made while the activity
    // was in the background.
    if(mDrawerAdapter != null) {
      mDrawerAdapter.resetIcons();
      mDrawerAdapter.notifyDataSetChanged();
    }

    // These registrations are undone in onDestroy, not in onPause, so the handlers stay on the bus
    // while the activity is paused.
    BusProvider.registerSafe(mDrawerAdapter, true);
    BusProvider.registerSafe(mModulAdapter, true);
    BusProvider.registerSafe(NavigationManager.getInstance(), true);
    mController.registerFirstEventHandler(controllerKey, this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    BusProvider.getInstance().unregister(mDrawerAdapter);
    BusProvider.getInstance().unregister(mModulAdapter);
    BusProvider.getInstance().unregister(NavigationManager.getInstance());
    mController.deregisterEventHandler(controllerKey);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.menu, menu);
    NavigationManager.getInstance().attachMenu(menu);

    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home button toggles the left drawer and closes the right one first, so the two are
      // never open together.
      case android.R.id.home:
        if (mDrawerLayout.isDrawerOpen(mDrawerLeft)) {
          mDrawerLayout.closeDrawer(mDrawerLeft);
        } else {
          if (mDrawerLayout.isDrawerOpen(mDrawerRight)) {
            mDrawerLayout.closeDrawer(mDrawerRight);
          }
          mDrawerLayout.openDrawer(mDrawerLeft);
        }
        break;
      case R.id.menu_refresh:
        BackendEndpoint.getTimetable(this);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    // Both handled items report true so the framework stops dispatching them.
    return true;
  }

  protected void initFragments() {
    FragmentManager fm = getSupportFragmentManager();

    // After recreation the fragment manager has already restored the content fragment; reusing it
    // avoids adding a second copy to the frame.
    if (fm.findFragmentById(R.id.content_frame) == null) {

      mFragment = getFirstCreatedFragment();
      fm.beginTransaction().add(R.id.content_frame, mFragment).commit();
    } else {
      mFragment = fm.findFragmentById(R.id.content_frame);
    }
  }

  /**
   * Called by NavigationManager when the content fragment changes; the calendar registration is
   * updated before any early return.
   */
  @Override public void onFragmentCreated(Fragment fragment) {

    mFragment = fragment;

    checkCalenderRegistration();

    // For a null or timetable fragment the right drawer and subject selection are left unchanged;
    // any other fragment unlocks both.
    if (fragment == null || fragment instanceof TimetableFragment) {
      return;
    }

    NavigationManager.getInstance().unlockRightDrawer(this);
    NavigationManager.getInstance().setSubjectSelectionEnabled(true);
  }

  @Override public void onIntentCreated(Intent intent) {
    this.startActivity(intent);
  }

  private void checkCalenderRegistration() {

    // A fragment that cannot handle calendar events removes the content-frame registration, so a
    // previous fragment no longer receives events.
    if (mFragment == null || !(mFragment instanceof CalendarController.EventHandler)) {
      mController.deregisterEventHandler(R.id.content_frame);
    } else {
      mController.registerEventHandler(R.id.content_frame, (CalendarController.EventHandler) mFragment);
    }
  }

  @Override public long getSupportedEventTypes() {
    // Bitmask of the two event types handled here; the controller sends only these.
    return CalendarController.EventType.UPDATE_TITLE | CalendarController.EventType.VIEW_EVENT;
  }

  @Override public void handleEvent(CalendarController.EventInfo eventInfo) {
    if (eventInfo.eventType == CalendarController.EventType.UPDATE_TITLE) {
      NavigationManager.getInstance().setTitle(
          getDayRangeFormat(eventInfo.startTime, eventInfo.endTime)
      );
    } else if(eventInfo.eventType == CalendarController.EventType.VIEW_EVENT) {
      // An unknown id returns null and no dialog is shown.
      Event mEvent = DataHolder.getInstance().getEventById(eventInfo.id);
      if(mEvent != null) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.detail_description))
            .setMessage(mEvent.getFullDescription())
            .setCancelable(true)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });


        AlertDialog dialog = builder.create();

        dialog.show();
      }
    }
  }

  /**
   * The range is shortened as far as the shared parts allow. Same day gives the weekday plus the
   * full date. Same month, e.g. days 3 to 9, gives "03. - " plus the full end date. Same year
   * gives day and month for the start. Different years give both dates with two-digit years.
   */
  private String getDayRangeFormat(Time startTime, Time endTime) {

    Date startDate = new Date(startTime.toMillis(false));
    Date endDate = new Date(endTime.toMillis(false));

    return (startTime.year == endTime.year) ? ((startTime.month == endTime.month)
        ? (startTime.yearDay == endTime.yearDay)
        ? oneDayFormat.format(startDate)
        : dayFormat.format(startDate) + " - " + fullFormat.format(endDate)
        : monthFormat.format(startDate) + " - " + fullFormat.format(endDate)) : (
        shortFullFormat.format(startDate) + " - " + shortFullFormat.format(
            endDate));
  }

  /**
   * Required by the handler interface; this activity takes no action when events change.
   */
  @Override public void eventsChanged() {

  }
}
