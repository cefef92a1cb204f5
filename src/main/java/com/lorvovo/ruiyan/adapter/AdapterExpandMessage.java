/*
 * Shows expense entries in rows. Each row gives the type text looked up from
 * PageIntentParams.map_expense by the entry's type code, the cost, the content, the creation time
 * and an edit control. Tapping edit opens ActivityAddExpand with the tapped entry and a "value"
 * extra of 12. The public list is replaced by update, which also refreshes the list view.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityAddExpand;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.ExpandInfo;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

//费用管理列表之支出消息列表适配器
public class AdapterExpandMessage extends BaseAdapter {
	private Context context;
	/**
	 * Public, so callers can read or change it directly. Changes made that way only appear after
	 * notifyDataSetChanged is called.
	 */
	public List<ExpandInfo.Info> list;
	public AdapterExpandMessage(Context context,List<ExpandInfo.Info> list){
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
		return 0;
	}
	public void update(List<ExpandInfo.Info> laList){
		this.list = laList;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_expend_manage, ActivityBase.width,
	                ActivityBase.height);
			mHolder.type = (TextView)convertView.findViewById(R.id.tv_type);
			mHolder.cost = (TextView)convertView.findViewById(R.id.tv_pay);
			mHolder.content = (TextView)convertView.findViewById(R.id.tv_ps);
			mHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
			mHolder.edit = (TextView)convertView.findViewById(R.id.edit);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A type code missing from map_expense yields null, which TextView shows as empty text.
		mHolder.type.setText(PageIntentParams.map_expense.get(list.get(position).type));
		mHolder.cost.setText(list.get(position).cost);
		mHolder.content.setText(list.get(position).content);
		mHolder.time.setText(list.get(position).createTime);
		// A new listener is set on each bind and replaces the one from the previous row. A
		// recycled row's edit control therefore acts on the position it now shows.
		mHolder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read from the list field when the click happens, not captured at
				// bind time.
				ExpandInfo.Info info = list.get(position);
				Intent it=new Intent(context, ActivityAddExpand.class);
				it.putExtra("value", 12);
				// Passing the Info object as an extra requires it to be Serializable or
				// Parcelable, as putExtra only accepts those object types.
				it.putExtra("object", info);
				context.startActivity(it);
			}
		});
		return convertView;
	}
	public static class ViewHolder{
		public TextView 		type 		= null;
		public TextView 		cost 		= null;
		public TextView 		content 	= null;
		public TextView 		time 		= null;
		public TextView 		edit 		= null;
	}
}
