/*
 * Keeps one shared controller for the action bar and the two navigation drawers. The activity
 * hands over its action bar, options menu and drawer views through the attach methods, and list
 * navigation reads actionBar, so attachActionBar has to run before any update. A left-drawer click
 * reaches navigationItemClicked. It either swaps the fragment in the content frame and picks a
 * date spinner, a subject spinner or a plain title, or passes an Intent to the registered
 * callback. Right-drawer clicks toggle a subject's visibility, and a long press opens a color
 * chooser.
 */
package de.cybevo.hwr.timetabel.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.cybevo.deskclock.AlarmManager;
import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.activities.TimetablePreferenceActivity;
import de.cybevo.hwr.timetabel.automute.EventStartManager;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingStateChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.TimetableScrollEvent;
import de.cybevo.hwr.timetabel.fragments.DayViewFragment;
import de.cybevo.hwr.timetabel.fragments.SubjectDetailFragment;
import de.cybevo.hwr.timetabel.fragments.TimetableFragment;
import de.cybevo.hwr.timetabel.fragments.WeekViewFragment;
import de.cybevo.hwr.timetabel.fragments.dialog.ColorChooserDialog;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Subject;
import de.cybevo.hwr.timetabel.viewadapters.DrawerAdapter;
import de.cybevo.hwr.timetabel.viewadapters.ModulAdapter;

import org.cymenia.DonationsActivity;

public class NavigationManager implements AdapterView.OnItemLongClickListener {
    private static final String TAG = NavigationManager.class.getSimpleName();
    private static NavigationManager instance = null;
    /**
     * Starts as DATES, so the first attachActionBar builds the date spinner.
     */
    private ListNavigationType listNavigationType = ListNavigationType.DATES;
    private Handler mHandler = new Handler();
    /**
     * Null until setTitle runs. TITLE mode reapplies it so the title survives trips through the
     * spinner modes.
     */
    private String lastTitle = null;
    /**
     * Holds a selection requested before any drawer adapter existed. -1 means none, and
     * attachDrawerMenu replays it only when it is above zero.
     */
    private int selectedItem = -1;
    /**
     * Decides whether the module-selection item toggles the right drawer or only closes the left
     * one.
     */
    private boolean subjectSelectionEnabled;

