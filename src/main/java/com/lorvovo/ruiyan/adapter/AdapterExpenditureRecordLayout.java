/*
 * Binds TurnoverData records to rows showing cash amount, name, time, organisation name and a
 * picture loaded through ImageLoader. A row is inflated from list_item_expenditure_record only
 * when no recycled view is offered, and reused through a ViewHolder in the view tag. Every field
 * is set again on each getView call, so recycled rows show the current record.
 * notifyDataSetChanged(List) replaces the list and refreshes the list view.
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
import com.lorvovo.ruiyan.json.entiy.LastTurnoverData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterExpenditureRecordLayout extends BaseAdapter {
	private Context context;
	private List<LastTurnoverData.TurnoverData> list;
	
	public AdapterExpenditureRecordLayout(Context context, List<LastTurnoverData.TurnoverData> list) {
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
	 * Assigns before notifying because the refresh calls getCount and getView, which read this
	 * field.
	 */
	public void notifyDataSetChanged(List<LastTurnoverData.TurnoverData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * An inner class holding the five child views found once per inflated row.
	 */
	public class ViewHolder {
		public TextView cashAmount;
		public TextView name;
		public TextView time;
		public TextView orgName;
		public ImageView picturePath;
	}
	
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		// A null convertView means a new row, so the views are looked up here and stored in the
		// tag for later binds.
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_expenditure_record,
	                ActivityBase.width, ActivityBase.height);
			
			mViewHolder.cashAmount =  (TextView) convertView.findViewById(R.id.cashAmount);
			mViewHolder.name =  (TextView) convertView.findViewById(R.id.name);
			mViewHolder.time =  (TextView) convertView.findViewById(R.id.time);
			mViewHolder.orgName =  (TextView) convertView.findViewById(R.id.orgName);
			mViewHolder.picturePath = (ImageView) convertView.findViewById(R.id.picturePath);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		LastTurnoverData.TurnoverData bean = list.get(arg0);
		// The four text fields go straight to setText with no formatting here, so they appear
		// exactly as held in the record.
		mViewHolder.cashAmount.setText(bean.cashAmount);
		mViewHolder.name.setText(bean.name);
		mViewHolder.time.setText(bean.time);
		mViewHolder.orgName.setText(bean.orgName);
				
		// The picture path goes through BitmapUtil.getPicPath before ImageLoader loads it into the
		// row's reused ImageView.
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(bean.picturePath), mViewHolder.picturePath);
		return convertView;
	}
}
