/*
 * Draws a pinned day header over the list after the rows are drawn. The adapter supplies the
 * header for the first visible position, and the header is measured and laid out by hand. It is
 * then painted at the top, or pushed above it when the next row begins another day.
 */
package de.cybevo.hwr.timetabel.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import de.cybevo.hwr.timetabel.viewadapters.StickySubjectAdapter;

/**
 * ListView that keeps the day header of its top row drawn at its top. The next day's header
 * pushes it up when it reaches it.
 */
public class StickyCardListView extends ListView {

	private View mHeader;

	public StickyCardListView(Context context) {
		super(context);
	}

	public StickyCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyCardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (!(getAdapter() instanceof StickySubjectAdapter) || getChildCount() == 0) {
			return;
		}
		StickySubjectAdapter adapter = (StickySubjectAdapter) getAdapter();
		int first = getFirstVisiblePosition();

		// Passes the last header back as the view to reuse, in the manner of getView's
		// convertView.
		mHeader = adapter.getHeaderView(first, mHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mHeader.getMeasuredHeight();
		mHeader.layout(0, 0, width, height);

		// The row below the top one starts a new day: its header pushes the sticky one up.
		int top = getPaddingTop();
		if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.isFirstOfDay(first + 1)) {
			// Example: top padding 0, header height 40 and the second row's top at 30 give top =
			// min(0, -10) = -10, so the header's bottom touches that row.
			top = Math.min(top, getChildAt(1).getTop() - height);
		}

		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		mHeader.draw(canvas);
		canvas.restore();
	}
}
