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
import android.widget.TextView;

/**
 * A small ring chart: the arc grows in the given colour from 0 to the percent, the percent text in
 * the middle.
 */
public class ViewPieChart extends TextView {
	int sizeP = 0;
	private int size1 = 0;
	private int color;

	public ViewPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int percent, int color) {
		sizeP = 0;
		this.size1 = percent;
		this.color = color;
		this.setGravity(Gravity.CENTER);
		this.setTextColor(color);
		// Dropping queued steps makes a second init restart from 0 instead of running two counts
		// at double speed.
		h.removeMessages(0);
		h.sendEmptyMessage(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 12f;
		// The ring is a square of the view's width, whatever the height. The half-stroke inset
		// keeps the stroke inside the view.
		RectF rectF = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getWidth() - stroke / 2);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(stroke);
		p.setColor(0xffeeeeee);
		canvas.drawArc(rectF, 0, 360, false, p);
		p.setColor(color);
		// 100 份, 每份 3.6 度, 从正上方开始
		canvas.drawArc(rectF, -90, (int) (sizeP * 3.6), false, p);
		super.onDraw(canvas);
	}

	/**
	 * The no-argument Handler runs on the looper of the thread that builds the view.
	 */
	private Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// one step every 10 ms until the percent is reached
			setText(sizeP + "%");
			invalidate();
			// The text shows sizeP before it is raised, so the last message shows exactly the
			// percent. 75 takes about 750 ms.
			if (sizeP < size1) {
				sizeP++;
				sendEmptyMessageDelayed(0, 10);
			}
		}
	};
}
