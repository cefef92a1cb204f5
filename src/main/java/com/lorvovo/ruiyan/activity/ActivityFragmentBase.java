/*
 * Acts as a FragmentActivity base that sets up a titleless window and shared handles, and gives
 * logged-in users with isBoss set a draggable floating popup that opens an organization picker.
 * onCreate builds the popup through showPopOrNot and setBranchPopWindow, but it is only shown when
 * the window gains focus, via message 1 on hd. Drag offsets are copied to the application, so each
 * later screen reopens the popup at the same spot. Picking or cancelling an organization writes
 * app.orgId and calls refreshOrgList for subclasses to override. finishExit sets isClose so that
 * onPause tears down the content view.
 */
package com.lorvovo.ruiyan.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvovo.ruiyan.BaseApplication;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.util.AppWindowDialog;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.Mdialog;
import com.lorvovo.ruiyan.util.ViewTool;

public class ActivityFragmentBase extends FragmentActivity implements	View.OnClickListener {
	AppWindowDialog window_dialog;
	ImageView image_screen;

	private boolean isClose;
	private Intent it;
	private View view;

	public static int height = 1920;
	public static int width = 1080;
	public Mdialog mdialog;
	BaseApplication app;
	FragmentManager manager;
	View view_screen;
	PopupWindow popupWindow_set;
	View popview_select;
	public boolean needShowPop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, and subclasses set content
		// only after super.onCreate returns.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		
		it = new Intent();
		mdialog = new Mdialog(this);
		app = (BaseApplication) getApplication();
		manager = getSupportFragmentManager();
		
		view_screen = getWindow().getDecorView();
		view_screen.buildDrawingCache();
		
