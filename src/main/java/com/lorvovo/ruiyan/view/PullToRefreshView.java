package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list: pulling down at its top refreshes it, pulling up at its bottom loads more. A
 * header / footer text shows while either runs, and the fail text stands in for an empty list.
 */
public class PullToRefreshView extends LinearLayout {
	private AbsListView mList;
	private TextView tv_header, tv_footer, tv_fail;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private boolean mFoot = true;
	private boolean mRefreshing;
	private boolean mStarted; // this drag has started its refresh
	private float mY;
	private int mSlop;
	private int mPull;
	private CharSequence mLastUpdated = "";

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A pull must pass a twelfth of the screen height to start a refresh, for example 160 px
		// on a 1920 px screen.
		mPull = getResources().getDisplayMetrics().heightPixels / 12;
		tv_header = text(LayoutParams.WRAP_CONTENT, 0);
		// Height 0 with weight 1 lets the fail text share the leftover room with the list.
		tv_fail = text(0, 1);
		tv_fail.setText("暂时没有数据哦");
		tv_footer = text(LayoutParams.WRAP_CONTENT, 0);
		tv_footer.setText("正在加载...");
	}

	private TextView text(int height, float weight) {
		TextView tv = new TextView(getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
		tv.setTextColor(0xFF888888);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(View.GONE);
		// Calls super so the override below is bypassed, and -1 appends. The order is header,
		// fail, footer, and the list later goes in at index 1, giving header, list, fail, footer.
		super.addView(tv, -1, new LayoutParams(LayoutParams.MATCH_PARENT, height, weight));
		return tv;
	}

	/** The list goes between the header and the fail / footer texts and takes the room left. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof AbsListView) {
			mList = (AbsListView) child;
			// The list's own params are replaced so it fills the room between the texts. Only the
			// last AbsListView added is followed.
			super.addView(child, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once pull returns true, the parent takes the gesture from the list and onTouchEvent
		// follows it.
		return pull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull(ev);
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	/**
	 * Follows one drag; true once it is a pull (beyond the touch slop, down at the list's top or up
	 * at its bottom). A pull longer than mPull starts the refresh, once a drag.
	 */
	private boolean pull(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mY = ev.getY();
			mStarted = false;
			return false;
		}
		// Positive when the finger has moved down from where it touched.
		float dy = ev.getY() - mY;
		// One refresh at a time and at most one per drag. A cancel never starts one.
		if (mRefreshing || mStarted || ev.getAction() == MotionEvent.ACTION_CANCEL)
			return false;
		// canScrollList(-1) false means the list is at its top. Without a list every downward drag
		// counts.
		if (dy > mSlop && (mList == null || !mList.canScrollList(-1))) {
			if (dy > mPull && mHeaderListener != null) {
				mRefreshing = mStarted = true;
				// The last-updated text goes on a second line only when it is not empty.
				tv_header.setText(mLastUpdated.length() == 0 ? "正在刷新..." : "正在刷新...\n" + mLastUpdated);
				tv_header.setVisibility(View.VISIBLE);
				mHeaderListener.onHeaderRefresh(this);
			}
			return true;
		}
		// Pulling up also needs setFoot not to have turned it off. canScrollList(1) false means
		// the list is at its bottom.
		if (-dy > mSlop && mFoot && (mList == null || !mList.canScrollList(1))) {
			if (-dy > mPull && mFooterListener != null) {
				mRefreshing = mStarted = true;
				tv_footer.setVisibility(View.VISIBLE);
				mFooterListener.onFooterRefresh(this);
			}
			return true;
		}
		return false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/** Ends the pull-down refresh; lastUpdated is shown under the header text next time. */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Must not be null, because the next pull calls length on it.
		mLastUpdated = lastUpdated;
		tv_header.setVisibility(View.GONE);
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		tv_footer.setVisibility(View.GONE);
		mRefreshing = false;
	}

	/** Callers pass true right after starting the next page's request and false once it is in. */
	public void onFooterRefreshComplete(boolean loading) {
		onFooterRefreshComplete();
	}

	/** Shows the fail text in place of the list while the list's adapter is empty. */
	public void showErrorPage() {
		// Needs the list to have been added first. The list then shows or hides the fail text as
		// its adapter fills or empties.
		mList.setEmptyView(tv_fail);
	}

	public void setTv_fail(String text) {
		tv_fail.setText(text);
	}

	/** false: no pulling up. */
	public void setFoot(boolean foot) {
		mFoot = foot;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
