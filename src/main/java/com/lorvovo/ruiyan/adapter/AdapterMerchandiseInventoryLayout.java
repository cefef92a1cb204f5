/*
 * Shows StockLackData rows of list_item_merchandise_inventory with product name and current stock,
 * caching the two TextViews in a ViewHolder on the row's tag. notifyDataSetChanged(List) swaps in
 * new data.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.StockLackData;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 库存不足: product name and current stock per row.
 */
public class AdapterMerchandiseInventoryLayout extends BaseAdapter {
	private Context context;
	private List<StockLackData> list;

	public AdapterMerchandiseInventoryLayout(Context context, List<StockLackData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_merchandise_inventory, ActivityBase.width, ActivityBase.height);
			viewHolder = new ViewHolder();
			viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
			viewHolder.currentStock = (TextView) convertView.findViewById(R.id.currentStock);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row does not keep another product's
		// values.
		StockLackData data = list.get(position);
		viewHolder.productName.setText(data.productName);
		viewHolder.currentStock.setText(data.currentStock);
		return convertView;
	}

	public void notifyDataSetChanged(List<StockLackData> list) {
		// Replaces the reference. The inherited no-argument notifyDataSetChanged then makes the
		// list view ask for counts and rows again.
		this.list = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView productName;
		public TextView currentStock;
	}
}
