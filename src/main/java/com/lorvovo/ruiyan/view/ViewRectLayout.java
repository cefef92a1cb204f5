/*
 * A bar-chart cell that inflates a layout holding a ViewRectChart bar, a title and a percentage
 * label. The data constructor derives an integer percentage from the item's income over the total.
 * onMeasure then sizes the bar from that percentage and the height it is offered. The percentage
 * label stays hidden until the bar's slide animation ends, and then it appears over a pop
 * background.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;

/**
 * 
 * @ClassName: ViewRectLayout
 * @Description: 柱状图容器
 */
public class ViewRectLayout extends LinearLayout {
	View view;
	ViewRectChart view_rect;
	TextView tv_icon,tv_title;
	LinearLayout ll_rate;
	Context con;
	int rate;
	String title;
	/**
	 * The XML constructor has no data, so it shows a null title and a rate of 0.
	 */
	public ViewRectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		view = LayoutInflater.from(con).inflate(R.layout.layout_viewrect, null);
		init(title, rate);
		addView(view);
	}
	
	public ViewRectLayout(Context context,CustomerAnalysis.CustomerAnalysisInfo info,Double total) {
		super(context);
		con = context;
		view = LayoutInflater.from(con).inflate(R.layout.layout_viewrect, null);
		
		title = info.inStoreWay;
		if (total != 0) {
			// The rate is truncated toward zero; for example, 30 out of 120 gives 25. A zero total
			// skips the division and gives 0.
			int rateper = (int)(Double.valueOf(info.income) * 100 / total);
			rate = rateper;
		} else {
			rate = 0;
		}
		init(title, rate);
		addView(view);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按容器高度缩放柱状图高度
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The bar height is rate × (offered height / 150); for example, rate 25 in a 300 px cell
		// gives 50 px.
		view_rect.init(rate, mHeight/150.0f);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void init(String title,int rate){
		ll_rate = (LinearLayout) view.findViewById(R.id.ll_title);
		tv_icon = (TextView) view.findViewById(R.id.tv_rate);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		view_rect = (ViewRectChart) view.findViewById(R.id.view);
		tv_title.setText(title);
		tv_icon.setText(rate+"%");
		// INVISIBLE rather than GONE keeps the label's space reserved, so the layout does not
		// shift when it appears.
		tv_icon.setVisibility(View.INVISIBLE);
		view_rect.setOnBeginListener(new ViewRectChart.OnBeginListener() {
			
			@Override
			public void onStop(View view) {
				tv_icon.setVisibility(View.VISIBLE);
				ll_rate.setBackgroundResource(R.drawable.icon_pop);
			}
			
			@Override
			public void onStart(View view) {
			}
		});
	}
	
}
