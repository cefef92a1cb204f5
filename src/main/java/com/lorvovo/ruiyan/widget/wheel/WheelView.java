/*
 * Draws a vertical picker of an ArrayWheelAdapter's item texts, visibleItems rows tall, with the
 * current item in black in the middle row between two divider lines. Vertical drags are turned
 * into whole-row steps that go through setCurrentItem. That method clamps the index and notifies
 * every added listener. setViewAdapter must come before setCurrentItem or a drag, since both read
 * the adapter's count.
 */
package com.lorvovo.ruiyan.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item in the middle row, its neighbours above and below; dragging
 * moves one item per row height and tells the changing listeners.
 */
public class WheelView extends View {
	/**
	 * Used only to ask for a preferred height; drawing and dragging use the real row height
	 * getHeight() / visibleItems.
	 */
	private static final int ITEM_HEIGHT = 100;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Out-of-range indexes go to the nearest end. */
	public void setCurrentItem(int index) {
		// Example with 7 items: 9 becomes 6 and -2 becomes 0; an empty adapter gives max(0, -1) =
		// 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners fire only on a real change, so a step clamped back onto the current item is
		// silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners)
				l.onChanged(this, old, index);
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems × 100 px (500 by default), but resolveSize lets an exact spec, or
		// a smaller at-most spec, win.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * ITEM_HEIGHT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight() / visibleItems;
		int center = getHeight() / 2;
		paint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		if (adapter == null)
			return;
		paint.setTextSize(h / 2);
		// visibleItems 5 gives offsets -2..2. An even count such as 4 also gives -2..2, so five
		// rows are drawn into four slots.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
				// The baseline sits a quarter row below the row centre, which roughly centres text
				// that is half a row high.
				canvas.drawText(adapter.getItemText(index), getWidth() / 2, center + i * h + h / 4, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && adapter != null) {
			int h = getHeight() / visibleItems;
			// Moving the finger up makes the difference positive, so the wheel advances. The cast
			// truncates toward zero: with 100 px rows a 150 px drag is one step.
			int steps = (int) ((lastY - event.getY()) / h);
			if (steps != 0) {
				// lastY moves only by whole rows, so the leftover 50 px of that example counts
				// toward the next step.
				lastY -= steps * h;
				setCurrentItem(currentItem + steps);
			}
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}
}
