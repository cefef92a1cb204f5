/*
 * Shows the user's picture and the installed version name on a settings screen, and on a click
 * asks the server whether a newer version exists. onUpdateClick runs the check through threadUtl
 * off the main thread and stores the reply in the info field. If the reply's code is higher than
 * the installed version_code, it posts message 1 to the handler hd. hd then asks for confirmation
 * and starts AppUpdate with that same info, so init must have read version_code before any click.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.UpdateInfo;
import com.lorvovo.ruiyan.util.AppUpdate;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.SystemUtils;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityPersonlSetting extends ActivityNavigation {
	TextView tv_update;
	ImageView iv_icon;
	String app_version;
	UpdateInfo info;
	/**
	 * The installed version code, read in init; a server reply only counts as newer when its code
	 * is strictly greater, e.g. server 12 against installed 11.
	 */
	private int version_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup mainview = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_personal_setting, width, height);
		setContentView(mainview);
		init();
	}

	private void init() {
		app_version = SystemUtils.getAppVersionName(this);
		iv_icon = (ImageView) findViewById(R.id.image_icon);

		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(app.user.picturePath), iv_icon);

		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setText(app_version);

		version_code = SystemUtils.getAppVersionCode(this);

	}

	/**
	 * Created in a field initializer on the main thread, so the confirmation dialog is shown from
	 * there rather than from the worker started in onUpdateClick.
	 */
	Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mdialog.showSureDialog(new DlgInterface() {
					@Override
					public void sure(Object obj) {
						new AppUpdate(ActivityPersonlSetting.this, info).start();
					}

					@Override
					public void cancle(Object obj) {

					}
				}, "有最新版本 是否立即更新?");
			} else {
			}
		}
	};

	public void onUpdateClick(View view) {
		mdialog.showLoading("正在检测版本");
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object obj) {
				// Written on the worker and read later by hd, so the update started on
				// confirmation uses this exact reply.
				info = loginservice.android(version_code);
				if (info.isSuccess() && info.code > version_code) {
					hd.sendEmptyMessage(1);
				} else {
					mdialog.showToastHandler(info.getInfo());
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				mdialog.dismissLoading();
				mdialog.showToast((String) obj);
			}
		});
	}
}
