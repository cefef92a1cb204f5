/*
 * Yields ten rows inflated from list_item_custom_resource, scaled to ActivityBase's width and
 * height. getView inflates only when no view is recycled and caches three TextViews in a
 * ViewHolder tag. It sets no text, so each row shows the layout as inflated.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.util.ViewTool;

/** 
 * @ClassName: AdapterCustomResource.java
 * 类说明： 客户资源列表适配器
 */
public class AdapterCustomResource extends BaseAdapter {

	private Context context ;
	final String[] strs = new String[]{"供应商名称: " , "付款: $","扣款: $","总余额: $"};
	public AdapterCustomResource (Context context) {
		this.context = context ;
	}

	@Override
	public int getCount()
	{
		// The row count is fixed at 10 and does not depend on any data.
		return 10;
	}
	
	
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder mHolder = null ;
	// A new row gets its three TextViews looked up once and stored as a tag, and a recycled row
	// reads them back.
	if(null == convertView) {
		convertView = ViewTool.inflateLayoutPixels(context,R.layout.list_item_custom_resource,ActivityBase.width,ActivityBase.height);
		mHolder = new ViewHolder() ;
		mHolder.way = (TextView)convertView.findViewById(R.id.tv_way) ;
		mHolder.count = (TextView)convertView.findViewById(R.id.count) ;
		mHolder.money = (TextView)convertView.findViewById(R.id.tv_money) ;
		convertView.setTag(mHolder);
	} else {
		mHolder = (ViewHolder)convertView.getTag() ;
	}
	
		// The holder's views are returned unchanged, because nothing is bound to them here.
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView way = null ;
		public TextView count = null ;
		public TextView money = null ;
	}
}
