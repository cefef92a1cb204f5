/*
 * Binds DailyPlanData items to rows showing role name, name, organisation name and a photo loaded
 * through ImageLoader from BitmapUtil.getPicPath. A row is inflated from list_item_daily_plan only
 * when no recycled view is offered, and reused through a ViewHolder kept in the view tag.
 * notifyDataSetChanged(List) replaces the list reference and then triggers the framework refresh,
 * which calls getCount and getView again for the new data.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDailyPlanLayout extends BaseAdapter {
	private Context context;
	private List<DailyPlanListData.DailyPlanData> list;
	
	public AdapterDailyPlanLayout(Context context, List<DailyPlanListData.DailyPlanData> list) {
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

	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter. It caches the
	 * four child views found at inflation.
	 */
	public class ViewHolder {
		public TextView roleName;
		public TextView name;
		public TextView orgName;
		public ImageView photo;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			// Inflated only for a fresh row. The holder's lookups below happen once per view, not
			// once per bind.
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_daily_plan,
	                ActivityBase.width, ActivityBase.height);
			
			mViewHolder.roleName =  (TextView) convertView.findViewById(R.id.roleName);
			mViewHolder.name =  (TextView) convertView.findViewById(R.id.name);
			mViewHolder.orgName =  (TextView) convertView.findViewById(R.id.orgName);
			mViewHolder.photo = (ImageView) convertView.findViewById(R.id.picturePath);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Fields are rebound on every call, so recycled views never show stale text; the divider
		// is hidden on the last row only.
		DailyPlanListData.DailyPlanData bean = list.get(arg0);
		View lineView = convertView.findViewById(R.id.line);
		if (null!=lineView) {
			// With 3 items, positions 0 and 1 get VISIBLE and position 2 gets GONE.
			lineView.setVisibility(arg0 == getCount() -1 ? View.GONE : View.VISIBLE);
		}
		
		mViewHolder.name.setText(bean.name);
		mViewHolder.roleName.setText(bean.roleName);
		mViewHolder.orgName.setText(bean.orgName);
		
		// The image is requested again on each bind into the same ImageView a recycled row reuses,
		// so the current row's picture is requested for it.
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(bean.picturePath), mViewHolder.photo);
		
		return convertView;
	}

	/**
	 * Assigns before notifying because the refresh reads this field through getCount and getView.
	 */
	public void notifyDataSetChanged(List<DailyPlanListData.DailyPlanData> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
