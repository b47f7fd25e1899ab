/*
 * Shows timetable events as cards in a pull-to-refresh list and keeps them in step with event-bus
 * messages. onCreateView builds the views and adapter; onViewCreated records the list height,
 * fills the adapter and installs click listeners, then subscribes to the bus. Each refill reads
 * either the subject selected in ViewController or all events in DataHolder, depending on
 * handleSubjectSelection. A tap selects an event and shrinks the list to leave room for a detail
 * area, while a long press opens an action mode to hide, edit or delete it. The loading state
 * drives the refresh indicator, the empty view and the activity's progress indicator.
 */
package de.cybevo.hwr.timetabel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.calendarview.MonthByWeekFragment;

import de.cybevo.hwr.timetabel.R;
import de.cybevo.hwr.timetabel.cards.EventCard;
import de.cybevo.hwr.timetabel.controller.ViewController;
import de.cybevo.hwr.timetabel.data.BackendEndpoint;
import de.cybevo.hwr.timetabel.eventbus.BusProvider;
import de.cybevo.hwr.timetabel.eventbus.events.EventSelectedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.EventsChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.InitialStateEvent;
import de.cybevo.hwr.timetabel.eventbus.events.LoadingStateChangedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.SubjectSelectedEvent;
import de.cybevo.hwr.timetabel.eventbus.events.TimetableScrollEvent;
import de.cybevo.hwr.timetabel.fragments.dialog.EventEditDialogFragment;
import de.cybevo.hwr.timetabel.persistence.DataHolder;
import de.cybevo.hwr.timetabel.persistence.model.Event;
import de.cybevo.hwr.timetabel.persistence.model.Subject;
import de.cybevo.hwr.timetabel.viewadapters.StickySubjectAdapter;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class TimetableListFragment extends Fragment implements OnRefreshListener {
	public static final String TAG = TimetableListFragment.class.getSimpleName();

	public static final String STATE = "LIST_STATE";

	/**
	 * When true, the list shows only the events of the subject selected in ViewController,
	 * otherwise all events from DataHolder; it must be set before onViewCreated for the first fill
	 * to use it.
	 */
	private boolean handleSubjectSelection = false;

	/**
	 * Full list height, taken as the reference for collapsing; it stays 0 if the list was not
	 * measured yet, and collapse measures again in that case.
	 */
	private int defaultHeight = 0;
	/**
	 * Non-null only while the action mode started by a long press is open; onDestroyActionMode
	 * resets it, and tap handling depends on it.
	 */
	private ActionMode actionMode;
	private StickyCardListView listView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private StickySubjectAdapter mAdapter = null;
	private EmptyViewHolder empty;

	/**
	 * Queues the resize runnables of collapse and expand; clearing it cancels any pending resize.
	 */
	private Handler mHandler;
	private TimetableActionMode mTimetableActionModeCallback;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new Handler();
		View v = inflater.inflate(R.layout.fragment_subject_list, null, false);
		initViews(v);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		defaultHeight = getListView().getMeasuredHeight();
		registerFunctionality();
		// Delivers the onEventMainThread handlers below on the main thread until onDestroy
		// unregisters the fragment.
		BusProvider.registerSafe(this, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		BusProvider.getInstance().unregister(this);
	}

	public void clear() {
		if(mAdapter != null) {
			mAdapter.clear();
		}
	}

	private void initViews(View v) {
		listView = (StickyCardListView) v.findViewById(android.R.id.list);
		empty = new EmptyViewHolder();
		empty.emptyProgress = (ProgressBar) v.findViewById(R.id.empty_progress);
		empty.emptyText = (TextView) v.findViewById(R.id.empty_text);
		// The list shows this view, holding the progress bar and text, whenever the adapter is
		// empty.
		listView.setEmptyView(v.findViewById(android.R.id.empty));
		mAdapter = new StickySubjectAdapter(getActivity());


        mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.ptr_layout);
        // A pull on any child of the layout calls onRefreshStarted on this fragment.
        ActionBarPullToRefresh.from(getActivity()).options(getPullToRefreshSettings()).allChildrenArePullable().listener(this).setup(mPullToRefreshLayout);
	}

	@Override
	public void onResume() {
		super.onResume();

        // A load may have started or finished while paused, so the indicator is matched to the
        // current state.
        mPullToRefreshLayout.setRefreshing(DataHolder.getInstance().isLoading());
	}

	protected Options getPullToRefreshSettings() {
		return Options.create().scrollDistance(0.65f).refreshOnUp(true).noMinimize().build();
	}

	private void registerFunctionality() {
		setHasOptionsMenu(true);
		getListView().setFastScrollEnabled(true);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter is installed and filled only once; later calls only register the listeners
		// again.
		if (getListAdapter() == null) {
			setListAdapter(mAdapter);
			if (mAdapter.getCount() == 0) {
				if (handleSubjectSelection) {
					Subject selectedSubject = ViewController.getInstance().getSelectedSubject();
					if (selectedSubject != null) {
						mAdapter.setEvents(selectedSubject.getEvents());
					}
				} else {
					mAdapter.setEvents(DataHolder.getInstance().getEvents());
				}
			}
		}
		registerOnClickListeners();
	}

	private void setListAdapter(StickySubjectAdapter mAdapter) {
		if (getListView() != null) {
			getListView().setAdapter(mAdapter);
		}
	}

	private StickySubjectAdapter getListAdapter() {
		if (getListView() != null) {
			return (StickySubjectAdapter) getListView().getAdapter();
		} else {
			return null;
		}
	}

	private void registerOnClickListeners() {
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Tapping the selected event again clears the selection and expands the list, unless
				// the action mode is open and acts on it.
				// Tapping another event selects it and collapses the list. A card without an event
				// also clears space by expanding.
				Event item = ((EventCard) mAdapter.getItem(position)).event;
				// In action mode the tapped row always stays checked so the open actions target
				// it; otherwise it is checked only if its event was not selected yet, so a second
				// tap unchecks it.
				if(actionMode != null) {
					getListView().setItemChecked(position, true);
				} else {
					getListView().setItemChecked(position, !ViewController.getInstance().isItemSelected(item));
				}
				// isItemSelected is read before setSelectedEvent changes the selection, so it
				// reflects the state before this tap.
				if(actionMode == null && ViewController.getInstance().isItemSelected(item)) {
					ViewController.getInstance().setSelectedEvent(null);
					expand();
				} else {
					ViewController.getInstance().setSelectedEvent(item);
                    if(item != null) {
                        collapse();
                    } else {
                        expand();
                    }
				}
			}
		});
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
				// A card without an event leaves the long press unconsumed and opens no action
				// mode.
				boolean consumeLongClick = false;
				Event item = ((EventCard) mAdapter.getItem(position)).event;
				if(item != null) {
					getListView().setItemChecked(position, true);
					ViewController.getInstance().setSelectedEvent(item);
					// An open action mode is reused and now acts on the newly selected event.
					if(actionMode != null) {
						consumeLongClick = true;
					} else {
						mTimetableActionModeCallback = new TimetableActionMode();
						actionMode = getActivity().startActionMode(mTimetableActionModeCallback);
						consumeLongClick = true;
					}
				}

				return consumeLongClick;
			}
		});
	}

	/**
	 * With subject filtering on and no subject selected, the adapter keeps its previous events.
	 */
	public void onEventMainThread(SubjectSelectedEvent event) {
		if (handleSubjectSelection) {
			Subject sub = ViewController.getInstance().getSelectedSubject();
			if (sub != null) {
				mAdapter.setEvents(sub.getEvents());
			}
		} else {
			mAdapter.setEvents(DataHolder.getInstance().getEvents());
		}
	}

	/**
	 * Same source rule as for a subject change; fires after deletes, hides and reloads.
	 */
	public void onEventMainThread(EventsChangedEvent event) {
		if (handleSubjectSelection) {
			Subject sub = ViewController.getInstance().getSelectedSubject();
			if (sub != null) {
				mAdapter.setEvents(sub.getEvents());
			}
		} else {
			mAdapter.setEvents(DataHolder.getInstance().getEvents());
		}
	}

	public void onEventMainThread(TimetableScrollEvent event) {
		scrollTo(event.date);
	}

	public void onEventMainThread(EventSelectedEvent e) {

	}

	/**
	 * Selects the first card whose event day, formatted by DataHolder, equals the given string
	 * ignoring case; cards without an event are skipped, and if nothing matches the position is
	 * left unchanged.
	 */
	public void scrollTo(String item) {
		if (getListAdapter() == null || getListView() == null) {
			return;
		}
		int length = mAdapter.getCount();
		for (int i = 0; i < length; i++) {
			Event event = ((EventCard) mAdapter.getItem(i)).getEvent();
			if (event != null && DataHolder.getInstance().getDateString(event.getDay()).equalsIgnoreCase(item)) {
				getListView().setSelection(i);
				break;
			}
		}
	}

	/**
	 * Empties the list and shows the no-subjects message instead of the progress.
	 */
	public void onEventMainThread(InitialStateEvent initialStateEvent) {
		clear();
		empty.emptyText.setVisibility(View.VISIBLE);
		empty.emptyText.setText(R.string.text_no_subjects);
	}

	protected void showEditDialog() {
		// Posting runs the transaction after the current action-item callback has returned and
		// mode.finish() has run; an earlier "dialog" fragment is removed so only one is shown, and
		// the back-stack entry lets Back close it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				FragmentTransaction ft  = getFragmentManager().beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				EventEditDialogFragment.newInstance().show(ft, "dialog");
			}
		});
	}

	public void onEventMainThread(LoadingStateChangedEvent event) {
		// The calendar month fragment, if present, also refreshes on each loading change.
		MonthByWeekFragment mMonthFragment = (MonthByWeekFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MonthFragment");
		if (mMonthFragment != null)  {
			mMonthFragment.eventsChanged();
		}

		if(DataHolder.getInstance().isLoading()) {
			setLoadingStarted();
		} else {
			setLoadingFinished();
		}
	}

	/**
	 * Clearing the adapter makes the empty view appear, showing only its progress bar while
	 * loading.
	 */
	public void setLoadingStarted() {
		Log.i(TAG, "Loading started!");
        mPullToRefreshLayout.setRefreshing(true);
		empty.emptyProgress.setVisibility(View.VISIBLE);
		empty.emptyText.setVisibility(View.GONE);
		mAdapter.clear();
		if (getActivity() != null) {
			getActivity().setProgressBarIndeterminateVisibility(true);
			getActivity().setProgress(Window.PROGRESS_END);
		}
	}

	public void setLoadingFinished() {
		Log.i(TAG, "Loading finished!");
		mAdapter.notifyDataSetChanged();
		mPullToRefreshLayout.setRefreshComplete();
		// After loading, an empty list means no events in the shown time range rather than no
		// subjects.
		empty.emptyText.setText(R.string.text_no_subjects_in_time);
		empty.emptyText.setVisibility(View.VISIBLE);
		empty.emptyProgress.setVisibility(View.GONE);
		if (handleSubjectSelection) {
			Subject sub = ViewController.getInstance().getSelectedSubject();
			if (sub != null) {
				mAdapter.setEvents(sub.getEvents());
			}
		} else {
			mAdapter.setEvents(DataHolder.getInstance().getEvents());
		}
		Activity currentActivity = getActivity();
		if (currentActivity != null) {
			currentActivity.setProgressBarIndeterminateVisibility(false);
		}
	}

	private void collapse() {
		if (isTabletLandscapeMode()) {
			return;
		}

		if (!isCollapsed()) {
			// detailHeight is 95% of the detail area, e.g. 400 px gives 380, so a 1200 px list
			// shrinks to 820 px.
			int baseHeight = getResources().getDimensionPixelSize(R.dimen.default_detail_height);
			final int detailHeight = (int)(baseHeight * 0.95);

			if(defaultHeight == 0) {
				defaultHeight = getListView().getMeasuredHeight();
			}

			// Any pending resize is cancelled and the shrink runs after 400 ms, so quick taps
			// leave only the last one.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getListView().setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, defaultHeight - detailHeight));
				}
			},400);
		}
	}

	private void expand() {
		if (isTabletLandscapeMode()) {
			return;
		}

		// A collapse still pending from a tap just before is dropped, too.
		mHandler.removeCallbacksAndMessages(null);
		if (!isExpanded()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					getListView().setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				}
			});
		}
	}

	/**
	 * Collapsed means measured shorter than the full height; with the same measurement isExpanded
	 * is exactly its opposite.
	 */
	private boolean isCollapsed() {
		return defaultHeight > getListView().getMeasuredHeight();
	}

	private boolean isExpanded() {
		return getListView().getMeasuredHeight() >= defaultHeight;
	}

	/**
	 * When this resource is true the layout has a calendar beside the list, and the list is never
	 * resized.
	 */
	private boolean isTabletLandscapeMode() {
		return getResources().getBoolean(R.bool.hasCalendar);
	}

	private void deselectCurrentSelectedItem() {
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true).setMessage(R.string.delete_dialog_title)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Deletes the event held in ViewController; the posted EventsChangedEvent
						// makes subscribers, this fragment included, reload their lists.
						DataHolder.getInstance().deleteEvent(ViewController.getInstance().getSelectedEvent());
						BusProvider.getInstance().post(new EventsChangedEvent());
						deselectCurrentSelectedItem();
						ViewController.getInstance().setSelectedEvent(null);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deselectCurrentSelectedItem();
						ViewController.getInstance().setSelectedEvent(null);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void hideSubject() {
		// Hides the whole subject of the selected event, not just the event, and saves that with
		// update before the lists refill.
		Subject sub = ViewController.getInstance().getSelectedEvent().getSubject();
		sub.setShow(false);
		sub.update();
		BusProvider.getInstance().post(new EventsChangedEvent());
		deselectCurrentSelectedItem();
		ViewController.getInstance().setSelectedEvent(null);
	}

	@Override
	public void onRefreshStarted(View view) {
		// The refresh indicator ends when a LoadingStateChangedEvent reports that loading has
		// finished.
		BackendEndpoint.getTimetable(getActivity());
	}

	public void setHandleSubjectSelection(boolean handleSubjectSelection) {
		this.handleSubjectSelection = handleSubjectSelection;
	}

	public StickyCardListView getListView() {
		return listView;
	}

	class EmptyViewHolder {
		public ProgressBar emptyProgress;
		public TextView emptyText;
	}

	/**
	 * Menu for the long-press action mode; onPrepareActionMode returns false because the menu
	 * never changes after it is inflated.
	 */
	private class TimetableActionMode implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.action_mode, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_mode_hide:
					hideSubject();
					break;
				case R.id.action_mode_edit:
					showEditDialog();
					break;
				case R.id.action_mode_delete:
					showDeleteDialog();
					break;
			}
			// The mode ends after any item, and its end clears actionMode through
			// onDestroyActionMode.
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			actionMode = null;
		}
	}
}
