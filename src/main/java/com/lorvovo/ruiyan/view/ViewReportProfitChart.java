/*
 * Draws an animated percentage line chart that reveals one more point on each frame. SetInfo
 * stores the labels and data and derives pixel scales from the layout params, so the view needs
 * layout params before SetInfo is called. Each onDraw draws the first j points, their connecting
 * lines, value text and ringed dots, then posts a message 20 ms later. That message invalidates
 * while j × XScale is below the width, and it increments j.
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

public class ViewReportProfitChart extends View {
	public String[] XLabel;
	public String[] YLabel;
	public String[] Data;
	public int XPoint;
	public int YPoint;
	public int XScale;
	public int YScale;
	public int XLength;
	public int YLength;
	public int radius;
	int y;
	public ViewReportProfitChart(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewReportProfitChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewReportProfitChart(Context context) {
		super(context);
	}

	private void init() {
		j = 0;
		XLength = this.getLayoutParams().width;
		// Points are spaced evenly; for example, a 600 px width with 6 labels gives 100 px per
		// point.
		XScale = this.getLayoutParams().width / XLabel.length;
		YLength = this.getLayoutParams().height;
		// The height is split into 10 bands, and YCoord maps one YLabel[1] step to one band.
		YScale = this.getLayoutParams().height / 10;
		radius = displayTool.inflateWidthPixels(10);
		XPoint = displayTool.inflateWidthPixels(10);
		// YPoint is negative, so subtracting it in YCoord lifts every point by 15 scaled pixels.
		YPoint = -displayTool.inflateWidthPixels(15);
	}

	public void SetInfo(String[] XLabels, String[] YLabels, String[] AllData) {
		XLabel = XLabels;
		YLabel = YLabels;
		Data = AllData;
		init();
	}

	int j = 0;
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Once j × XScale reaches XLength, no invalidate is issued, so no onDraw runs and no
			// further message is posted; the reveal stops.
			if (j * XScale < XLength)
				invalidate();
			j++;
		}
	};
	/**
	 * The scaler is built while the fields initialize, from the screen size held in ActivityBase.
	 */
	DisplayTool displayTool = DisplayTool.getInstance(getContext(), ActivityBase.width, ActivityBase.height);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(0xff1db4ec);
		paint.setStrokeWidth(displayTool.inflateHeightPixels(10));

		Paint Word = new Paint();
		Word.setAntiAlias(true);
		Word.setColor(0xff1db4ec);
		Word.setTextSize(displayTool.inflateWidthPixels(31));

		Paint circle = new Paint();
		circle.setStyle(Paint.Style.STROKE);
		circle.setAntiAlias(true);
		circle.setColor(0xff1db4ec);
		circle.setStrokeWidth(displayTool.inflateHeightPixels(10));

		Paint circle1 = new Paint();
		circle1.setStyle(Paint.Style.STROKE);
		circle1.setAntiAlias(true);
		circle1.setColor(0xffffffff);
		circle1.setStrokeWidth(displayTool.inflateHeightPixels(5));

		// j can exceed the data length, and out-of-range reads then fall into the catch blocks and
		// draw nothing.
		for (int i = 0; i < j; i++) {
			if(i > 0){
				 try{
					 // -999 marks a value that is not an integer, and no line is drawn to or from
					 // it.
					 if (YCoord(Data[i - 1]) != -999 && YCoord(Data[i]) != -999){
						 canvas.drawLine(XPoint + (i - 1) * XScale,
									YLength - YCoord(Data[i - 1]), XPoint + XScale * i,
									YLength - YCoord(Data[i]), paint);
					}
				 }catch(Exception ex){
					 
				 }
			}	
			
			try{
				canvas.drawText(Data[i] + "%", XPoint + XScale * i, YLength
						- YCoord(Data[i]) - 20, Word);
				canvas.drawCircle(XPoint + XScale * i, YLength - YCoord(Data[i]),
						radius, circle);
				// A thinner white ring is drawn over the blue one, at the same radius.
				canvas.drawCircle(XPoint + XScale * i, YLength - YCoord(Data[i]),
						radius, circle1);
			}catch(Exception ex){
			}
			
		}
		// Every draw, including redraws triggered from outside, schedules the next step.
		h.sendEmptyMessageDelayed(0, 20);
	}

	private int YCoord(String value) {
		try {
			y = Integer.parseInt(value);
		} catch (Exception e) {
			return -999;
		}
		try {
			// For example, value 40 with YScale 30 and YLabel[1] "10" gives 120 plus the 15 px
			// lift. If YLabel[1] is missing, not a number, or zero, the raw value is returned.
			y = y * YScale / Integer.parseInt(YLabel[1])- YPoint;
		} catch (Exception e) {
		}
		return y;
	}
}
