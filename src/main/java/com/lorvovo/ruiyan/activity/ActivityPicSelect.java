/*
 * Lets the user pick an image from a grid or take a new photo, crops it to a square and hands the
 * crop back to the caller. onResume loads the image list on a new thread through PicSelectLoader,
 * which is given hd; on message 1, hd builds the grid adapter from the loader's list. A tap on an
 * entry whose isPic is false opens the camera (request 1), which writes to a fixed camera.jpg.
 * Other entries, and the photo once the camera returns, go to the crop intent (request 5). The
 * crop's extras are returned with result code 6 and the activity finishes.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterPicSelect;
import com.lorvovo.ruiyan.util.FileUtils;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.PicSelectLoader;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.io.File;

public class ActivityPicSelect extends ActivityBase implements AdapterView.OnItemClickListener {

	public TopViewPx topview;
	/**
	 * Toast text shown when external storage is not mounted, so no camera file can be created.
	 */
	private String remind_Sd = "SD卡存储不足";
	GridView gridview;
	AdapterPicSelect adapter;
	PicSelectLoader pic_loader;
	FileUtils fileutil = new FileUtils();

	/**
	 * Created on the main thread, so the adapter is set on the UI thread even though the list is
	 * filled by the worker started in onResume.
	 */
	private Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mdialog.dismissLoading();
				adapter = new AdapterPicSelect(pic_loader.getImageList(), ActivityPicSelect.this);
				gridview.setAdapter(adapter);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup mainview = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_pic_select, width, height);
		setContentView(mainview);
		init();
	}

	private void init() {
		pic_loader = PicSelectLoader.getInstance(this);
		gridview = (GridView) findViewById(R.id.image_grid);
		
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("图片");
		topview.setRightText("完成");
		topview.setAddClick(new TopViewPx.onAddClck() {

			@Override
			public void add() {

			}

			@Override
			public void back() {
				ActivityPicSelect.this.finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

		});

		pic_loader.getImages();
		gridview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the camera or the crop screen, so the
		// loading dialog and the list load repeat each time.
		mdialog.showLoading("正在加载中");
		new Thread(new Runnable() {

			@Override
			public void run() {
				pic_loader.getPicList(hd);
			}
		}).start();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == gridview) {
			// Positions are looked up in pic_loader.getImageList(), the same call whose result hd
			// gave to the adapter.
			if (!pic_loader.getImageList().get(position).isPic) {
				showCamera();
			} else {
				startPhotoZoom(Uri.fromFile(new File(pic_loader.getImageList().get(position).path)), 150);
			}

		}
	}

	public void showCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size output to this file; onActivityResult rebuilds the
			// same path to find it instead of reading the result intent.
			File file = fileutil.createSDFILE(PageIntentParams.cameraBitmapPath, "camera.jpg");
			Uri uri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1);
		} else {
			mdialog.showToast(remind_Sd);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures or crops are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1:
				// Same directory and file name as in showCamera, so this points at the photo just
				// taken.
				File file = fileutil.createSDFILE(PageIntentParams.cameraBitmapPath, "camera.jpg");
				startPhotoZoom(Uri.fromFile(file), 150);
				break;
			case 5:
				setPicToView(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks for a square crop: aspect 1:1 and an output of size by size pixels (150 by 150 from
	 * both callers), returned inside the result extras because return-data is true.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 5);
	}

	private void setPicToView(Intent picdata) {
		// A null intent means the crop screen returned nothing; a non-null intent with no extras
		// is dropped without a message and the activity stays open.
		if (picdata == null) {
			mdialog.showToast("剪裁出了些问题哦");
		} else {
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				Intent it = new Intent();
				it.putExtras(bundle);
				// Result code 6 carries the crop extras back, so the caller has to check for 6 and
				// not for RESULT_OK.
				setResult(6, it);
				finish();
			}
		}
	}

	/**
	 * Reads the file path from the media store's DATA column of the first row that the query on
	 * uri returns.
	 */
	public String UriToString(Uri uri) {
		String path = null;
		String[] imgs = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, imgs, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		path = cursor.getString(index);
		return path;
	}
}
