/*
 * Shows one customer's name, level, store, photo and personality tags, all read from the shared
 * record app.contomerDetail. onCreate finds the views and calls getConsumer. That method fetches
 * the full record on a worker thread through threadUtl, stores it back in app.contomerDetail and
 * sends message 1, so handler redraws with showInfo on the main thread. onResume also redraws, so
 * changes made on the linked screens appear on return. A new photo from ActivityPicSelect is
 * uploaded as Base64 PNG, and the reply replaces the record the same way.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.MyViewGroup;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * @title 顾客详情
 */
public class ActivityCustomMain extends ActivityBase {
	TopViewPx topview;
	ImageView iv;
	TextView tv_name, tv_type, tv_branch;
	MyViewGroup vg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_custom_main, width, height);
		setContentView(view);
		// init has to come first: onResume calls showInfo after onCreate, possibly before the
		// reload ends, and showInfo needs these views.
		init();
		getConsumer();
	}

	private void init() {
		iv = (ImageView) findViewById(R.id.iv);
		tv_name = (TextView) findViewById(R.id.name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_branch = (TextView) findViewById(R.id.tv_branch);
		vg = (MyViewGroup) findViewById(R.id.vg);
		vg.setNeedRight(false);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("顾客详情");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void back() {
				ActivityCustomMain.this.finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

			@Override
			public void add() {
			}
		});
	}

	// 重新获取顾客的完整资料（从搜索结果进入时只有列表里的信息）
	public void getConsumer() {
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object obj) {
				// Runs on the worker thread; the boxed id is turned into text by concatenation.
				ConsumerListVO vo = manager_cus.getConsumer(app.contomerDetail.getConsumerId() + "");
				if (vo.isSuccess()) {
					// The first element of the reply's list becomes the shared record, so later
					// screens see the full data; on failure the old record stays.
					app.contomerDetail = vo.objList.get(0);
					// Views may be touched only on the main thread, so the worker posts message 1
					// instead of calling showInfo.
					handler.sendEmptyMessage(1);
				} else {
					mdialog.showToastHandler(vo.getErrMsg());
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showInfo();
			}
		}
	};

	// 生活信息、瘦身档案、美容档案修改的是app.contomerDetail，返回时重新显示
	@Override
	protected void onResume() {
		super.onResume();
		showInfo();
	}

	void showInfo() {
		ConsumerDetailTo c = app.contomerDetail;
		tv_name.setText(c.getName());
		String level = PageIntentParams.map_level_type.get(c.getLevel());
		// The level code is turned into a label through map_level_type; a code with no entry or an
		// empty label both show "无".
		tv_type.setText(level == null || level.equals("") ? "无" : level);
		tv_branch.setText(c.getOrgName());
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(c.getPicturePath()), iv);
		// The inherited getTxt turns the personality codes into texts with map_personlaity for the
		// tag group.
		vg.setViews(getTxt(c.getPersonality(), PageIntentParams.map_personlaity));
	}

	// 换照片: ActivityPicSelect 返回 150x150 的剪裁图(结果码 6, extra "data")
	public void onPhotoClick(View v) {
		// Request code 1 is not checked on return; onActivityResult reacts to result code 6 alone.
		startActivityForResult(new Intent(this, ActivityPicSelect.class), 1);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, does nothing, and data is read only in this branch.
		if (resultCode == 6) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
			// PNG is lossless, so the quality of 100 passed above is ignored. NO_WRAP keeps the
			// Base64 text on one line.
			final String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
			mdialog.showLoading("正在上传..");
			threadUtl.doThread(new DlgInterface() {
				@Override
				public void sure(Object obj) {
					// Same flow as getConsumer: the reply's first element replaces the record and
					// message 1 redraws it, photo included.
					ConsumerListVO vo = manager_cus.uploadConsumerImage(app.contomerDetail.getConsumerId() + "", image);
					if (vo.isSuccess()) {
						app.contomerDetail = vo.objList.get(0);
						handler.sendEmptyMessage(1);
					} else {
						mdialog.showToastHandler(vo.getErrMsg());
					}
					mdialog.dismissLoading();
				}

				@Override
				public void cancle(Object obj) {
					mdialog.showToast((String) obj);
					mdialog.dismissLoading();
				}
			});
		}
	}

	public void onLifeInfoClick(View v) {
		intentTo(ActivityLifeInfo.class);
	}

	public void onSlimClick(View v) {
		intentTo(ActivitySlim.class);
	}

	public void onHairDressClick(View v) {
		intentTo(ActivityHairDress.class);
	}

	public void onCostRecordClick(View v) {
		intentTo(ActivityCostRecord.class);
	}

	public void onCardDetailClick(View v) {
		intentTo(ActivityCardDetail.class);
	}

	public void onAppointmentRecordClick(View v) {
		intentTo(AppointmentRecordActivity.class);
	}

	public void onDailyReportClick(View v) {
		intentTo(ActivityDailyReport.class);
	}
}
