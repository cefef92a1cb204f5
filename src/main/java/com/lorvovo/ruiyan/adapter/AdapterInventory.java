/*
 * Lists products with their stock. Each row shows an item's brand as the product name and its
 * realAmount as the current stock. A row is inflated from list_item_merchandise_inventory only
 * when no recycled view is offered and reused through a ViewHolder. The divider line is looked up
 * on every bind. update replaces the list and refreshes the list view.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.analysis.Inventory;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

public class AdapterInventory extends BaseAdapter {
	private Context context;
	private List<Inventory.InventoryData> list;

	public AdapterInventory(Context context, List<Inventory.InventoryData> list) {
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
	 * Caches the two text views found at inflation, kept as the row's tag.
	 */
	public class ViewHolder{
		public TextView productName;
		public TextView currentStock;
	}
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_merchandise_inventory,
	                ActivityBase.width, ActivityBase.height);
			
			viewHolder = new ViewHolder();
			viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
			viewHolder.currentStock = (TextView) convertView.findViewById(R.id.currentStock);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// Only the last row hides its divider, also when views are recycled.
		View lineView = convertView.findViewById(R.id.line);
		// findViewById returns null when the layout has no line view, and the visibility toggle is
		// then skipped.
		if (null!=lineView) {
			// With 4 items, positions 0 to 2 show the line and position 3 hides it.
			lineView.setVisibility(arg0 == getCount() -1 ? View.GONE : View.VISIBLE);
		}
		Inventory.InventoryData data = list.get(arg0);
		// The brand field fills the product-name view. realAmount is shown as given, with no
		// formatting.
		viewHolder.productName.setText(data.brand);
		viewHolder.currentStock.setText(data.realAmount);
		return convertView;
	}
	/**
	 * Assigns before notifying so the refresh reads the new list. A null list makes getCount
	 * throw.
	 */
	public void update(List<Inventory.InventoryData> list2) {
		this.list = list2;
		this.notifyDataSetChanged();
	}
}
