/*
 * Shows a list of EMGroup objects, one row per group, and reuses each inflated row through a
 * ViewHoder kept in the row's tag. getView inflates the row at a size scaled from
 * ActivityBase.width and height. It then writes the group name into the name view and stores the
 * group id as that view's tag, where code holding the view can read it back.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 我的群组适配器
 *
 */
public class AdapterMyCrowdLayout extends BaseAdapter {

	private Context context;

	private List<EMGroup> list;

	public AdapterMyCrowdLayout(Context context, List<EMGroup> lists) {
		this.context = context;
		this.list = lists;
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor, which is held by reference, so
		// items the caller adds later show after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's views so that recycled rows skip the findViewById lookups.
	 */
	public class ViewHoder {
		public TextView name;
		public View photo;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		EMGroup entity = list.get(position);
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_my_crowd, ActivityBase.width, ActivityBase.height);
			// Hides the divider on a row inflated for the final position, such as position 4 of 5
			// groups; the null check allows layouts with no line view.
			if (position == getCount() - 1) {
				View view = convertView.findViewById(R.id.line);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
			hoder.photo = convertView.findViewById(R.id.photo);
			hoder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		hoder.name.setText(entity.getGroupName());
		hoder.name.setTag(entity.getGroupId());
		return convertView;
	}

}
