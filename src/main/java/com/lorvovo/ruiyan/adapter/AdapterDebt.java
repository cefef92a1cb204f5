/*
 * Lists customers with their name, accumulated arrears and picture, one row per
 * CustomerAnalysisInfo. update swaps the held list and refreshes the list view. getView inflates
 * list_item_debt only for a fresh row and caches its views in a ViewHolder tag. It then binds the
 * three values for the requested position on every call.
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
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdapterDebt extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference as passed in. getCount reads its size, so it must be non-null while the
	 * adapter is attached.
	 */
	List<CustomerAnalysis.CustomerAnalysisInfo> list;
	public AdapterDebt(Context context,List<CustomerAnalysis.CustomerAnalysisInfo> list){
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
	public void update(List<CustomerAnalysis.CustomerAnalysisInfo> laList){
		this.list = laList;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mHolder = null;
		// A fresh row is inflated and its views cached in the tag. A recycled row reuses that
		// holder.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_debt, ActivityBase.width,
	                ActivityBase.height);
			mHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			mHolder.tv_debt_total = (TextView)convertView.findViewById(R.id.tv_debt_total);
			mHolder.iv = (ImageView)convertView.findViewById(R.id.iv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_name.setText(list.get(position).name);
		// A null arrearAmount becomes an empty string, so the label prefix is shown alone instead
		// of the text "null" that concatenation would otherwise produce.
		mHolder.tv_debt_total.setText("欠款累计:"+(list.get(position).arrearAmount==null? "" : list.get(position).arrearAmount));
		// The picture path is turned into a loadable path by BitmapUtil.getPicPath and requested
		// on every bind, so recycled rows receive the current customer's image.
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(list.get(position).picturePath), mHolder.iv);
		return convertView;
	}
	/**
	 * Holds the child views looked up once when a row is inflated.
	 */
	public static class ViewHolder{
		public TextView 				tv_name 	= null;
		public TextView 				tv_debt_total 	= null;
		public TextView 				tv_debt_time 	= null;
		public ImageView 				iv			= null;
	}
}
