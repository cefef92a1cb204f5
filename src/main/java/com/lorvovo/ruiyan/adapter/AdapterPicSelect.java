/*
 * Shows PicInfo entries in cells of list_item_pic_select. Stored pictures load from local files
 * through ImageLoader, and the tv label shows only on entries whose isPic is false.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.entiy.PicInfo;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picture grid: the camera tile ("拍照", isPic false), then the stored pictures.
 */
public class AdapterPicSelect extends BaseAdapter {
	private List<PicInfo> list;
	private Context context;

	public AdapterPicSelect(List<PicInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Cells are recycled, so the image and the label are both reset on every call for
		// whichever kind of entry the cell now shows.
		if (convertView == null) {
			convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_pic_select, ActivityBase.width, ActivityBase.height);
		}
		PicInfo info = list.get(position);
		// a null uri clears the image (the camera tile, or a recycled cell)
		ImageLoader.getInstance().displayImage(info.isPic ? "file://" + info.path : null,
				(ImageView) convertView.findViewById(R.id.iv));
		convertView.findViewById(R.id.tv).setVisibility(info.isPic ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
