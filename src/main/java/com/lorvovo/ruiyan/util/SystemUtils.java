/*
 * Reads the app's own version from the package manager, the screen's pixel size, and the
 * platform's status-bar and navigation-bar heights looked up by resource name. Every call queries
 * afresh and nothing is cached.
 */
package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

public class SystemUtils {
	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			// A blank PackageInfo keeps Java defaults, so the version getters then give
			// versionCode 0 and versionName null rather than throwing.
			return new PackageInfo();
		}
	}

	public static int getAppVersionCode(Context context) {
		return info(context).versionCode;
	}

	public static String getAppVersionName(Context context) {
		return info(context).versionName;
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		return dimen(context, "status_bar_height");
	}

	/** 导航栏高度 */
	public static int getGudieHeight(Context context) {
		return dimen(context, "navigation_bar_height");
	}

	private static int dimen(Context context, String name) {
		// getIdentifier gives 0 when the platform has no dimen of that name, and the height is
		// then 0 px instead of a resource lookup failure.
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
	}
}
