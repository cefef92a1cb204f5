/*
 * Turns a list of CustomerAnalysisInfo into rows showing each customer's name, photo, three card
 * balances and a subtotal. getView inflates list_item_customerdebt only for new rows and caches
 * its views in a ViewHolder tag. It rebinds every field on each call. update swaps in a new list
 * and redraws.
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

/**
 * @ClassName: AdapterCustomDebt.java
 * 类说明： 客户卡余额列表适配器
 */
public class AdapterCustomDebt extends BaseAdapter {

	private Context context ;
	List<CustomerAnalysis.CustomerAnalysisInfo> list ;
	/**
	 * Labels by index: 0 for vipBalance, 1 for faceBalance, 2 for treateBalance and 3 for total.
	 */
	final String[] strs = new String[]{"会员卡余额:" , "面额卡余额:","疗程卡余额:","小计:"};
	public AdapterCustomDebt (Context context ,	List<CustomerAnalysis.CustomerAnalysisInfo> list) {
		this.context = context ;
		this.list = list ;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}
	
	
	@Override
	public Object getItem(int position)
	{
		// Both getItem and getItemId return the position itself rather than a list element.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	
	
	/**
	 * Replaces the list reference and then refreshes, so the new list drives getCount and getView.
	 */
	public void update(List<CustomerAnalysis.CustomerAnalysisInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null ;
		if(null == convertView) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_customerdebt,ActivityBase.width, ActivityBase.height);
			mHolder = new ViewHolder() ;
			mHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name) ;
			mHolder.tv_card_left = (TextView)convertView.findViewById(R.id.tv_card_left) ;
			mHolder.tv_card_face = (TextView)convertView.findViewById(R.id.tv_card_face) ;
			mHolder.tv_medical_left = (TextView)convertView.findViewById(R.id.tv_medical_left) ;
			mHolder.tv_total = (TextView)convertView.findViewById(R.id.tv_total) ;
			mHolder.iv = (ImageView)convertView.findViewById(R.id.iv) ;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder)convertView.getTag() ;
		}
		mHolder.tv_name.setText(list.get(position).name);
		// A null balance shows the label alone. For example, vipBalance "120" gives "会员卡余额:120",
		// and null gives "会员卡余额:".
		mHolder.tv_card_left.setText(strs[0] + (list.get(position).vipBalance == null ? "" : list.get(position).vipBalance));
		mHolder.tv_card_face.setText(strs[1] + (list.get(position).faceBalance == null ? "" : list.get(position).faceBalance));
		mHolder.tv_medical_left.setText(strs[2] + (list.get(position).treateBalance == null ? "" : list.get(position).treateBalance));
		// total is appended with no null check, unlike the three balances.
		mHolder.tv_total.setText(strs[3] + list.get(position).total);
		// The photo path goes through BitmapUtil.getPicPath before the asynchronous ImageLoader
		// call fills the row's ImageView.
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(list.get(position).picturePath),
				mHolder.iv);
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tv_name = null ;
		public TextView tv_card_left = null ;
		public TextView tv_medical_left = null ;
		public TextView tv_total = null ;
		public TextView tv_card_face = null ;
		public ImageView iv = null ;
	}
}
