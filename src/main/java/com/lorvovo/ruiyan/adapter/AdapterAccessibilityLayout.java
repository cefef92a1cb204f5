/*
 * Adapts a list of PermissionApplicationItem to rows inflated from list_item_accessibility, scaled
 * to ActivityBase's width and height. Rows carry no item data. notifyDataSetChanged(List) swaps in
 * a new list and redraws.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.calendar.entiy.PermissionApplicationItem;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/** 
 * 类说明： 辅助权限适配器
 */
public class AdapterAccessibilityLayout extends BaseAdapter {
	
	private List<PermissionApplicationItem> applications; // 辅助功能应用列表
	private Context context; // 上下文
	
	public AdapterAccessibilityLayout(Context context, List<PermissionApplicationItem> applications) {
    	this.context = context;
    	this.applications = applications;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return applications == null ? 0 : applications.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only fresh inflations are set up. A recycled convertView is returned as is, with
		// whatever divider state it got when it was first inflated.
		if (convertView == null) {
			view = ViewTool.inflateLayoutPixels(context, R.layout.list_item_accessibility, ActivityBase.width, ActivityBase.height);
			// The last row hides its divider; for a list of 5 that is position 4.
			if (position == getCount() - 1) { // 判断是否位于列表底部，是则隐藏线条
				View line = view.findViewById(R.id.line);
				if (line != null) {
					line.setVisibility(View.GONE);
				}
			}
			convertView = view;
		}
		return convertView;
	}
	
	/**
	 * Replaces the held list reference, then asks the list view to redraw through the BaseAdapter
	 * method of the same name.
	 */
	public void notifyDataSetChanged(List<PermissionApplicationItem> applications) {
		this.applications = applications;
		notifyDataSetChanged();
	}
}
