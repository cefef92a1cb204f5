/*
 * Takes each reminder row as built by the parent, then rewrites its time line and fills its
 * service line.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;

import java.util.List;

/**
 * 今日预约: the member's row of AdapterMessageRemind with the appointment time and service.
 */
public class AdapterMessageTicket extends AdapterMessageRemind {

	public AdapterMessageTicket(Context context, List<ConsumerAppointmentListVO.Item> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent sets the time line to a birthday or last visit; the next lines overwrite it.
		convertView = super.getView(position, convertView, parent);
		// The tag holds the ViewHolder that its constructor attached.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ConsumerAppointmentListVO.Item item = list.get(position);
		holder.time.setText("预约时间:" + item.time);
		holder.productName.setText("预约服务:" + item.productName);
		return convertView;
	}
}
