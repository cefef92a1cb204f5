package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ViewBigPieChart extends TextView {
	private OnBeginListener onBeginListener;
	 int sizeP = 0;
	 private int size1 = 0;
	public ViewBigPieChart(Context context) {
		super(context);
	}

	public ViewBigPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewBigPieChart(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs , defStyle);
	}
	public void init(int size){
		sizeP = 0;
		this.size1 = size;
		this.setGravity(Gravity.CENTER);
		invalidate(); // a finished pie draws no more, so the new count starts with this frame
	}
	@Override
	protected void onDraw(Canvas canvas) {		
		// getWidth()-getWidth() is 0, so the bounds are a width-by-width square from the origin.
		RectF rectF = new RectF(getWidth()-getWidth(),getWidth()-getWidth(), getWidth(),getWidth());//圆   
		Paint p2 = new Paint();
		p2.setAntiAlias(true);//去锯齿
		p2.setStyle(Style.FILL_AND_STROKE);//充满
		p2.setColor(0xffff9f8c);//设置画笔颜色
		
		canvas.drawArc(
				rectF,
				0,
				(int)(sizeP*3.6),
				//把圆分为100份,sizep/100就是所占份数,360*份数,就是扇形角度大小
				true, p2);
		
		canvas.save();
		canvas.restore();
		
		// Each draw schedules a tick 10 ms later, so the drawing animates itself until a tick
		// finds sizeP at size1 and already shown, and so draws nothing more.
		h.sendEmptyMessageDelayed(0, 10);
		
		super.onDraw(canvas);
	}

	private Handler h = new Handler() {
		@Override
		
		
		public void handleMessage(Message msg) {
			// Advances sizeP by 1 per tick until size1. The text is set only when it changes, as
			// setting it redraws the view; once done, the else branch calls onStop.
			if (!getText().toString().equals(sizeP+""))
				setText(sizeP+"");
			if(sizeP<size1){
				sizeP++;
				invalidate();				
			}
			else {
				//完成后回调
				if (onBeginListener!=null) {
					onBeginListener.onStop(ViewBigPieChart.this);
				}


			}
		}
	};
	
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			//开始触摸
			if (onBeginListener!=null) 
				onBeginListener.onStart(this);
			// Each press restarts from 0 and adds another message chain alongside the one driven
			// by onDraw.
			sizeP = 0;
			h.sendEmptyMessageDelayed(0, 20);
		}
		return super.onTouchEvent(event);
	}
	
	public interface OnBeginListener{
		void onStart(View view);
		void onStop(View view);
	}

	public void setOnBeginListener(OnBeginListener onBeginListener) {
		this.onBeginListener = onBeginListener;
	}
	
}