		// needShowPop is read during this call, so a subclass must change it before calling
		// super.onCreate for the change to matter.
		showPopOrNot();
	}

	private void showPopOrNot() {

		// The class name of the top activity is compared against screens that never get the popup,
		// such as login and guide.
		if (app.user != null && app.user.isBoss) {
			String name = getRunningActivityName();
			
			if (!name.equals("com.lorvovo.ruiyan.activity.ActivityLogin")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityChangePassWord")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityWelcome")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityGuide")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityPicSelect")) {
				if (needShowPop) {
					setBranchPopWindow(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}
		}
	}

	private String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the foremost task, which is the activity being created.
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		return runningActivity;
	}

	/**
	 * Records the root in view so onPause can tear it down; a null argument is ignored, so the
	 * null call in onPause has no effect here.
	 */
	public void setContentView(View view) {
		if (view != null) {
			this.view = view;
			super.setContentView(view);
		}
	}

	public void setContentView(int id) {
		// Routing through the View overload keeps the inflated root recorded in view.
		view = LayoutInflater.from(this).inflate(id, null);
		this.setContentView(view);
	}

	/**
	 * Depth-first walk over the children only, not the root passed in. It clears background
	 * callbacks and filters, then sets a transparent background. List adapters get one last notify
	 * before being detached, and nested groups are handled by recursion.
	 */
	public void destroy(View views) {
		if (views instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) views;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				Drawable d = view.getBackground();
				if (d != null) {
					d.clearColorFilter();
					d.setCallback(null);
					view.unscheduleDrawable(d);
					view.setBackgroundColor(Color.TRANSPARENT);
				}
				if (view instanceof ListView) {
					try {
						ListView listView = (ListView) view;
						ListAdapter listAdapter = listView.getAdapter();
						if (listAdapter instanceof BaseAdapter) {
							BaseAdapter baseAdapter = (BaseAdapter) listAdapter;
							baseAdapter.notifyDataSetChanged();
						}
						((ListView) view).setAdapter(null);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (view instanceof ViewGroup) {
					destroy((ViewGroup) view);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(popupWindow_set != null && popupWindow_set.isShowing()){
			popupWindow_set.dismiss();
		}
		System.gc();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		try {
			// Teardown happens only after finishExit; a plain finish() leaves the views attached.
			if (isClose) {
				Drawable d = view.getBackground();
				d.setCallback(null);
				d.clearColorFilter();
				destroy(view);
				this.setContentView((View) null);
				view = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void finishExit() {
		isClose = true;
		super.finish();
	}

	public void intentTo(Class mclass) {
		Intent it = new Intent(this, mclass);
		startActivity(it);
	}

	public void onGoBackClick(View view) {
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes with a slide animation, then still passes the key to super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.rightin, R.anim.rightout);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void refreshOrgList(){
		
	}
	@Override
	public void onClick(View v) {
		// Only the floating popup's view is handled; it opens the picker in mode 3, built from
		// app.user.org.
		if (v == popview_select) {
			window_dialog = AppWindowDialog.getInstance(this, app.user.org);
			window_dialog.init(this, 3);
			window_dialog.adapterRefesh();
			window_dialog.showSlideDialog(new DlgInterface() {

				// obj must be a String: the chosen organization id, stored app-wide before the
				// subclass refreshes.
				@Override
				public void sure(Object obj) {
					// 刷新部门列表，需重写
					app.orgId = (String)obj;
					refreshOrgList();
					
				}

				@Override
				public void cancle(Object obj) {
					// Cancelling stores an empty id but still triggers a refresh.
					app.orgId = "";
					refreshOrgList();
				}
			});

		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		

		if (hasFocus && popupWindow_set != null) {
			//还原上次悬浮窗位置
			if (popupWindow_set != null) {
				// Posting to hd defers the show to a later message-loop pass, and it repeats on
				// every regain of focus.
				hd.sendEmptyMessage(1);
			}
		}

	}

	Handler hd = new Handler() {

		public void handleMessage(Message msg) {
			// Default anchor measured from the top-right corner: on a 1080x1920 decor, x = 36 and
			// y = 1536.
			if (msg.what == 1)
				showBranchPopupWindow(view_screen.getWidth() / 30, view_screen.getHeight() * 4 / 5);

		}
	};

	public void showBranchPopupWindow(int x, int y) {
		try {
			popupWindow_set.showAtLocation(view_screen, Gravity.TOP | Gravity.RIGHT, x, y);
			// Once a nonzero drag x is stored, the saved offset replaces the default; -1 sizes
			// keep the current size.
			if (app.mScreenX != 0) {
				popupWindow_set.update(-app.mScreenX, app.mScreenY, -1, -1);
			} else {
				popupWindow_set.update();
			}
		} catch (Exception e) {
			// Any failure while showing is swallowed after dismissing a partly shown popup.
			if (popupWindow_set.isShowing()) {
				popupWindow_set.dismiss();
			}
			return;
		}
	}

	/**
	 * Builds the popup but does not show it; the caller passes WRAP_CONTENT for both sizes.
	 */
	public void setBranchPopWindow(int height, int width){
		popview_select = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_window, ActivityBase.width,
				ActivityBase.height);
		popview_select.setOnClickListener(this);
		// 创建一个PopuWidow对象
		popupWindow_set = new PopupWindow(this);
		popupWindow_set.setAnimationStyle(R.style.AnimDialogAddCustomer);
		popupWindow_set.setHeight(height);
		popupWindow_set.setWidth(width);
		popupWindow_set.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_set.setOutsideTouchable(false);
		popupWindow_set.setFocusable(false);//这里设置为false，背后的view才能获取到OnTouch事件;
		popview_select.setOnTouchListener(new View.OnTouchListener() {
			// mX and mY hold the press point inside the view; the accumulated offsets start at
			// zero for each popup built.
			int mX, mY;
			int mScreenX = 0, mScreenY = 0;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 获取手指按压时的偏移量
					v.setFocusable(true);
					mX = (int) event.getX();
					mY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 计算移动的偏移量
					final int delX = (int) (event.getX() - mX);
					final int delY = (int) (event.getY() - mY);
					mScreenX += delX;
					mScreenY += delY;
					// 非常重要的一步：调用更新弹窗的方法
					popupWindow_set.update(-mScreenX,mScreenY, -1, -1);
					// Saved on the application so showBranchPopupWindow on any screen can restore
					// the position.
					app.mScreenX = mScreenX;
					app.mScreenY = mScreenY;
					break;
				}
				/*
				 * 这里设置为false，view才能执行OnClick事件
				 */
				return false;
				}
		});
		popupWindow_set.setContentView(popview_select);
	}

}
