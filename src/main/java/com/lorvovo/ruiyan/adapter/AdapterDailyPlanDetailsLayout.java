/*
 * Supplies rows of list_item_daily_plan_details, one per element of the held list. getView
 * inflates a row when none is recycled and otherwise only sets its divider line; no element fields
 * are bound to the row. notifyDataSetChanged(List) replaces the list before asking the list view
 * to refresh.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.DailyPlanDetailsListData;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

public class AdapterDailyPlanDetailsLayout extends BaseAdapter {
	private Context context;
	private List<DailyPlanDetailsListData.DailyPlanDetailsData> list;
	
	public AdapterDailyPlanDetailsLayout(Context context, List<DailyPlanDetailsListData.DailyPlanDetailsData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		// No holder is kept here because the line view is the only child looked up.
		if (null == convertView) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_daily_plan_details,
	                ActivityBase.width, ActivityBase.height);
		}
		// Runs on every bind, so a recycled view shows the line on every row but the last.
		View lineView = convertView.findViewById(R.id.line);
		if (null!=lineView) {
			// With 3 items, positions 0 and 1 get VISIBLE and position 2 gets GONE.
			lineView.setVisibility(arg0 == getCount() -1 ? View.GONE : View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Overloads the framework method. The list is swapped first so the refresh it triggers reads
	 * the new size.
	 */
	public void notifyDataSetChanged(List<DailyPlanDetailsListData.DailyPlanDetailsData> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
