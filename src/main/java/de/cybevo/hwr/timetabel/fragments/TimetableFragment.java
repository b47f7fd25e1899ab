/*
 * Hosts a timetable list and, when the hasCalendar resource is true, a month calendar as child
 * fragments, and wires them to the calendar controller and the shared event bus. Whether a
 * calendar_list is present in the inflated layout decides the right drawer lock and whether
 * subject selection is enabled in navigation. While the fragment is resumed, bus events refresh
 * the calendar and navigation list or show a dialog. Calendar GO_TO events come back out as
 * TimetableScrollEvent posts.
 */
package de.cybevo.hwr.timetabel.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.calendarview.CalendarController;
import com.example.calendarview.MonthByWeekFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.controller.NavigationManager;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingStateChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.NewTimetableAvailableEvent;
import de.cybevo.hwr.timetabel.eventbus.events.TimetableScrollEvent;
import de.cybevo.hwr.timetabel.fragments.dialog.NewTimetableAvailableDialog;
import de.cybevo.hwr.timetabel.persistence.DataHolder;

public class TimetableFragment extends Fragment implements CalendarController.EventHandler {

	public static final String TAG = TimetableFragment.class.getSimpleName();

	/**
	 * Null when hasCalendar is false; the bus handlers check for null before touching it.
	 */
	private MonthByWeekFragment calendarFragment = null;
	private TimetableListFragment timetableListFragment;
	private CalendarController mController;

	/**
	 * The arguments bundle is empty and is not read anywhere here.
	 */
	public static TimetableFragment newInstance() {
		TimetableFragment fragment = new TimetableFragment();

		Bundle arg = new Bundle();
		fragment.setArguments(arg);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is returned without being attached, because the framework attaches it to the
		// container.
		View v = inflater.inflate(R.layout.timetable_fragment, container, false);
		mController = CalendarController.getInstance(getActivity());

		FragmentManager fm = getChildFragmentManager();
		// Creating children only for empty containers means a fragment restored after recreation
		// is looked up and reused, not duplicated.
		if (fm.findFragmentById(R.id.list_container) == null) {
			timetableListFragment = new TimetableListFragment();
			addFragment(R.id.list_container, timetableListFragment, TimetableListFragment.TAG);
		} else {
			timetableListFragment = (TimetableListFragment) fm.findFragmentById(R.id.list_container);
		}
		// Unlike SubjectDetailFragment, the children here are not told to handle subject
		// selection.
		if (getResources().getBoolean(R.bool.hasCalendar)) {
			if (fm.findFragmentById(R.id.module_list_container) == null) {
				calendarFragment = new MonthByWeekFragment();
				addFragment(R.id.module_list_container, calendarFragment, "MonthFragment");
			} else {
				calendarFragment = (MonthByWeekFragment) fm.findFragmentById(R.id.module_list_container);
			}
		}
		ListView calendarList = (ListView) v.findViewById(R.id.calendar_list);
		// With a calendar_list in the layout, the drawer is locked to it and subject selection is
		// turned off. Without one, the drawer is unlocked and selection turned on, so the two
		// settings always change together.
		if (calendarList != null) {
			NavigationManager.getInstance().lockRightDrawer(calendarList);
			NavigationManager.getInstance().setSubjectSelectionEnabled(false);
		} else {
			NavigationManager.getInstance().unlockRightDrawer(getActivity());
			NavigationManager.getInstance().setSubjectSelectionEnabled(true);
		}

		// The calendar child is registered under cal_frame, and this fragment as the first handler
		// under id 0, so GO_TO navigation reaches handleEvent.
		mController.registerEventHandler(R.id.cal_frame, calendarFragment);

		mController.registerFirstEventHandler(0, this);
		return v;
	}

	/**
	 * A fragment with the same tag in the parent manager is removed before the child manager adds
	 * the new one. Both commits are asynchronous, so neither change has happened yet when this
	 * method returns.
	 */
	private void addFragment(int container, Fragment fragment, String tag) {
		Fragment foundFragment = getFragmentManager().findFragmentByTag(tag);
		if (foundFragment != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(foundFragment);
			ft.commit();
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(container, fragment, tag);
		ft.commit();
	}

	/**
	 * Runs on the main thread and refreshes only the calendar child, if there is one.
	 */
	public void onEventMainThread(LoadingStateChangedEvent event) {
		if (calendarFragment != null) {
			calendarFragment.eventsChanged();
		}
	}

	/**
	 * Refreshes both the navigation list, posted for later, and the calendar child, immediately.
	 */
	public void onEventMainThread(EventsChangedEvent event) {
		updateNavigationList();
		if (calendarFragment != null) {
			calendarFragment.eventsChanged();
		}
	}

	/**
	 * Posts the update of the navigation list to the message queue.
	 */
	public void updateNavigationList() {
		// The Handler is created on the main thread, so the runnable runs on the main looper after
		// the current message.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				NavigationManager.getInstance().updateListNavigation();
			}
		});
	}

	/**
	 * The previous "dialog" fragment is removed in the same transaction that shows the new one,
	 * keeping at most one. Back-stacking the transaction lets Back dismiss it, and show() performs
	 * the commit.
	 */
	public void onEvent(NewTimetableAvailableEvent event) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		DialogFragment dialog = new NewTimetableAvailableDialog();
		dialog.show(ft, "dialog");
	}

	/**
	 * Only GO_TO events are routed to handleEvent.
	 */
	@Override
	public long getSupportedEventTypes() {
		return CalendarController.EventType.GO_TO;
	}

	@Override
	public void handleEvent(CalendarController.EventInfo event) {
		// Converts the event's start time into DataHolder's date string and posts it as a
		// TimetableScrollEvent for bus subscribers.
		String dateString = DataHolder.getInstance().getDateString(event.startTime);
		BusProvider.getInstance().post(new TimetableScrollEvent(dateString));
	}

	/**
	 * Left empty; calendar refreshes come through the bus handlers instead.
	 */
	@Override
	public void eventsChanged() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Sticky registration delivers the most recent sticky event of each handled type right
		// away. Any exception from registering twice is discarded by registerSafe.
		BusProvider.registerSafe(this, true);
	}

	@Override
	public void onPause() {
		// Unregistering before super.onPause keeps events from arriving while the fragment is
		// paused.
		BusProvider.getInstance().unregister(this);
		super.onPause();
	}
}
