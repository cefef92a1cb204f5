/*
 * Lists target achievement records (Info), showing organisation, target amount, completed amount
 * and achievement rate on each row. Rows are inflated at screen-scaled size and cache their six
 * text views in a ViewHolder tag; update swaps in a new list and redraws. Formatting goes through
 * one JudgeMethods instance created in the constructor. Amounts and rates are parsed as doubles
 * for getPointOne, and the time label depends on whether type is empty.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.json.entiy.TargetInfo.Info;
import com.lorvovo.ruiyan.util.JudgeMethods;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 个人目标达成率
 * 
 */
public class AdapterTarget extends BaseAdapter {

	private Context context;
	List<Info> list;
	JudgeMethods judge;

	public AdapterTarget(Context context, List<Info> list) {
		this.context = context;
		this.list = list;
		judge = new JudgeMethods();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself, not the Info entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView tv_time = null;
		public TextView tv_taget_number = null;
		public TextView tv_taget_finish = null;
		public TextView tv_taget_rate = null;

		public TextView tv_org = null;
		public TextView tv_year = null;
	}

	public void update(List<Info> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_target,ActivityBase.width,ActivityBase.height);
			mHolder = new ViewHolder();
			mHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHolder.tv_taget_number = (TextView) convertView
					.findViewById(R.id.tv_taget_number);
			mHolder.tv_taget_finish = (TextView) convertView
					.findViewById(R.id.tv_taget_finish);
			mHolder.tv_taget_rate = (TextView) convertView
					.findViewById(R.id.tv_taget_rate);
			mHolder.tv_year = (TextView) convertView
					.findViewById(R.id.tv_year);
			mHolder.tv_org = (TextView) convertView
					.findViewById(R.id.tv_org);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// An empty type shows the time through judge.getYearNot and clears the year column. Any
		// other type, null included, shows the type in the time column and the time with a 年
		// suffix, so a time of 15 gives "15年".
		if ((list.get(position).type != null)&&(list.get(position).type.equals(""))) {
			mHolder.tv_time.setText(	judge.getYearNot(
				list.get(position).time));
			mHolder.tv_year.setText("");
		} else {
			mHolder.tv_time.setText(
					list.get(position).type);
			mHolder.tv_year.setText(list.get(position).time+"年");
		}

		mHolder.tv_org.setText(list.get(position).orgName);
		// targetAmount is passed to setText as given, with no numeric formatting.
		mHolder.tv_taget_number.setText(list.get(position).targetAmount);
		// A null amount leaves the text empty; otherwise Double.valueOf parses it and throws
		// NumberFormatException on text that is not a number.
		mHolder.tv_taget_finish.setText(list.get(position).amount == null ? ""
				: judge.getPointOne(Double.valueOf(list.get(position).amount)));
		// A null achieveRate shows empty text; otherwise the value formatted by getPointOne gets a
		// % suffix.
		mHolder.tv_taget_rate
				.setText(list.get(position).achieveRate == null ? ""
						: judge.getPointOne(Double.valueOf(list.get(position).achieveRate))
								+ "%");

		return convertView;
	}

}
