/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * registry serves: a FrameLayout that starts a refresh when its content, already at its top, is
 * pulled down far enough, and shows an indeterminate progress bar at its top while refreshing.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    private final ProgressBar mProgressBar;
    private final int mTouchSlop;

    private Options mOptions = Options.create().build();
    private OnRefreshListener mListener;
    private boolean mPullable = false;
    private boolean mRefreshing = false;

    private float mInitialY;
    private boolean mIsBeingDragged = false;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    void setOptions(Options options) {
        mOptions = options;
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    void setPullable(boolean pullable) {
        mPullable = pullable;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            // Children inflated after the constructor would cover the bar otherwise.
            mProgressBar.bringToFront();
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(GONE);
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isContentAtTop()) {
                    // The pull is measured from where the content reached its top.
                    mInitialY = ev.getY();
                } else if (ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }

        // Gets here after an intercepted pull, or when no child took the touch (an empty list).
        float pulled = ev.getY() - mInitialY;
        float needed = mOptions.scrollDistance * getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // This stub shows nothing while the finger moves; the library's header fills its
                // progress bar as the pull nears the distance needed.
                if (!mIsBeingDragged && pulled > mTouchSlop && isContentAtTop()) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged && !mOptions.refreshOnUp && pulled >= needed) {
                    mIsBeingDragged = false;
                    startRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged && mOptions.refreshOnUp && pulled >= needed) {
                    startRefresh();
                }
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return true;
    }

    private boolean canPull() {
        return mPullable && mListener != null && !mRefreshing;
    }

    private void startRefresh() {
        setRefreshing(true);
        mListener.onRefreshStarted(this);
    }

    private boolean isContentAtTop() {
        return !canScrollUp(this);
    }

    /**
     * True if a list in the view's tree is scrolled away from its top: its first visible position
     * is past 0, or its first child's top is above the list's top padding.
     */
    private static boolean canScrollUp(View view) {
        // Only lists are checked here, so a ScrollView or WebView scrolled down still reads as at
        // its top in this stub. The library checks those views through its own view delegates.
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
