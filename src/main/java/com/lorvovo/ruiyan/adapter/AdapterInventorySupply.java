/*
 * Shows supplier balances, one row per SupplyData. Each of four TextViews gets the supplier, paid,
 * deduction or remainPay value, prefixed with the matching label from strs. A row is inflated from
 * list_item_supplier only when no recycled view is offered, and reused through a ViewHolder tag.
 * update swaps the list and refreshes the list view.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.analysis.Supply;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

public class AdapterInventorySupply extends BaseAdapter
{
	List<Supply.SupplyData>	list_backvlaue;
	/**
	 * Label prefixes indexed in the order getView binds them: 0 supplier name, 1 paid, 2
	 * deduction, 3 remaining balance. The last three end with a currency sign, so the amount
	 * follows it directly.
	 */
	final String strs[]={"供应商名称: ","付款: ￥","扣款: ￥","总余额: ￥"};
	private Context context;
	public AdapterInventorySupply(Context context,List<Supply.SupplyData> list)
	{
		list_backvlaue=list;
		this.context=context;		
	}
	
	@Override
	public int getCount()
	{
		return list_backvlaue.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}
	
	public void update(List<Supply.SupplyData> laList){
		this.list_backvlaue = laList;
		this.notifyDataSetChanged();
	}
	
	public static class ViewHolder
	{
		public TextView tv_supplyname = null;
		public TextView tv_pay = null;//付款
		public TextView tv_cost = null;//扣款
		public TextView tv_left_money = null;//总额
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		ViewHolder mHolder = null; 
		if (convertView == null)
		{
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_supplier, ActivityBase.width,
	                ActivityBase.height);
			mHolder=new ViewHolder();
			mHolder.tv_supplyname = (TextView) convertView.findViewById(R.id.tv_supplyname);
			mHolder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			mHolder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			// The remaining-balance holder field is bound to the tv_last_money id.
			mHolder.tv_left_money = (TextView) convertView.findViewById(R.id.tv_last_money);
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// String concatenation renders a null field as "null" after its label. A paid value of
		// "120" shows as the pay label followed directly by 120.
		mHolder.tv_supplyname.setText(strs[0]+list_backvlaue.get(position).supplier);
		mHolder.tv_pay.setText(strs[1]+list_backvlaue.get(position).paid);
		mHolder.tv_cost.setText(strs[2]+list_backvlaue.get(position).deduction);
		mHolder.tv_left_money.setText(strs[3]+list_backvlaue.get(position).remainPay);
		return convertView;
	}

}
