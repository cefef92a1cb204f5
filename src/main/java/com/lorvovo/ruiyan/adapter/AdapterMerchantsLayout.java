/*
 * Lists four fixed salon kinds in rows of list_item_merchants; getItem returns the name string.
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
 * 商家: a fixed list of kinds of salon, each row with "查看案例" (onMerchantsCaseClick of the
 * activity).
 */
public class AdapterMerchantsLayout extends BaseAdapter {
	private Context context;
	/**
	 * Array order is row order, and position indexes it directly.
	 */
	private String[] names = { "美容院", "美发店", "美甲店", "养生会所" };

	public AdapterMerchantsLayout(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no row to recycle. The name TextView is looked up on every
		// call, since no holder is kept.
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_merchants, ActivityBase.width, ActivityBase.height);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(names[position]);
		return convertView;
	}
}
