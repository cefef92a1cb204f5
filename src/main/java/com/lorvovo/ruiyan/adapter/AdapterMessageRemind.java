/*
 * Binds ConsumerAppointmentListVO items to rows of list_item_message_remind. ViewHolder finds the
 * row's views, stores itself as the tag and fills name, phone, store and photo. getView adds the
 * time line, and update swaps the list. The fields are package-visible so AdapterMessageTicket can
 * reuse the holder and read the same list.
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
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 今日会员生日 / 待回访会员: photo, name, phone, store and the birthday (or the last visit).
 */
public class AdapterMessageRemind extends BaseAdapter {
	Context context;
	/**
	 * Must not be null: getCount reads its size directly.
	 */
	List<ConsumerAppointmentListVO.Item> list;

	public AdapterMessageRemind(Context context, List<ConsumerAppointmentListVO.Item> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_message_remind, ActivityBase.width, ActivityBase.height);
			// No setTag here: the ViewHolder constructor attaches itself to the row.
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsumerAppointmentListVO.Item item = list.get(position);
		holder.set(item);
		// A non-null birthday picks the birthday line; otherwise the last-visit time is shown.
		// With birthday null and time t, the text is "上次到店:" followed by t.
		holder.time.setText(item.birthday != null ? "生日:" + item.birthday : "上次到店:" + item.time);
		return convertView;
	}

	public void update(List<ConsumerAppointmentListVO.Item> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** The row of list_item_message_remind, shared with AdapterMessageTicket. */
	static class ViewHolder {
		ImageView iv;
		TextView name, phone, orgName, time, productName;

		ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.iv);
			name = (TextView) view.findViewById(R.id.name);
			phone = (TextView) view.findViewById(R.id.phone);
			orgName = (TextView) view.findViewById(R.id.orgName);
			time = (TextView) view.findViewById(R.id.time);
			productName = (TextView) view.findViewById(R.id.productName);
			view.setTag(this);
		}

		/**
		 * Leaves time and productName to the caller's getView.
		 */
		void set(ConsumerAppointmentListVO.Item item) {
			name.setText(item.name);
			phone.setText(item.phone);
			orgName.setText(item.orgName);
			// ImageLoader loads into iv asynchronously; the path goes through
			// BitmapUtil.getPicPath first.
			ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(item.picturePath), iv);
		}
	}
}
