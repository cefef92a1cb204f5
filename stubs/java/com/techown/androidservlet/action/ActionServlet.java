// Stands in for the techown androidservlet library's ActionServlet (starts the local servlet layer once).
package com.techown.androidservlet.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ActionServlet {

	private static ActionServlet instance;
	private boolean running;

	public static synchronized ActionServlet getInstance(Context context) {
		if (instance == null) {
			instance = new ActionServlet();
		}
		return instance;
	}

	public synchronized boolean isRunServlet() {
		return running;
	}

	/** Marks the servlet layer running; listener.onCreate() follows on the main looper. */
	public void createServlet(final CreateServletListener listener) {
		synchronized (this) {
			running = true;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCreate();
			}
		});
	}

	public interface CreateServletListener {
		void onCreate();
	}
}
