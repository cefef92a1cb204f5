/*
 * Shows birthday entries (birthday, name, organisation and photo) in rows inflated from
 * list_item_birthday. getView inflates and caches a ViewHolder only for new rows, then binds the
 * item at the position on every call, so recycled rows are refilled. Photos load through
 * ImageLoader from the path that BitmapUtil.getPicPath builds from picturePath.
 * notifyDataSetChanged(List) swaps in a new list and redraws.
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
import com.lorvovo.ruiyan.json.entiy.BirthdayListData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: AdapterBirthdayLayout.java 类说明：生日适配器
 */
public class AdapterBirthdayLayout extends BaseAdapter {

	private List<BirthdayListData.BirthdayData> list;
	private Context context;

	public AdapterBirthdayLayout(Context context, List<BirthdayListData.BirthdayData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it directly.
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
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_birthday, ActivityBase.width, ActivityBase.height);
			// The divider decision happens only at inflation, so it depends on the position that
			// first created the row.
			if (position == getCount() - 1) { // 判断是否位于列表底部，是则隐藏线条
				View line = convertView.findViewById(R.id.line);
				if (line != null) {
					line.setVisibility(View.GONE);
				}
			}
			// Holder fields are looked up once and stored as the view's tag for reuse.
			viewHolder = new ViewHolder();
			viewHolder.birthday = (TextView) convertView.findViewById(R.id.birthday); 
			viewHolder.name = (TextView) convertView.findViewById(R.id.name); 
			viewHolder.orgName = (TextView) convertView.findViewById(R.id.orgName); 
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.picturePath); 
			convertView.setTag(viewHolder); 
		} else { 
			viewHolder = (ViewHolder) convertView.getTag(); 

		} 

		// Binding runs for both new and recycled rows, so a reused row takes on this position's
		// data.
		BirthdayListData.BirthdayData birthdayData = list.get(position);
		viewHolder.birthday.setText(birthdayData.birthday); 
		viewHolder.name.setText(birthdayData.name); 
		viewHolder.orgName.setText(birthdayData.orgName); 
		// displayImage loads asynchronously into the cached ImageView, so the row can be returned
		// before the photo arrives.
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(birthdayData.picturePath),
				viewHolder.photo); 
		return convertView; 
	} 


	/**
	 * Replaces the held list, then calls BaseAdapter's refresh so the list view asks for the new
	 * rows.
	 */
	public void notifyDataSetChanged(List<BirthdayListData.BirthdayData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView birthday;
		public TextView name;
		public TextView orgName;
		public ImageView photo ;
	}

}
