// Stands in for the Easemob chat SDK's EMNotifier (no notification is raised).
package com.easemob.chat;

import android.content.Context;

public class EMNotifier {

	private static final EMNotifier instance = new EMNotifier();

	public static EMNotifier getInstance(Context context) {
		return instance;
	}

	public void notifyOnNewMsg() {
	}
}
