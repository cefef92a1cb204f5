package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the layouts inflated through ViewTool.inflateLayoutPixels: its children are
 * rescaled from the 1080x1920 design together with the rest of the layout.
 */
public class TopViewPx extends TopView {

	public TopViewPx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any onAddClck here is also a TopView.onAddClck, so it can go straight to setAddClick.
	 */
	public interface onAddClck extends TopView.onAddClck {
	}
}
