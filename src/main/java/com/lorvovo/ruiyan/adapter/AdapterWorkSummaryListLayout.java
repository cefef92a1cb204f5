/*
 * Shows a fixed ten rows of work summaries with no data bound to them. getView only inflates the
 * summary layout at screen-scaled size and returns it. The divider line is hidden on a row
 * inflated for position 9, the last of the ten.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.ViewTool;

/**
 * 工作总结
 *
 */
public class AdapterWorkSummaryListLayout extends BaseAdapter {

	private Context context;

	public AdapterWorkSummaryListLayout(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at ten whatever data exists, so getView runs for positions 0
		// through 9.
		return 10;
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
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_work_summary,ActivityBase.width,ActivityBase.height);
			if (position == getCount() - 1) {
				View view = convertView.findViewById(R.id.line);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

}
