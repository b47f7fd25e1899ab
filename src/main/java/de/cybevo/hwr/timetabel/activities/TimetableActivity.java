/*
 * The launcher activity. It builds the action bar and drawer, opens the start screen chosen in the
 * settings through NavigationManager unless a screen was restored, and turns a sync request from a
 * notification intent into a sticky bus event. ErrorManager holds this activity's fragment manager
 * and is registered on the bus only while the activity is resumed.
 */
package de.cybevo.hwr.timetabel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.abstracts.NavigatedActivity;
import de.cybevo.hwr.timetabel.common.provider.UnlockerProvider;
import de.cybevo.hwr.timetabel.controller.ErrorManager;
import de.cybevo.hwr.timetabel.controller.NavigationManager;
import de.cybevo.hwr.timetabel.controller.NotificationController;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.NewTimetableAvailableEvent;
import de.cybevo.hwr.timetabel.fragments.TimetableFragment;

/**
 * The launcher: the navigated main screen, starting with the start view chosen in the settings.
 */
public class TimetableActivity extends NavigatedActivity
{
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    initActionBar();
    initDrawer();

    int startItem = getStartDrawerItem();
    // After recreation the fragment manager restores the content fragment itself. Navigating again
    // here would add a second screen, so initFragments is used for the existing one.
    if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
      // The drawer navigation adds the start screen and sets its action bar list mode, which
      // the process-wide NavigationManager may still hold from an earlier screen.
      NavigationManager.getInstance().setSelectedDrawerItem(startItem);
      NavigationManager.getInstance().navigationItemClicked(startItem, getSupportFragmentManager());
    } else {
      initFragments();
    }

    // A saved state means the intent was already handled before recreation. Without this check, a
    // sync request would be posted again after a rotation.
    if (savedInstanceState == null) {
      handleIntent(getIntent());
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return the newest intent rather than the one that
    // started the activity.
    setIntent(intent);
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    if (intent.getBooleanExtra(NotificationController.PARAM_REQUEST_SYNC, false)) {
      // Sticky, so the fragment shows the reload dialog once it registers.
      BusProvider.getInstance().postSticky(new NewTimetableAvailableEvent());
    }
  }

  /**
   * The drawer item of the start view from the settings. The start view is a pro feature, so
   * without authorization it is always the timetable.
   */
  private int getStartDrawerItem() {
    String startView = PreferenceManager.getDefaultSharedPreferences(this)
        .getString(getString(R.string.key_prefs_start_view), "timetable");
    boolean isAuthorized = UnlockerProvider.getPackageLevelAuthorization(getContentResolver());
    if (isAuthorized) {
      // Comparisons ignore case. Any other stored value, and every value without authorization,
      // ends at the timetable item.
      if (startView.equalsIgnoreCase("subjects")) {
        return R.string.drawer_item_subjects;
      } else if (startView.equalsIgnoreCase("week")) {
        return R.string.drawer_item_weekview;
      } else if (startView.equalsIgnoreCase("day")) {
        return R.string.drawer_item_dayview;
      }
    }
    return R.string.drawer_item_timetable;
  }

  @Override protected Fragment getFirstCreatedFragment() {
    // onCreate adds every start view through the drawer navigation, so initFragments only
    // falls back to this without a screen in content_frame.
    NavigationManager.getInstance().setSelectedDrawerItem(R.string.drawer_item_timetable);
    return TimetableFragment.newInstance();
  }

  @Override protected void onResume() {
    super.onResume();
    // ErrorManager holds this fragment manager only between onResume and onPause.
    ErrorManager.getInstance().setFragmentManager(getSupportFragmentManager());
    BusProvider.registerSafe(ErrorManager.getInstance(), false);
  }

  @Override protected void onPause() {
    // The bus registration is removed before the fragment manager is cleared, so no event reaches
    // ErrorManager while its manager is null.
    BusProvider.getInstance().unregister(ErrorManager.getInstance());
    ErrorManager.getInstance().setFragmentManager(null);
    super.onPause();
  }
}
