/*
 * Turns a list of IMchatMessageData into chat bubbles, one for each message. For each position
 * getView picks the right-hand layout for the user's own messages and the left-hand one for
 * others. It then fills the send-time and content text fields.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.entiy.IMchatMessageData;
import com.lorvovo.ruiyan.util.ViewTool;

import java.util.List;

/**
 * 群聊消息适配器
 * 
 * @ClassName:AdapterCharCrowd.java
 */
public class AdapterCharCrowd extends BaseAdapter {
	private List<IMchatMessageData> list; // 聊天消息的list
	private Context context; // 上下文,也就是哪个activity调用的

	/** 构造函数 */
	public AdapterCharCrowd(Context context, List<IMchatMessageData> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; it is read directly.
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
		IMchatMessageData data = list.get(position);

		// convertView is ignored and a fresh view is inflated every time, so a row can never reuse
		// a view from the other side's layout.
		View view;
		if (data.isMy) {
			view = ViewTool.inflateLayoutPixels(context, R.layout.chatting_item_msg_text_right,ActivityBase.width,ActivityBase.height);
		} else {
			view = ViewTool.inflateLayoutPixels(context,R.layout.chatting_item_msg_text_left,ActivityBase.width,ActivityBase.height);
		}
		// The holder only groups the two lookups for this call; it is never stored as a tag.
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
		viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);

		viewHolder.tvSendTime.setText(data.date);
		// The message text comes from data.massage.
		viewHolder.tvContent.setText(data.massage);

		return view;

	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvContent;
	}
}
