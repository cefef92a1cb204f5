/*
 * Draws a filled line chart: horizontal grid lines with Y labels, then one tick per X slot, with a
 * segment and a translucent area beneath it between neighbouring parseable values. SetInfo stores
 * the labels, data and per-point tags and runs init to size the axes through displayTool. onDraw
 * then rebuilds list with each slot's x, y and tag, and onTouchEvent matches a touch's x against
 * list to notify the listener.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.DisplayTool;

import java.util.ArrayList;
import java.util.List;

public class ViewChart extends View {
	// X,Y坐标
	public  int XPoint = 40;
	public  int YPoint = 260;
	// X,Y的刻度长度
	public  int XScale = 55;
	public  int YScale = 40;
	// X,Y轴的长度
	public  int XLength = 380;
	public  int YLength = 240;
	public int radius = 5;

	public String[] XLabel;
	public String[] YLabel;
	public String[] Data;
	public String Title; // 标题
	private String[] tag;

	/**
	 * Touch targets from the latest onDraw, one per slot that drew without an exception.
	 */
	public List<ChartData>  list = new ArrayList<>();
	public ViewChart(Context context) {
		super(context);
	}

	public ViewChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 DisplayTool displayTool = DisplayTool.getInstance(getContext(), ActivityBase.width, ActivityBase.height);

	/**
	 * XLabel and YLabel must be set and non-null; an empty XLabel makes the XScale division throw.
	 */
	public void init() {
		XPoint = displayTool.inflateWidthPixels(10);
		XLength = displayTool.inflateWidthPixels(900);
		XScale = displayTool.inflateWidthPixels((900-XLength/20)/XLabel.length);
		YLength = displayTool.inflateHeightPixels(500);
		radius = displayTool.inflateWidthPixels(4);
		// The label count plus one splits 500 units. Example: 4 labels give a step of 100, and
		// YPoint sits one step above the 500 line.
		YScale = displayTool.inflateHeightPixels(500/(YLabel.length+1));
		YPoint = displayTool.inflateHeightPixels(500)- YScale;

	}

	public void SetInfo(String[] aXLabel, String[] aYLabel, String[] mData,String[] caseIdBp,
			String aTitle) {
		XLabel = aXLabel;
		YLabel = aYLabel;
		Data = mData;
		Title = aTitle; // 标题
		tag = caseIdBp;
		init();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(0xffff5b3b);
		paint.setStrokeWidth(this.getWidth()/200);

		Paint line = new Paint();
		line.setStyle(Paint.Style.STROKE);
		line.setAntiAlias(true);
		line.setColor(0x00000000);

		Paint line1 = new Paint();
		line1.setStyle(Paint.Style.STROKE);
		line1.setAntiAlias(true);
		line1.setColor(0xffe8ccca);
		line1.setStrokeWidth(displayTool.inflateHeightPixels(3));

		Paint Word = new Paint();
		Word.setStyle(Paint.Style.STROKE);
		Word.setAntiAlias(true);
		Word.setColor(0xff666666);
		Word.setTextSize(displayTool.inflateWidthPixels(33));

		Paint Word1 = new Paint();
		Word1.setStyle(Paint.Style.STROKE);
		Word1.setAntiAlias(true);
		Word1.setColor(0xff666666);
		Word1.setTextSize(displayTool.inflateWidthPixels(33));
		Paint fill = new Paint();
		fill.setAntiAlias(true);
		fill.setColor(0xfffac561);
		fill.setAlpha(100);
		fill.setStyle(Paint.Style.FILL_AND_STROKE);

		// One grid line per step while it fits in YLength. Example: YScale 100 and YLength 500
		// give five lines; with 4 labels, the fifth line's YLabel[4] throws and is skipped.
		for (int i = 0; YScale * i < YLength; i++) {
			canvas.drawLine(XPoint + XLength / 5, YPoint - YScale * i, XLength,
					YPoint - YScale * i, line1);
			try{
				canvas.drawText(YLabel[i], XPoint - displayTool.inflateWidthPixels(10),
						YPoint - YScale * i + 5, Word);
			}catch (Exception e){

			}

		}

		int i = 0;
		displayTool.inflateWidthPixels(20);

		// The line paint has zero alpha, so this axis stroke is not visible.
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, line);

		// The touch targets are the points of this draw only.
		list.clear();
		// Slot i is centred at XPoint + XScale * i + XLength / 5. Index errors from XLabel, Data
		// or tag are swallowed, so such a slot gets a tick but no point.
		for (; XScale * i < XLength-displayTool.inflateWidthPixels(70); i++) {
			canvas.drawLine(XPoint + XScale * i+XLength/5, YPoint, XPoint + XScale * i+XLength/5, YPoint - 5,
					paint);
			try {
				if(XLabel[i] != null && !XLabel[i].equals("") && i>0) {
					if(YCoord(Data[i-1]) != -999 && YCoord(Data[i]) != -999) {
						canvas.drawLine(XPoint + (i - 1) * XScale+XLength/5, YCoord(Data[i - 1]),
								XPoint + XScale * i+XLength/5, YCoord(Data[i]), paint);

						Path path = new Path();
						path.moveTo(XPoint + (i - 1) * XScale+XLength/5, YCoord(Data[i - 1]));// 此点为多边形的起点
						path.lineTo(XPoint + XScale * i+XLength/5, YCoord(Data[i]));
						path.lineTo( XPoint + XScale * i+XLength/5,YPoint -5);
						path.lineTo(XPoint + (i-1) * XScale+XLength/5,YPoint-5);
						path.close(); // 使这些点构成封闭的多边形
						canvas.drawPath(path, fill);
					}
				}
				// y is -999 when Data[i] does not parse.
				ChartData chartData = new ChartData();
						chartData.x = XPoint + XScale * i+XLength/5;
						chartData.y =YCoord(Data[i]);
				chartData.data = tag[i];
						list.add(chartData);
						}catch (Exception e){

					}

		}// for>>end
	}

	/**
	 * Maps a value to a pixel y using YLabel[1] as the value of one grid step. Example: YPoint
	 * 400, YScale 100, YLabel[1] "20" and value 50 give 400 - 5000 / 20 = 150; a non-integer value
	 * gives -999, and an unparseable or zero step returns the raw value.
	 */
	private      int YCoord(String y0) {
		int y = -999;
		try {
			y = Integer.parseInt(y0);
		} catch (Exception e) {
			return y;
		}
		try {
			y = YPoint - YScale * y / Integer.parseInt(YLabel[1]);
		} catch (Exception e) {
			return y;
		}
		return y;
	}

	public class ChartData {
		public int x;
			public int y;
		public int count;
		public String data;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every action type is checked, so moves keep notifying, and each point within 20 px of x
		// fires, possibly several at once; returning true keeps the gesture's events coming.
		int x = (int) event.getX();
		for (ChartData chartData :list){
			if(Math.abs(chartData.x-x)<20){
				if(onViewChartChangeListener!=null){
					onViewChartChangeListener.onItemChange(chartData.count,chartData);
				}
			}
		}

		return true;
	}

	public interface OnViewChartChangeListener{
		void onItemChange(int position,ChartData chartData);
	}

	public void setOnViewChartChangeListener(OnViewChartChangeListener listener) {
		this.onViewChartChangeListener = listener;
	}

	private OnViewChartChangeListener onViewChartChangeListener;
}