    /**
     * Created lazily on first call. Every caller shares the same attached views, adapters and
     * mode.
     */
    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }

        return instance;
    }

    private NavigationManager() {
    }

    private ActionBar actionBar;
    private Context context;
    private ArrayAdapter listAdapter;

    /**
     * Keeps the activity as the Context used for adapters and intents, then rebuilds list
     * navigation for the current mode at once.
     */
    public void attachActionBar(Activity fragmentActivity) {
        this.actionBar = fragmentActivity.getActionBar();
        this.context = fragmentActivity;
        updateListNavigation();
    }

    private Menu menu;

    /**
     * Until a menu is attached, loading-state events change nothing.
     */
    public void attachMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * While loading, the refresh item is hidden and the spinner is dropped. When loading ends, the
     * spinner for the current mode is rebuilt. Without a menu or a refresh item, the event is
     * ignored.
     */
    public void onEventMainThread(LoadingStateChangedEvent event) {
        if (menu != null) {
            MenuItem loadingItem = menu.findItem(R.id.menu_refresh);
            if (loadingItem != null) {
                final boolean isLoading = DataHolder.getInstance().isLoading();
                loadingItem.setVisible(!isLoading);

                if (isLoading) {
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                } else {
                    updateListNavigation();
                }
            }
        }
    }

    public void updateListNavigation(ListNavigationType listNavigationType) {
        this.listNavigationType = listNavigationType;
        updateListNavigation();
    }

    /**
     * DATES and SUBJECTS each build a new adapter from DataHolder. TITLE returns early and leaves
     * listAdapter and the old callbacks in place. List mode is shown only when the adapter and the
     * event list are both non-empty. For example, five subjects but zero events still gives
     * standard mode with a hidden title.
     */
    public void updateListNavigation() {
        ArrayAdapter adapter = listAdapter;
        ActionBar.OnNavigationListener listCallback = null;

        switch (listNavigationType) {
            case DATES:
                actionBar.setDisplayShowTitleEnabled(false);
                adapter = new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_item,
                        DataHolder.getInstance().getEventDates()
                );
                listCallback = new ActionBar.OnNavigationListener() {
                    @Override
                    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                        // Reads the listAdapter field, not the local adapter. The field is set to
                        // the new adapter before the callbacks are registered, so positions
                        // resolve against the list that is shown. The item's string form is the
                        // scroll target.
                        TimetableScrollEvent event = new TimetableScrollEvent(String.valueOf(listAdapter.getItem(itemPosition)));
                        BusProvider.getInstance().post(event);

                        return true;
                    }
                };
                break;
            case SUBJECTS:
                actionBar.setDisplayShowTitleEnabled(false);
                adapter = new ArrayAdapter<>(
                        context,
                        android.R.layout.simple_spinner_item,
                        DataHolder.getInstance().getSubjects()
                );
                listCallback = new ActionBar.OnNavigationListener() {
                    @Override
                    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                        // The cast holds because the SUBJECTS adapter is built from DataHolder's
                        // subject list.
                        Subject selectedSubject = (Subject) listAdapter.getItem(itemPosition);
                        ViewController.getInstance().setSelectedSubject(selectedSubject);

                        return true;
                    }
                };
                break;
            case TITLE:
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.setDisplayShowTitleEnabled(true);
                // With no title ever set, TITLE mode shows whatever title the action bar already
                // had.
                if (lastTitle != null) {
                    setTitle(lastTitle);
                }

                return;
            default:
                break;
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // An empty adapter or no events at all falls back to standard mode, so an empty spinner is
        // never shown.
        if (adapter.isEmpty() || DataHolder.getInstance().getEvents().isEmpty()) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }

        // Must point at the adapter registered just below, because both callbacks look items up
        // through this field.
        listAdapter = adapter;
        actionBar.setListNavigationCallbacks(
                adapter,
                listCallback
        );
    }

    /**
     * Lets the host act on navigation results, since this class creates fragments and intents but
     * never starts an activity itself.
     */
    public interface DrawerCallbackListener {
        void onFragmentCreated(Fragment fragment);

        void onIntentCreated(Intent intent);
    }

    private DrawerCallbackListener drawerCallbackListener;
    private FragmentManager fragmentManager;
    private DrawerAdapter mDrawerAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private ListView mModulList;
    private View mDrawerLeft;
    private View mDrawerRight;
    private DrawerLayout mDrawerLayout;
    private ModulAdapter mModulAdapter;

    /**
     * itemId is the drawer item's string resource id. The four content items replace
     * content_frame, set the matching action bar mode, close the left drawer and report the
     * fragment. The intent items close the left drawer and forward the intent. Module selection
     * toggles drawers. Each of these returns true, and an unknown id returns false. Every path
     * except the unknown id reads mDrawerLayout, so attachDrawerMenu must have run first.
     */
    public boolean navigationItemClicked(int itemId, FragmentManager fragmentManager) {
        Fragment fragment = null;
        switch (itemId) {
            case R.string.drawer_item_timetable:
                // Passing null always posts a sticky EventSelectedEvent, so views learn that no
                // event is selected before the new fragment appears.
                ViewController.getInstance().setSelectedEvent(null);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                fragment = new TimetableFragment();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                updateListNavigation(ListNavigationType.DATES);
                break;

            case R.string.drawer_item_subjects:
                ViewController.getInstance().setSelectedEvent(null);
                ft = fragmentManager.beginTransaction();
                fragment = new SubjectDetailFragment();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                updateListNavigation(ListNavigationType.SUBJECTS);
                break;

            // Unlike the timetable and subject cases, the day and week views keep the selected
            // event.
            case R.string.drawer_item_dayview:
                ft = fragmentManager.beginTransaction();
                fragment = DayViewFragment.newInstance();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                updateListNavigation(ListNavigationType.TITLE);

                break;

            case R.string.drawer_item_weekview:
                ft = fragmentManager.beginTransaction();
                fragment = WeekViewFragment.newInstance();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                updateListNavigation(ListNavigationType.TITLE);
                break;

            case R.string.drawer_item_settings:
                mDrawerLayout.closeDrawer(mDrawerLeft);
                Intent i = new Intent(context, TimetablePreferenceActivity.class);
                if (drawerCallbackListener != null) {
                    drawerCallbackListener.onIntentCreated(i);
                }
                return true;

            case R.string.drawer_item_donate:
                mDrawerLayout.closeDrawer(mDrawerLeft);
                Intent donateIntent = new Intent(context, DonationsActivity.class);
                if (drawerCallbackListener != null) {
                    drawerCallbackListener.onIntentCreated(donateIntent);
                }
                return true;

            case R.string.drawer_item_pro:
                mDrawerLayout.closeDrawer(mDrawerLeft);
                Intent proIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName() + ".unlocker"));
                if (drawerCallbackListener != null) {
                    drawerCallbackListener.onIntentCreated(proIntent);
                }
                return true;

            case R.string.drawer_item_about:
                mDrawerLayout.closeDrawer(mDrawerLeft);
                Intent aboutIntent = new Intent(context, TimetablePreferenceActivity.class);
                // These PreferenceActivity extras open the about fragment directly, with its title
                // given as a string resource id.
                aboutIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        "de.cybevo.hwr.timetabel.fragments.preferences.AboutPreferences");
                aboutIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_TITLE, R.string.prefs_category_about);
                if (drawerCallbackListener != null) {
                    drawerCallbackListener.onIntentCreated(aboutIntent);
                }
                return true;

            // When enabled, tapping toggles the right drawer and first closes the left one, so
            // only one drawer is open at a time. When disabled, it only closes the left drawer.
            // Both branches report the click as handled.
            case R.string.drawer_item_module_selection:
                if (subjectSelectionEnabled) {
                    if (mDrawerLayout.isDrawerOpen(mDrawerRight)) {
                        mDrawerLayout.closeDrawer(mDrawerRight);
                        return true;
                    } else {
                        if (mDrawerLayout.isDrawerOpen(mDrawerLeft)) {
                            mDrawerLayout.closeDrawer(mDrawerLeft);
                        }
                        mDrawerLayout.openDrawer(mDrawerRight);
                        return true;
                    }
                } else {
                    if (mDrawerLayout.isDrawerOpen(mDrawerLeft)) {
                        mDrawerLayout.closeDrawer(mDrawerLeft);
                        return true;
                    } else {
                        return true;
                    }
                }
        }

        // Set only by the four content cases. The intent and module cases have already returned.
        if (fragment != null) {
            mDrawerLayout.closeDrawer(mDrawerLeft);
            if (drawerCallbackListener != null) {
                drawerCallbackListener.onFragmentCreated(fragment);
            }

            return true;
        }

        return false;
    }

    /**
     * Replays a selection stored by setSelectedDrawerItem before this call, then wires the click
     * listeners. Left-drawer clicks use the fragment manager passed in here.
     */
    public void attachDrawerMenu(FragmentManager fragmentManager, DrawerAdapter mLeftDrawerAdapter, ModulAdapter mRightDrawerAdapter, ActionBarDrawerToggle mDrawerToggle, ListView mLeftDrawerList, ListView mRightDrawerList, View mLeftDrawer, View mRightDrawer, DrawerLayout mDrawerLayout) {
        this.fragmentManager = fragmentManager;

        this.mDrawerAdapter = mLeftDrawerAdapter;
        if (selectedItem > 0) {
            mDrawerAdapter.setSelectedDrawerItem(selectedItem);
        }
        this.mModulAdapter = mRightDrawerAdapter;
        this.mDrawerToggle = mDrawerToggle;
        this.mDrawerList = mLeftDrawerList;
        this.mDrawerLeft = mLeftDrawer;
        this.mModulList = mRightDrawerList;
        this.mDrawerRight = mRightDrawer;
        this.mDrawerLayout = mDrawerLayout;

        mLeftDrawerList.setOnItemClickListener(getLeftDrawerListener());
        mRightDrawerList.setOnItemClickListener(getRightDrawerListener());
        mRightDrawerList.setOnItemLongClickListener(this);
    }

    /**
     * A click flips the subject's show flag and persists it with update, then refreshes the list
     * and announces the change on the bus. A position with no subject is ignored.
     */
    private AdapterView.OnItemClickListener getRightDrawerListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subject item = mModulAdapter.getItem(position);
                if (item != null) {
                    boolean show = item.getShow();
                    item.setShow(!show);
                    item.update();

                    mModulAdapter.notifyDataSetChanged();
                    BusProvider.getInstance().post(new EventsChangedEvent());
                    // a hidden subject's events neither mute nor wake
                    EventStartManager.refresh(parent.getContext());
                    AlarmManager.init(parent.getContext());
                }
            }
        };
    }

    private AdapterView.OnItemClickListener getLeftDrawerListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the item's title id, which is the id navigationItemClicked switches on,
                // through the same singleton.
                DrawerAdapter.DrawerMenuItem item = mDrawerAdapter.getItem(position);
                mDrawerAdapter.setSelectedItemPosition(position);
                NavigationManager.getInstance().navigationItemClicked(item.titleId, fragmentManager);
            }
        };
    }

    /**
     * Opens a color chooser for the pressed subject, tagged "dialog". It returns true only when a
     * subject exists, and on Android that consumes the press so no normal click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Subject item = mModulAdapter.getItem(position);
        boolean handled = false;
        if (item != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ColorChooserDialog.newInstance(item.getId()).show(ft, "dialog");
            handled = true;
        }

        return handled;
    }

    public void setDrawerCallbackListener(DrawerCallbackListener drawerCallbackListener) {
        this.drawerCallbackListener = drawerCallbackListener;
    }

    /**
     * Remembers the title for later TITLE-mode rebuilds. actionBar must already be attached.
     */
    public void setTitle(String title) {
        lastTitle = title;
        actionBar.setTitle(lastTitle);
    }

    /**
     * DATES and SUBJECTS show a spinner in the action bar. TITLE shows the plain title.
     */
    private enum ListNavigationType {
        DATES,
        SUBJECTS,
        TITLE
    }

    /**
     * Posted through a new Handler bound to the calling thread's looper, so it must be called from
     * a looper thread. A fresh adapter using the module_list_item layout replaces the old one on
     * the given list, and the right drawer is locked closed. Bus registration moves from the old
     * adapter to the new one, so only the adapter on screen receives events.
     */
    public void lockRightDrawer(final ListView calendarList) {
        new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().unregister(mModulAdapter);
                        mModulAdapter = new ModulAdapter(
                                calendarList.getContext(),
                                R.layout.module_list_item
                        );
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
                        calendarList.setAdapter(mModulAdapter);
                        calendarList.setOnItemClickListener(getRightDrawerListener());
                        calendarList.setOnItemLongClickListener(getInstance());
                        BusProvider.getInstance().register(mModulAdapter);
                    }
                }
        );
    }

    /**
     * Mirrors lockRightDrawer: it unlocks the right drawer and puts a fresh adapter using the
     * drawer_item_right layout back on the drawer's own list, moving the bus registration in the
     * same order.
     */
    public void unlockRightDrawer(final Context context) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                BusProvider.getInstance().unregister(mModulAdapter);
                mModulAdapter = new ModulAdapter(
                        context,
                        R.layout.drawer_item_right
                );
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                mModulList.setAdapter(mModulAdapter);
                mModulList.setOnItemClickListener(getRightDrawerListener());
                mModulList.setOnItemLongClickListener(getInstance());
                BusProvider.getInstance().register(mModulAdapter);
            }
        });
    }

    /**
     * Forwards the selection when a drawer adapter is attached. Otherwise it is stored for
     * attachDrawerMenu to apply later.
     */
    public void setSelectedDrawerItem(int selection) {
        if (mDrawerAdapter != null) {
            mDrawerAdapter.setSelectedDrawerItem(selection);
        } else {
            selectedItem = selection;
        }
    }

    public void setSubjectSelectionEnabled(boolean subjectSelectionEnabled) {
        this.subjectSelectionEnabled = subjectSelectionEnabled;
    }

    public boolean isSubjectSelectionEnabled() {
        return subjectSelectionEnabled;
    }
}
