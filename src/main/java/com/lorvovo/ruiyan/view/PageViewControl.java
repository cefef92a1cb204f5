/*
 * Draws a page indicator: a horizontal row of dots in which only the current page's dot is white.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvovo.ruiyan.R;

public class PageViewControl extends LinearLayout{
	
	private Context context;
	
	public  PageViewControl(Context context){
		super(context);
		this.context = context;	
	}
	
	public  PageViewControl(Context context,AttributeSet attr){
		super(context,attr);
		this.context = context;	
	}
	
	/**
	 * Rebuilds every dot on each call; all dots share one params object with a 20 px left margin,
	 * and a curTab outside 0..count-1 leaves every dot gray.
	 */
	public void screenChange(int curTab,int count){
		this.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 0, 0);
		for (int i = 0; i < count; i++) {
			ImageView im = new ImageView(this.context);
			
			if (i == curTab) {
				im.setImageResource(R.drawable.point_white);
				im.setLayoutParams(lp);
			} else {
				im.setImageResource(R.drawable.point_gray);
				im.setLayoutParams(lp);
			}
			this.addView(im);
		}
		}
}
