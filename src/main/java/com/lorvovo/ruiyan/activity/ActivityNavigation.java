/*
 * Hosts the click handlers for the bottom navigation bar and the exit-on-double-back rule, which
 * subclasses such as ActivityOperationAnalysis inherit. Each working handler builds an explicit
 * Intent for one screen, starts it and finishes the current activity, so moving between tabs swaps
 * screens instead of stacking them. The Back key is consumed here and closes the screen only on a
 * second press within two seconds.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * 类功能说明 导航界面 切换页面
 * */
public class ActivityNavigation extends ActivityBase {

	// 切换页面
	public void onPerformanceClick(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(),
					ActivityPerformance.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 暂未开放，只提示
	public void onHomeClick(View v) {
		mdialog.showToast("暂未开放，敬请期待");
	}

	// 切换页面
	public void onClickCustomerQuery(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityCustomerQuery.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换页面
	public void onClickOperationAnalysis(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityOperationAnalysis.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	// 切换页面
	public void onClicHome(View v) {
		// Opens the same performance screen as onPerformanceClick.
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityPerformance.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 切换页面
	public void onClicWorkManagement(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityWorkManagement.class);
			startActivity(i);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 切换页面
	public void onPersonSettingClick(View v) {
		// Unlike the other handlers, this one has no try/catch, so an exception while starting the
		// settings screen propagates to the caller.
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityPersonlSetting.class);
		startActivity(i);
		finish();
	}
	
	// 退出程序
	long time_now;
	/**
	 * time_now holds the time of the last Back press that showed the hint, and is 0 before the
	 * first press. Example: the first press shows the hint; a press 1500 ms later gives time 1500,
	 * not over 2000, so the activity finishes; a press 2500 ms later shows the hint again and
	 * restarts the window.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long time = System.currentTimeMillis() - time_now;
			if (time > 2000.0 || time_now == 0) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				time_now = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the Back key, so the default back handling never runs for
			// it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
