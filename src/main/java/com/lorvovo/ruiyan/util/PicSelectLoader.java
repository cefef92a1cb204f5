package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

import com.lorvovo.ruiyan.entiy.PicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid's list: a camera tile (isPic false) first, then the device's images, newest
 * first.
 */
public class PicSelectLoader {
	private static PicSelectLoader instance;
	private Context context;
	private List<PicInfo> imageList = new ArrayList<PicInfo>();

	private PicSelectLoader(Context con) {
		context = con;
	}

	/**
	 * Keeps the application context, so the shared instance never holds on to the activity that
	 * first asked for it.
	 */
	public static PicSelectLoader getInstance(Context con) {
		if (instance == null)
			instance = new PicSelectLoader(con.getApplicationContext());
		return instance;
	}

	public List<PicInfo> getImages() {
		List<PicInfo> list = new ArrayList<PicInfo>();
		list.add(new PicInfo()); // the camera tile: isPic false
		// Only the DATA column is asked for, so column 0 is the file path. Sorting by
		// DATE_MODIFIED desc puts the newest images first.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves only the camera tile in the list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PicInfo info = new PicInfo();
				info.isPic = true;
				info.path = cursor.getString(0);
				list.add(info);
			}
			cursor.close();
		}
		// getImageList returns this last built list. It is empty until getImages has run once.
		imageList = list;
		return list;
	}

	/** Loads the list (on the caller's thread) and then sends 1 to h. */
	public void getPicList(Handler h) {
		getImages();
		h.sendEmptyMessage(1);
	}

	public List<PicInfo> getImageList() {
		return imageList;
	}
}
