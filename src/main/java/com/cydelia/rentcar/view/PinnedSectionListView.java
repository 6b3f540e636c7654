/*
 * Draws a copy of the nearest section header at or above the first visible row, pinned over the
 * top of the list. It runs after the list has drawn its own children. dispatchDraw searches back
 * from the first visible position for a row whose view type the adapter marks as pinned, and gets
 * that header's view from the adapter. It sizes the view to the list's inner width and draws it
 * under the top padding, pushed up when the next header row reaches it, with an optional gradient
 * shadow below. The header view and its type are kept between frames so the adapter can reuse the
 * view.
 */
package com.cydelia.rentcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws the section header of the first visible row pinned at its top. The
 * pinned header is drawn only; taps go to the row beneath it.
 */
public class PinnedSectionListView extends ListView {
	private static final int SHADOW_HEIGHT_DP = 6;

	/** An adapter whose view types tell which rows are section headers. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private boolean shadowVisible = true;
	private GradientDrawable shadow;
	/**
	 * The header view from the last draw; it is handed back to the adapter as convertView only
	 * when the new header's view type equals pinnedViewType.
	 */
	private View pinnedView;
	private int pinnedViewType = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter pinned = (PinnedSectionListAdapter) adapter;
		int first = getFirstVisiblePosition();
		int section = -1;
		// Walks back from the first visible row to the nearest header row; the p < getCount()
		// check skips positions the adapter no longer holds.
		for (int p = first; p >= 0; p--) {
			if (p < pinned.getCount() && pinned.isItemViewTypePinned(pinned.getItemViewType(p))) {
				section = p;
				break;
			}
		}
		// The header itself sits at the top unscrolled: nothing to pin.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
			return;
		}
		int type = pinned.getItemViewType(section);
		View view = pinned.getView(section, type == pinnedViewType ? pinnedView : null, this);
		pinnedView = view;
		pinnedViewType = type;
		// Inner width without horizontal padding; the view is laid out at (0,0) and the padding is
		// applied later by translating the canvas.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());

		// The next header pushes the pinned one up.
		int offset = 0;
		// Only the first header among the visible rows below the top one matters. For example,
		// with a pinned view 40 px tall and that row's top at 25 px, offset is 25 - 40 = -15, so
		// the pinned header is drawn 15 px higher.
		for (int i = 1; i < getChildCount(); i++) {
			int pos = first + i;
			if (pos < pinned.getCount() && pinned.isItemViewTypePinned(pinned.getItemViewType(pos))) {
				int top = getChildAt(i).getTop();
				if (top < view.getMeasuredHeight()) {
					offset = top - view.getMeasuredHeight();
				}
				break;
			}
		}
		// Saves the canvas so the translation below does not reach anything drawn after this
		// method.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		view.draw(canvas);
		if (shadowVisible) {
			if (shadow == null) {
				shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { 0x40000000, 0x00000000 });
			}
			// Converts dp to pixels and truncates, e.g. at density 1.5 the shadow is (int) 9.0 = 9
			// px tall, drawn just below the header.
			int h = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
			shadow.setBounds(0, view.getMeasuredHeight(), width, view.getMeasuredHeight() + h);
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}
