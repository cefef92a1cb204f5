/*
 * Shows one target customer passed in the "object" intent extra: the picture, amount and name,
 * plus one key/value row for each brand. Without the extra the activity finishes at once and
 * builds no views.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.TargetCustomer;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityTargetCustomDetail extends ActivityBase {
	public TopViewPx topview;
	LinearLayout ll_brand;
	TextView tv_total, tv_ps;
	ImageView iv_icon;
	TargetCustomer.Info info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needShowPop = false;
		super.onCreate(savedInstanceState);
		info = (TargetCustomer.Info) this.getIntent().getSerializableExtra("object");
		// Returning here keeps init from running with a null info; no content view is set on this
		// path.
		if (info == null) {
			this.finshByAnim();
			return;
		}
		ViewGroup rootView = (ViewGroup) ViewTool.inflateLayoutPixels(
				ActivityTargetCustomDetail.this,
				R.layout.layout_target_customr_detail, width, height);
		setContentView(rootView);
		init();
	}

	private void init() {
		// 加入动态属性
		ll_brand = (LinearLayout) findViewById(R.id.ll_brand);

		iv_icon = (ImageView) findViewById(R.id.image_icon);
		ImageLoader.getInstance().displayImage(
				BitmapUtil.getPicPath(info.picturePath), iv_icon);
		tv_total = (TextView) findViewById(R.id.tv_totail);
		tv_total.setText(info.amount);
		tv_ps = (TextView) findViewById(R.id.tv_detail);
		tv_ps.setText(info.name);

		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle(info.name);
		// The right text is blank and add does nothing, so the bar only offers back.
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {

			@Override
			public void back() {
				ActivityTargetCustomDetail.this.finish();
				ActivityTargetCustomDetail.this.overridePendingTransition(
						R.anim.rightin, R.anim.rightout);
			}

			@Override
			public void add() {
			}
		});

		// Rows are added to ll_brand in list order, and an empty brandList leaves it empty.
		for (int i = 0; i < info.brandList.size(); i++)
			ll_brand.addView(CreatView(info.brandList.get(i).brand, info.brandList.get(i).amount));
	}

	/**
	 * Each call inflates a new target_item sized to width and height, so every brand gets its own
	 * row.
	 */
	public View CreatView(String key, String value) {
		View view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.target_item, width, height);
		TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
		TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
		tv_key.setText(key);
		tv_value.setText(value);
		return view;
	}
}
