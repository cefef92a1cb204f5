/*
 * Downloads the update apk to a fixed file in the app's external files directory, then starts the
 * package installer. The copy runs on this thread; the installer is started from the main thread.
 * On a network or file error the user sees a toast instead.
 */
package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorvovo.ruiyan.json.entiy.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the apk named by UpdateInfo.url on its own thread and hands it to the package
 * installer.
 */
public class AppUpdate extends Thread {
	private Context context;
	private UpdateInfo info;

	public AppUpdate(Context con, UpdateInfo info) {
		this.context = con;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			// A fixed file name means each download overwrites the one before.
			final File file = new File(context.getExternalFilesDir(null), "ruiyan.apk");
			InputStream in = new URL(info.url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1, the end of the stream.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			out.close();
			in.close();
			// The installer is launched from the main looper, not from the download thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is required when the Context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} catch (IOException e) {
			// Mdialog.showToastHandler posts the toast to the main thread, since this code runs on
			// the worker thread.
			new Mdialog(context).showToastHandler("下载失败");
		}
	}
}
