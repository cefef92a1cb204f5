/*
 * Shows a three-page swipe guide of full-background pages with a row of dot indicators, and moves
 * to the login screen when the user flings left on the last page. Every touch goes first to a
 * GestureDetector through dispatchTouchEvent. onPageSelected keeps current_index in step with the
 * pager so that onFling can tell when the last page is showing.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterViewPager;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PageViewControl;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends ActivityBase implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener
{

	ViewPager viewpager;
	AdapterViewPager adapter;
	PageViewControl pageview;
	int current_index;
	/**
	 * Each entry yields one page and one dot, since both loops in init run over this array's
	 * length.
	 */
	int[] iv_src =
	{ R.drawable.bk_guide1, R.drawable.bk_guide2, R.drawable.bk_guide3 };
	List<View> list = new ArrayList<View>();
	boolean misScrolled;
	/**
	 * The distance is in touch-coordinate pixels, and the velocity is in pixels per second as
	 * reported by the detector.
	 */
	int fling_min_distance = 100;
	int fling_min_velocity = 200;
	GestureDetector gd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_guide,width,height);
		setContentView(view);
		init();
	}

	private void init()
	{
		gd = new GestureDetector(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOnPageChangeListener(this);

		pageview = (PageViewControl) findViewById(R.id.pageControl);
		LinearLayout iv;
		for (int i = 0; i < iv_src.length; i++)
		{
			iv = new LinearLayout(this);
			iv.setBackgroundResource(iv_src[i]);
			list.add(iv);
		}
		adapter = new AdapterViewPager(list);
		viewpager.setAdapter(adapter);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 20px left margin spaces the dots; the first dot starts white to mark page 0.
		lp.setMargins(20, 0, 0, 0);
		for (int i = 0; i < iv_src.length; i++)
		{
			ImageView iv_point = new ImageView(this);
			if (i == 0)
			{
				iv_point.setImageResource(R.drawable.point_white);
				iv_point.setLayoutParams(lp);
			} else
			{
				iv_point.setImageResource(R.drawable.point_gray);
				iv_point.setLayoutParams(lp);
			}
			pageview.addView(iv_point);

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// The dot control receives both the new position and the page count.
		pageview.screenChange(position, iv_src.length);
		current_index = position;

	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// 当到最后一页时，向左滑动
		if (current_index == 2 && (e1.getX() - e2.getX()) > fling_min_distance
				&& (Math.abs(velocityX) > fling_min_velocity))
		{
			// The guide is finished after starting login, so back does not return to it.
			intentTo(ActivityLogin.class);
			finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every handler here returns false, so events normally fall through to super and the pager
		// still swipes.
		if (gd.onTouchEvent(ev))
		{
			return true;
		} else
		{
			return super.dispatchTouchEvent(ev);
		}

	}

}
