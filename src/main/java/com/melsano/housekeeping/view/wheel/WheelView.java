/*
 * Custom-drawn vertical picker: the current item is drawn bold between two lines at the center,
 * with grey neighbours above and below. Dragging shifts drawing by scrollOffset. Each full item
 * height of offset moves currentItem by one and folds the offset back. On release the wheel snaps
 * to the nearest item, moves further on a fling, or selects the item a tap lands on. Every change
 * goes through setCurrentItem, which notifies the listeners.
 */
package com.melsano.housekeeping.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择，松手后停在某一项，点击上下的项也可选中
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	/**
	 * Number of item slots the measured height is built from.
	 */
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private TextPaint itemPaint;
	private TextPaint currentPaint;
	private Paint linePaint;
	/**
	 * The slot height is 2.2 times the text size: 18sp at scale 2.0 is 36px, so slots are 79px.
	 */
	private int itemHeight;

	// 拖动时当前项偏离中间的距离
	private float scrollOffset;
	private float lastY;
	private float moveDistance;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint = new TextPaint(itemPaint);
		currentPaint.setColor(0xFF222222);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		linePaint = new Paint();
		linePaint.setColor(0xFFFF8800);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		itemHeight = (int) (textSize * 2.2f);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// Four times the system minimum, so only firm flicks add extra items.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = getItemsCount();
		// Clamps the current item into the new list, where an empty list gives 0. Listeners are
		// not told of this change.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，位置改变时通知监听
	 */
	public void setCurrentItem(int index) {
		// Out-of-range indices are ignored, including every index while no adapter is set.
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			// Iterates over a copy so a listener can add listeners during the callback.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			width = Math.max(width, (int) currentPaint.measureText(viewAdapter.getItemText(i).toString()));
		}
		// The width fits the widest item in bold, plus one slot height of margin.
		width += itemHeight + getPaddingLeft() + getPaddingRight();
		// Example: 5 visible slots of 79px with no padding measure 395px tall.
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float centerX = (left + right) / 2f;
		float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
		float half = itemHeight / 2f;
		canvas.drawLine(left, centerY - half, right, centerY - half, linePaint);
		canvas.drawLine(left, centerY + half, right, centerY + half, linePaint);
		int count = getItemsCount();
		// Paints one extra item beyond each visible half so items sliding in during a drag are
		// already drawn. With 5 visible items, range is 3.
		int range = visibleItems / 2 + 1;
		// Text is ellipsized to the inner width minus half a slot.
		float textWidth = Math.max(0, right - left - itemHeight / 2);
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			TextPaint paint = i == 0 ? currentPaint : itemPaint;
			CharSequence text = TextUtils.ellipsize(viewAdapter.getItemText(index), paint, textWidth, TextUtils.TruncateAt.END);
			float y = centerY + i * itemHeight + scrollOffset;
			// Subtracting half of ascent plus descent centers the glyphs vertically on y.
			canvas.drawText(text.toString(), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getItemsCount();
		if (!isEnabled() || count == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops parents such as scroll views from taking the drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastY = event.getY();
			moveDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			moveDistance += Math.abs(dy);
			scrollOffset += dy;
			// 向下拖出上一项，向上拖出下一项
			while (scrollOffset >= itemHeight && currentItem > 0) {
				// Example: with 79px slots, an offset of 170 steps back twice, leaving 12.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset <= -itemHeight && currentItem < count - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// 到头时最多拉出半项
			if (currentItem == 0 && scrollOffset > itemHeight / 2) {
				// Integer division truncates, so 79px slots allow at most 39px of overpull.
				scrollOffset = itemHeight / 2;
			}
			if (currentItem == count - 1 && scrollOffset < -itemHeight / 2) {
				scrollOffset = -itemHeight / 2;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = currentItem;
			// A tap is an UP whose total path stayed under touch slop.
			if (moveDistance < touchSlop && event.getAction() == MotionEvent.ACTION_UP) {
				// 点击上下的项
				float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
				// With 79px slots, a tap 160px below center gives round(2.03) = 2 items down.
				target += Math.round((event.getY() - centerY) / itemHeight);
			} else {
				// A leftover offset over half a slot counts as one more step: an offset of 50 with
				// 79px slots moves back one item.
				target -= Math.round(scrollOffset / itemHeight);
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					// Velocity is in px per second. Every 6 slot heights per second adds one item:
					// 1500px/s downward with 79px slots moves 3 items toward the start.
					target -= (int) (velocity / (itemHeight * 6));
				}
			}
			velocityTracker.recycle();
			velocityTracker = null;
			scrollOffset = 0;
			// Clamped into range. setCurrentItem notifies only when the final index differs.
			setCurrentItem(Math.max(0, Math.min(count - 1, target)));
			invalidate();
			break;
		}
		return true;
	}
}
