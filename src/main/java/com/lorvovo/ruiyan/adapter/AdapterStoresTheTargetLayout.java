/*
 * Lists ShopTargetData entries, one row per entry, and shows each as its orgName followed by its
 * orgCode in parentheses. Rows are inflated at screen-scaled size and reuse their view through a
 * ViewHolder tag. The notifyDataSetChanged(List) overload swaps in a new list and redraws the
 * rows.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.ShopTargetListData.ShopTargetData;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 门店对目标的集团
 *
 */
public class AdapterStoresTheTargetLayout extends BaseAdapter {

	private Context context;

	private List<ShopTargetData> list;

	public class ViewHolder {
		public TextView orgName;
	}

	public AdapterStoresTheTargetLayout(Context context, List<ShopTargetData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_stores_the_target, ActivityBase.width, ActivityBase.height);
			// Only a freshly inflated row for the last position drops its divider line; with 3
			// entries, that is position 2.
			if (position == getCount() - 1) {
				View view = convertView.findViewById(R.id.line);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
			holder = new ViewHolder();
			holder.orgName = (TextView) convertView.findViewById(R.id.orgName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For orgName "East" and orgCode "E01" the text is "East(E01)"; a null field prints as
		// "null" through string concatenation.
		holder.orgName.setText(list.get(position).orgName + "(" + list.get(position).orgCode + ")");
		return convertView;
	}

	public void notifyDataSetChanged(List<ShopTargetData> shopTargetData) {
		// Replaces the list reference without copying it, so getCount and getView read the new
		// list from here on.
		this.list = shopTargetData;
		this.notifyDataSetChanged();
	}

}
