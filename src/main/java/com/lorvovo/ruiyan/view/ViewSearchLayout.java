/*
 * Builds a vertical list of selectable text rows from a title array, with the first row
 * highlighted at the start. Clicking a row moves the highlight to that row and passes its index to
 * the OnItemClickListener. Rows are inflated through ViewTool against an 800×1280 reference size.
 * Each call to init appends rows; it does not clear earlier ones.
 */
package com.lorvovo.ruiyan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.ViewTool;

/**
 * 
 *         类功能：搜索条件通用布局
 */
public class ViewSearchLayout extends LinearLayout {

	private OnItemClickListener onItemClickListener;
	private TextView oldTextView;
	
	public ViewSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ViewSearchLayout(Context context) {
		super(context);
	}

	public void init(String[] title) {
		// With no titles, the method returns before orientation or layout params are set.
		if(title==null || title.length<=0){
			return;
		}
		for (int i = 0; i < title.length; i++) {
			View viewItem = ViewTool.inflateLayoutPixels(getContext(), R.layout.list_item_search, 800, 1280);
			TextView textView = (TextView) viewItem.findViewById(R.id.searchTitle);
			if(i==0){
				oldTextView = textView;
				oldTextView.setTextColor(0xFFFF5A3A);
			}
			viewItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setText(title[i]);
			// The row index is stored as a boxed Integer tag, which the click handler unboxes as
			// the position.
			viewItem.setTag(i);
			viewItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {  
					// oldTextView is shared by all rows, so only one title is red at a time.
					oldTextView.setTextColor(0xFF000000);
					oldTextView = (TextView) arg0.findViewById(R.id.searchTitle);
					oldTextView.setTextColor(0xFFFF5A3A);
					if(onItemClickListener!=null){
						onItemClickListener.onItemClick(arg0, (Integer)arg0.getTag());
					}	
				}
			});
			addView(viewItem);
		}
		setOrientation(LinearLayout.VERTICAL);
		// This replaces any layout params the parent assigned, with full width and wrapped height.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
}
