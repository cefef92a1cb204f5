/*
 * Feeds three fixed banner drawables to a Gallery, building a full-size ImageView for each
 * position.
 */
package com.lorvovo.ruiyan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorvovo.ruiyan.R;

/**
 * The banner pictures at the top of the home screen.
 */
public class AdapterHomeGallery extends BaseAdapter {
	private Context context;
	/**
	 * Array order is display order; getItem hands back the drawable id boxed as an Integer.
	 */
	private int[] pics = { R.drawable.home_banner1, R.drawable.home_banner2, R.drawable.home_banner3 };

	public AdapterHomeGallery(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		return pics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on every call and convertView goes unused. FIT_XY stretches the
		// picture to the cell without keeping its aspect ratio.
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(pics[position]);
		return iv;
	}
}
