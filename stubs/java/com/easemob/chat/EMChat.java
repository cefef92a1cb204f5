// Stands in for the Easemob chat SDK's EMChat (nothing to set up in memory).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void setAppInited() {
	}
}
