/*
 * Feeds a list view with one row per ConsumerDetailTo. Each row shows the organisation name, a
 * level label looked up in PageIntentParams.map_level_type, a picture loaded through ImageLoader,
 * the name, and the personality codes, which getTxt turns into text for a MyViewGroup. update
 * replaces the held list and then triggers notifyDataSetChanged, so the list view calls getCount
 * and getView again. A row is inflated with ViewTool.inflateLayoutPixels, given ActivityBase.width
 * and height, only when no recycled view is offered. It is then reused through a ViewHolder stored
 * in its tag.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.MyViewGroup;
import com.lorvovo.ruiyan.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class AdapterCustomerQueryLayout extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference as passed in. getCount reads its size, so it must be non-null whenever the
	 * list view asks for rows.
	 */
	List<ConsumerDetailTo> list;
	public AdapterCustomerQueryLayout(Context context,List<ConsumerDetailTo> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	/**
	 * Assigns before notifying because the refresh reads this field at once. Passing null makes
	 * the next getCount throw NullPointerException.
	 */
	public void update(List<ConsumerDetailTo> laList){
		this.list = laList;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once. The holder saved in the tag spares those findViewById calls
		// on every later bind.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.layout_custormer_query_item, ActivityBase.width, ActivityBase.height);
			mHolder.tv_branch = (TextView)convertView.findViewById(R.id.tv_branch);
			mHolder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
			mHolder.vg = (MyViewGroup) convertView.findViewById(R.id.vg);
			// Set only at inflation since it does not depend on the row. Recycled rows keep the
			// setting.
			mHolder.vg.setNeedSingleLine(true);
			mHolder.iv_icon = (RoundAngleImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_branch.setText(list.get(position).getOrgName());
		// A level with no map entry or an empty entry falls back to a fixed placeholder text.
		// Either way the view is set, so a recycled row never keeps the previous row's type.
		String temp = PageIntentParams.map_level_type.get(list.get(position).getLevel());
		if(temp == null || temp.equals(""))
			mHolder.tv_type.setText("无");
		else
			mHolder.tv_type.setText(temp);
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(list.get(position).getPicturePath()), mHolder.iv_icon);
		mHolder.tv_name.setText(list.get(position).getName());
		// Both calls run on every bind, so the group is rebuilt from the current row's personality
		// codes.
		mHolder.vg.setNeedRight(false);
		mHolder.vg.setViews(getTxt(list.get(position).getPersonality(),PageIntentParams.map_personlaity));
		return convertView;
	}
	/**
	 * Maps codes to text by position, so codes {"a","b"} give {type.get("a"), type.get("b")}. A
	 * code missing from the map leaves a null slot, and an empty array gives an empty result. A
	 * null codes array throws at codes.length.
	 */
	public String[] getTxt(String[] codes,Map<String,String> type) {
		String[] texts = new String[codes.length];
		for(int i = 0;i < codes.length;i++){
			texts[i] = type.get(codes[i]);
		}
		return texts;
	}
	/**
	 * Caches one inflated row's child views. There is one instance per row view, kept as that
	 * view's tag.
	 */
	public static class ViewHolder{
		public TextView 				tv_name 	= null;
		public TextView 				tv_type 	= null;
		public TextView 				tv_branch 	= null;
		public RoundAngleImageView 		iv_icon 	= null;
		public MyViewGroup 				vg			= null;
	}
}
