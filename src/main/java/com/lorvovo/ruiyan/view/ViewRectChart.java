/*
 * A LinearLayout bar whose measured height comes from init and whose width takes whatever size the
 * parent offers. On its first layout pass it slides up from one bar height below into place over
 * one second. When that slide ends it calls onStop on the registered OnBeginListener. The isDone
 * flag limits the slide to one run per instance, and this class calls only onStop, never onStart.
 */
package com.lorvovo.ruiyan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 
 * @ClassName: ViewRectChart
 * @Description: 实现柱状图方法
 */
public class ViewRectChart extends LinearLayout {
	Canvas canvas;
	float scale; //缩小比例
	int height = 188; //柱状图高度
	int mWidth; //容器宽度
	int color=0xfffedbdb; //容器背景色
	private OnBeginListener onBeginListener;
	boolean isDone;
	public ViewRectChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this XML constructor sets the pink background; the plain constructor keeps the
		// default.
		setBackgroundColor(color);
	}
	public ViewRectChart(Context context) {
		super(context);
	}
	
	/**
	 * The stored height is the argument times scale, truncated to an int; for example, 50 with
	 * scale 1.2 gives 60.
	 */
	public void init(int height,float scale){
		this.height = height;
		this.scale = scale;
		this.height = (int) (height*scale);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The height is used whatever the spec mode, and it stays 188 if init is never called.
		setMeasuredDimension(mWidth, height);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout can run many times, so the flag stops the bar from restarting its slide on each
		// pass.
		if(!isDone){
			//注意TranslateAnimation参数的坐标，这里主要在Y轴上
			TranslateAnimation animation = new TranslateAnimation(0, 0, height,
					0);
			//动画结束后不保留最终状态
	        animation.setFillAfter(false);  
	        // With fill-before set, the bar is drawn at the start offset until the animation
	        // begins.
	        animation.setFillBefore(true);  
	        animation.setDuration(1000);
	        //开启动画
	        startAnimation(animation);
	        //动画监听事件
	        animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if(onBeginListener!=null){
						onBeginListener.onStop(ViewRectChart.this);
					}
				}
			});
	        // The flag is set as soon as the animation starts, not when it ends.
	        isDone=true;
		}
	}
	/**
	 * 设置动画开始和结束的监听事件
	 * @param onBeginListener
	 */
	public void setOnBeginListener(OnBeginListener onBeginListener){
		this.onBeginListener = onBeginListener;
	}
	/**
	 * 
	 * @ClassName: OnBeginListener
	 * @Description: 动画开始和结束的监听接口，在这里主要是对于动画结束后执行预想的方法操作
	 */
	public interface OnBeginListener{
		/**
		 * 动画开始时调用
		 */
		public void onStart(View view);
		/**
		 * 动画结束时调用
		 */
		public void onStop(View view);
	}
}
