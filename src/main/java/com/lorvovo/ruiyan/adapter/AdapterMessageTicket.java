package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 今日预约: the member's row with the appointment time and service.
 */
public class AdapterMessageTicket extends BaseAdapter {
	Context context;
	List<ConsumerAppointmentListVO.Item> list;

	public AdapterMessageTicket(Context context, List<ConsumerAppointmentListVO.Item> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		AdapterMessageRemind.ViewHolder holder;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_message_remind, 1080, 1920);
			holder = new AdapterMessageRemind.ViewHolder(convertView);
		} else {
			holder = (AdapterMessageRemind.ViewHolder) convertView.getTag();
		}
		ConsumerAppointmentListVO.Item item = list.get(position);
		holder.set(item);
		holder.time.setText("预约时间:" + item.time);
		holder.productName.setText("预约服务:" + item.productName);
		return convertView;
	}

	public void update(List<ConsumerAppointmentListVO.Item> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
