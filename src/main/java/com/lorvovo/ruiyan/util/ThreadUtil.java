package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
	private static ThreadUtil instance;

	public static synchronized ThreadUtil getIntance(Context context) {
		if (instance == null)
			instance = new ThreadUtil();
		return instance;
	}

	/**
	 * sure(null) runs on a worker thread; if it throws, cancle("请求网络失败") runs on the main thread.
	 */
	public void doThread(final DlgInterface inter) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Each call starts a new thread. Nothing is posted when sure returns normally, so sure
		// must bring its own result to the screen.
		new Thread() {
			public void run() {
				try {
					inter.sure(null);
				} catch (Throwable e) {
					e.printStackTrace();
					// Posted to the main looper so cancle may touch views.
					handler.post(new Runnable() {
						public void run() {
							inter.cancle("请求网络失败");
						}
					});
				}
			}
		}.start();
	}
}
