/*
 * Animates a line of ringed points that appears one point at a time. SetInfo stores labels and
 * data and runs init, which sizes the axes from the view's layout params and resets the visible
 * count j to 0. Each onDraw draws the first j points and queues a message 20 ms later; the handler
 * redraws and increments j until the points span XLength.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.DisplayTool;

public class ViewDataComparisonChart extends View {
	// X,Y坐标
	public          int XPoint;
	public      int YPoint;
	// X,Y的刻度长度
	public          int XScale;
	public          int YScale;
	// X,Y轴的长度
	public          int XLength;
	public          int YLength;
	int color;
	int y;
	int j = 0;
	public int radius;

	public String[] XLabel;
	public String[] YLabel;
	public String[] Data;

	public ViewDataComparisonChart(Context context) {
		super(context);
	}

	public ViewDataComparisonChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewDataComparisonChart(Context context, AttributeSet attrs,
							 int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		j = 0;
		// Needs layout params with exact pixel sizes: MATCH_PARENT and WRAP_CONTENT are negative
		// constants and would give negative lengths here.
		XLength = getLayoutParams().width;
		XScale = getLayoutParams().width / XLabel.length;
		YLength = getLayoutParams().height;
		YScale = getLayoutParams().height / 10;
		radius = displayTool.inflateWidthPixels(10);
		// X,Y坐标
		XPoint = displayTool.inflateWidthPixels(10);

	}

	public void SetInfo(String[] aXLabel, String[] aYLabel, String[] mData,int color) {
		XLabel = aXLabel;
		YLabel = aYLabel;
		Data = mData;
		this.color = color;
		init();
	}

	DisplayTool displayTool = DisplayTool.getInstance(getContext(), ActivityBase.width, ActivityBase.height);

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(displayTool.inflateHeightPixels(7));

		Paint circle = new Paint();
		circle.setStyle(Paint.Style.STROKE);
		circle.setAntiAlias(true);
		circle.setColor(color);
		circle.setStrokeWidth(displayTool.inflateHeightPixels(7));

		Paint circle1 = new Paint();
		circle1.setStyle(Paint.Style.STROKE);
		circle1.setAntiAlias(true);
		circle1.setColor(0xffffffff);
		circle1.setStrokeWidth(displayTool.inflateHeightPixels(5));
		// Each point draws a coloured ring, then a narrower white ring at the same radius, leaving
		// a coloured edge around white.
		for (int i = 0; i < j; i++) {
			try {
				if(i>0){
					if(YCoord(Data[i-1]) != -999 && YCoord(Data[i]) != -999) {
						canvas.drawLine(XPoint + (i - 1) * XScale, YLength - YCoord(Data[i - 1]),
								XPoint + XScale * i, YLength - YCoord(Data[i]), paint);
					}
				}
				canvas.drawCircle(XPoint + XScale * i,
						(YLength -YCoord(Data[i])), radius, circle);
				canvas.drawCircle(XPoint + XScale * i,
						(YLength -YCoord(Data[i])), radius, circle1);

			} catch (Exception e) {
			}

		}// for>>end
		h.sendEmptyMessageDelayed(0, 20);
	}

	/**
	 * Returns a height above the bottom, which onDraw subtracts from YLength. Example: YScale 50,
	 * YLabel[1] "10", value 30 and YPoint 0 give 150, drawn at 500 - 150 = 350 when YLength is
	 * 500; a non-integer value gives -999.
	 */
	private int YCoord(String y0) {
		int i = -999;
		try {
			y = Integer.parseInt(y0);
		} catch (Exception e) {
			return i;
		}
		try {
			 y = y* YScale / Integer.parseInt(YLabel[1]) - YPoint;
		}
		catch (Exception e) {
		}
		i = y;
		return i;
	}

	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: XLength 600 with 6 labels gives XScale 100; ticks redraw while j is 0 to 5,
			// so the last draw shows all 6 points, and at j 6 no redraw follows, which ends the
			// loop.
			if (j * XScale < XLength) {
				invalidate();
			}
			j++;
		}
	};
}
