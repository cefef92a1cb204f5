/*
 * Turns a list of EMGroupInfo chat groups into rows showing each group's name. getView inflates
 * list_item_add_crowd only when no view is recycled and caches its views in a ViewHoder tag. It
 * then writes the group name on every call, so reused rows always show their current group.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroupInfo;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/** 
 * @ClassName: AdapterAddCrowdLayout.java 
 * 类说明：添加群聊适配器 
 */

public class AdapterAddCrowdLayout extends BaseAdapter {
	private List<EMGroupInfo> list; // list集合
	private Context context; // 上下文

	/** 构造函数 */
	public AdapterAddCrowdLayout(Context context, List<EMGroupInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list; the count follows the list passed to the constructor.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMGroupInfo emGroup = list.get(position);
		ViewHoder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHoder();
			convertView = ViewTool.inflateLayoutPixels(context,
					R.layout.list_item_add_crowd,ActivityBase.width,ActivityBase.height);
			// Hides the divider only for a row first inflated in the last position.
			if (position == getCount() - 1) { // 判断是否位于列表底部，是则隐藏线条
				View line = convertView.findViewById(R.id.line);
				if (line != null) {
					line.setVisibility(View.GONE);
				}
			}
			viewHoder.photo = convertView.findViewById(R.id.photo);
			viewHoder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		viewHoder.name.setText(emGroup.getGroupName());
		// The group id rides on the name view's tag, so code holding the row's views can tell
		// which group it shows.
		viewHoder.name.setTag(emGroup.getGroupId());
		return convertView;
	}

	/**
	 * Cached per inflated row through setTag, so findViewById runs once per row view. photo is
	 * looked up but not filled here.
	 */
	public class ViewHoder {
		public View photo;
		public TextView name;
	}

}
