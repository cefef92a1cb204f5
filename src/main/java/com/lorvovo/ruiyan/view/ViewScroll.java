/*
 * A ScrollView that decides, during each gesture, whether a drag belongs to it or to its children.
 * Touch state resets on down, up and cancel. Once movement passes the touch slop, the gesture is
 * classified as vertical, which the ScrollView intercepts, or horizontal, which is left to the
 * children. The classification then holds until the gesture ends. Every down event is also
 * reported to the OnScrollerListener.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 
 * @ClassName: ViewScroll
 * @Description: 图和数据共同滑动效果类
 */
public class ViewScroll extends ScrollView {

	private Scroller mScroller;

	private static final int INVALID_SCREEN = -1;

	/**
	 * The velocity at which a fling gesture will cause us to snap to the next
	 * screen
	 */
	private static final int SNAP_VELOCITY_DIP_PER_SECOND = 600;

	private int mDensityAdjustedSnapVelocity;

	private boolean mFirstLayout = true;

	private int mCurrentScreen;
	private int mNextScreen = INVALID_SCREEN;

	private float mLastMotionX;
	private float mLastMotionY;

	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_VERTICAL_SCROLLING = -1;
	private final static int TOUCH_STATE_HORIZONTAL_SCROLLING = 1;

	private int mTouchState = TOUCH_STATE_REST;

	private int mTouchSlop;
	private int mMaximumVelocity;

	private static final int VELOCITY_UNIT_PIXELS_PER_SECOND = 1000;

	private static final int FRACTION_OF_SCREEN_WIDTH_FOR_SWIPE = 4;
	
	private static final int ANIMATION_SCREEN_SET_DURATION_MILLIS = 500;

	private VelocityTracker mVelocityTracker;
	private int mLastSeenLayoutWidth = -1;
	
	
	public ViewScroll(Context context) {
		super(context);
		init();

	}

	public ViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}


	private void init() {
		try{
			mScroller = new Scroller(getContext());
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(displayMetrics);
			// This converts dip to pixels; for example, density 2 gives 1200 px/s.
			mDensityAdjustedSnapVelocity = (int) (displayMetrics.density * SNAP_VELOCITY_DIP_PER_SECOND);
			
			final ViewConfiguration configuration = ViewConfiguration.get(getContext());
			mTouchSlop = configuration.getScaledTouchSlop();
			mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	
	}
	
	public interface OnScrollerListener{
		void onScroller();
	}
	
	private OnScrollerListener onScrollerListener;
	public void setOnScrollerListener(OnScrollerListener onScrollerListener) {
		this.onScrollerListener = onScrollerListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept =false;
		// The action is not masked, so secondary-pointer events match no case and return false.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Remember location of down touch
			mTouchState=TOUCH_STATE_REST;
			mLastMotionY = ev.getY();
			mLastMotionX = ev.getX();
			// The listener fires on every down, before it is known which way the finger will move.
			if(onScrollerListener!=null){
				onScrollerListener.onScroller();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once classified, the direction is kept until up or cancel, so a gesture that curves
			// later cannot switch owners.
			if (mTouchState == TOUCH_STATE_HORIZONTAL_SCROLLING) {
				// Already scrolling horizontally; leave the event to the children
				intercept = false;
				break;
			} else if (mTouchState == TOUCH_STATE_VERTICAL_SCROLLING) {
				intercept = true;
				break;
			}
			
			final float x = ev.getX();
			int xDiff = (int) Math.abs(x - mLastMotionX);
			boolean xMoved = xDiff > mTouchSlop;

			final float y = ev.getY();
			int yDiff = (int) Math.abs(y - mLastMotionY);
			boolean yMoved = yDiff > mTouchSlop;

			if (xMoved) {
				// Ties go horizontal; for example, xDiff 10 and yDiff 10 with slop 8 mark the
				// gesture horizontal, and the vertical test below then fails.
				if(xDiff>=yDiff){
					mTouchState = TOUCH_STATE_HORIZONTAL_SCROLLING;
				}
				// The reference point moves only after the slop is passed, so small moves
				// accumulate against the down position.
				mLastMotionX = x;
			}

			if (yMoved) {
				if (yDiff > xDiff) {
					mTouchState = TOUCH_STATE_VERTICAL_SCROLLING;
				}
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag
			mTouchState = TOUCH_STATE_REST;
			intercept = false;
			break;
		}
		Log.i("MultiScroll-->",intercept+"");
		return intercept;
	}

}
