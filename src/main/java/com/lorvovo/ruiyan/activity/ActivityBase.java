/*
 * Shared base for the app's screens. onCreate requests a title-less window and builds the service,
 * thread and dialog helpers. For boss users it may attach a draggable floating marker. It then
 * makes sure the ActionServlet is running before calling the onCreateServlet hook, which
 * subclasses override to load their data. refreshOrgList reruns the same hook after the marker's
 * organisation picker changes app.orgId. The class also offers chat-server login, recursive
 * release of view resources, and navigation helpers that pair starting and finishing with slide
 * animations.
 */
package com.lorvovo.ruiyan.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lorvovo.ruiyan.BaseApplication;
import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.service.CustomerManager;
import com.lorvovo.ruiyan.service.LoginService;
import com.lorvovo.ruiyan.service.WorkManageService;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.AppWindowDialog;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.JudgeMethods;
import com.lorvovo.ruiyan.util.Mdialog;
import com.lorvovo.ruiyan.util.ThreadUtil;
import com.techown.androidservlet.action.ActionServlet;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.Map;

/** activity基类 */
public class ActivityBase extends Activity implements View.OnClickListener {
	/**
	 * Static design size that subclasses pass to ViewTool.inflateLayoutPixels.
	 */
	public static int height = 1920;
	public static int width = 1080;
	public final int List_Init = 1;
	public final int List_Update = 2;
	public final int List_Pull = 3;
	public LoginService loginservice;
	WorkManageService workservice;
	ThreadUtil threadUtl;
	public Mdialog mdialog;
	JudgeMethods judge = new JudgeMethods();
	BaseApplication app;
	CustomerManager manager_cus;
	/**
	 * showPopOrNot reads this during onCreate, so a subclass that must not show the floating
	 * marker sets it to false before calling super.onCreate.
	 */
	public boolean needShowPop = true;
	public static String userName="test";
	public static String password="123456";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested here, before any subclass calls setContentView, as Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		loginservice = new LoginService();
		workservice = new WorkManageService();
		threadUtl = ThreadUtil.getIntance(ActivityBase.this);
		mdialog = new Mdialog(ActivityBase.this);
		app = (BaseApplication) getApplication();
		view_screen = getWindow().getDecorView();
		view_screen.buildDrawingCache();
		manager_cus = new CustomerManager();
		// Runs only after app has been assigned, since it reads app.user.
		showPopOrNot();
		actionRequestHandler = new ActionRequestHandler(getApplicationContext());
		createServletListener = new ActionServlet.CreateServletListener() {
			@Override
			public void onCreate() {
				onCreateServlet();
			}
		};
		// If the servlet is not running yet, onCreateServlet waits for the listener that fires
		// after creation; otherwise it is called at once.
		ActionServlet actionServlet = ActionServlet.getInstance(this);
		if (!actionServlet.isRunServlet()) {
			ActionServlet.getInstance(this).createServlet(createServletListener);
		} else {
			onCreateServlet();
		}
	}

	public void onCreateServlet() {
		
	}

	/**
	 * Logs in on a new thread. On success, all groups and conversations are loaded before the
	 * listener is told, and the current chat user is then stored in the static userName. On error,
	 * the code and message are passed straight through.
	 */
	public void loginChat(final String userName,final String passWord,final LoginChatListener loginChatListener) {
		new Thread(new Runnable() {
			public void run() {
				EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {
					@Override
					public void onSuccess() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						Log.d("main", "登陆聊天服务器成功！");
						loginChatListener.onSuccess();
						ActivityBase.userName=EMChatManager.getInstance().getCurrentUser();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						System.out.println(message);
						loginChatListener.onError(code, message);
					}
				});
			}
		}).start();
	}

	public interface LoginChatListener {
		void onSuccess();

		void onError(int code, String message);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * The marker is built only when a boss is logged in, the top task activity is none of the five
	 * listed screens, and needShowPop is still true.
	 */
	private void showPopOrNot() {
		if (app.user != null && app.user.isBoss) {
			String name = getRunningActivityName();
			if (!name.equals("com.lorvovo.ruiyan.activity.ActivityLogin") && !name.equals("com.lorvovo.ruiyan.activity.ActivityChangePassWord")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityWelcome") && !name.equals("com.lorvovo.ruiyan.activity.ActivityGuide")
					&& !name.equals("com.lorvovo.ruiyan.activity.ActivityPicSelect") && needShowPop) {
				setBranchPopWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 浮标
			}
		}
	}

	private String getRunningActivityName() {
		/** 获取当前栈顶Activity的类名 */
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the class name of the top activity of the most recent task.
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		return runningActivity;
	}

	public ConsumerDetailTo consumer_temp;
	private View view;
	/**
	 * 设置View并统计其子布局
	 * 
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		// A null view is ignored, so the stored view and the shown content stay as they were.
		if (view != null) {
			this.view = view;
			super.setContentView(view);
		}
	}

	// 把子布局一起统计到view中
	@Override
	public void setContentView(int id) {
		// The inflated root is kept in view so destroy() and the close paths can reach it.
		view = LayoutInflater.from(this).inflate(id, null);
		setContentView(view);
	}

	/**
	 * 递归释放显示在View上的子布局资源。
	 * 
	 * @param views
	 */
	public void destroy(View views) {
		// Walks every descendant of a ViewGroup. Each child's background drawable is detached and
		// replaced by colour 0, each ListView loses its adapter after a final
		// notifyDataSetChanged, and child groups are recursed into. The root's own background is
		// left to the caller.
		if (views instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) views;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				Drawable drawable = view.getBackground();
				if (drawable != null) {
					drawable.clearColorFilter();
					drawable.setCallback(null);
					view.unscheduleDrawable(drawable);
					view.setBackgroundColor(0);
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
					destroy(view);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The marker window is dismissed here so it does not outlive the activity.
		if (popupWindow_set != null && popupWindow_set.isShowing() == true) {
			popupWindow_set.dismiss();
		}
		System.gc();
		super.onDestroy();
	}

	private boolean isClose;

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only after finishExit() has set isClose does a pause release the content view.
			if (isClose == true) {
				Drawable drawable = view.getBackground();
				drawable.setCallback(null);
				drawable.clearColorFilter();
				destroy(view);
				setContentView((View) null);
				view = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Message 1 releases the content view and finishes without the slide animation; message 2
	 * finishes with it.
	 */
	Handler h = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					Drawable drawable = view.getBackground();
					if (drawable != null) {
						drawable.setCallback(null);
						drawable.clearColorFilter();
					}
					destroy(view);
					setContentView((View) null);
					view = null;
					System.gc();
					ActivityBase.super.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == 2) {
				finshByAnim();
			}
		};
	};

	/**
	 * Posts message 2, so the animated finish runs through handler h rather than directly.
	 */
	public void finishHandler() {
		h.sendEmptyMessage(2);
	}

	/**
	 * Marks the activity so the next onPause releases its views, then finishes without animation.
	 */
	public void finishExit() {
		isClose = true;
		super.finish();
	}

	public void intentTo(Class mclass) {
		Intent it = new Intent(this, mclass);
		startActivity(it);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	/**
	 * The string travels to the new screen as the "value" extra.
	 */
	public void intentTo(Class mclass, String obj) {
		Intent it = new Intent(this, mclass);
		it.putExtra("value", obj);
		startActivity(it);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	public void finshByAnim() {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	/**
	 * 重写返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation and then still passes the event on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.rightin, R.anim.rightout);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onGoBackClick(View view) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	/**
	 * ------------------------------------------------------- 浮标功能
	 * -------------------------------------------------------
	 */
	PopupWindow popupWindow_set;
	View view_screen;
	View popview_select;
	ImageView image_screen;
	public int width_screen;
	public int height_screen;
	/**
	 * The first argument sets the window height and the second its width. The window is not
	 * focusable and does not react to outside touches. Its content view is both the click target
	 * and the drag target.
	 */
	public void setBranchPopWindow(int height, int width) {
		// 实例化浮动框实例
		popview_select = LayoutInflater.from(this).inflate(R.layout.layout_window, null);
		popview_select.setOnClickListener(this);
		// 调整popuwindow的大小
		popupWindow_set = new PopupWindow(ActivityBase.this);
		popupWindow_set.setAnimationStyle(R.style.AnimDialogAddCustomer);
		popupWindow_set.setHeight(height);
		popupWindow_set.setWidth(width);
		popupWindow_set.setBackgroundDrawable(new BitmapDrawable());// 一定要添加这一行
		popupWindow_set.setOutsideTouchable(false);
		popupWindow_set.setFocusable(false);
		popupWindow_set.setContentView(popview_select);
		// 拖动浮标时更新其位置
		popview_select.setOnTouchListener(new View.OnTouchListener() {
			// mX and mY hold the touch-down point inside the marker, and mScreenX and mScreenY
			// accumulate the total drag offset for this listener.
			int mX;
			int mY;
			int mScreenX = 0;
			int mScreenY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int dX;
				int dY;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setFocusable(true);
					mX = (int) event.getX();
					mY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// 计算偏移量并累加为浮标的总偏移量
					dX = (int) (event.getX() - mX);
					dY = (int) (event.getY() - mY);
					// Example: a touch-down at x=10 and a move event at x=25 give dX=15, so
					// mScreenX grows by 15 and the window is updated with x=-15.
					mScreenX += dX;
					mScreenY += dY;
					// x is negated because the window is placed with Gravity.RIGHT, where x counts
					// leftward from the right edge. Width and height of -1 keep the current size.
					// No update is made while the horizontal offset is 0.
					if (mScreenX != 0) {
						popupWindow_set.update(-mScreenX, mScreenY, -1, -1);
					}
					// Saved in the application so the next screen's showBranchPopupWindow restores
					// the dragged position.
					app.mScreenX = mScreenX;
					app.mScreenY = mScreenY;
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener on the same
				// view still fires.
				return false;
			}
		});
	}

	/**
	 * Shows the marker at x,y measured from the top-right corner, then applies any saved drag
	 * offset. If anything throws, the window is dismissed if it is showing.
	 */
	public void showBranchPopupWindow(int x, int y) {
		try {
			popupWindow_set.showAtLocation(view_screen, Gravity.RIGHT | Gravity.TOP, x, y);
			if (app.mScreenX != 0) {
				popupWindow_set.update(-app.mScreenX, app.mScreenY, -1, -1);
			} else {
				popupWindow_set.update();
			}
		} catch (Exception e) {
			if (popupWindow_set.isShowing() == true) {
				popupWindow_set.dismiss();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	AppWindowDialog window_dialog;

	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Default spot is 1/30 of the decor width in from the right and 4/5 of its height
				// down, e.g. 36 and 1536 px on a 1080x1920 window.
				showBranchPopupWindow(view_screen.getWidth() / 30,
						view_screen.getHeight() * 4 / 5);
			}
		}
	};

	// 窗口获得焦点时显示浮标
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only screens that created the marker show it; posting through hd runs the show after
		// this focus callback returns.
		if (hasFocus && popupWindow_set != null) {
			hd.sendEmptyMessage(1);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the organisation picker. Confirming stores the chosen id in app.orgId and
		// cancelling clears it to "". Both paths reload data through refreshOrgList.
		if (v == popview_select) {
			window_dialog = AppWindowDialog.getInstance(this, app.user.org);
			window_dialog.init(ActivityBase.this,3);
			window_dialog.adapterRefesh();
			window_dialog.showSlideDialog(new DlgInterface() {

				@Override
				public void sure(Object obj) {
					app.orgId = (String) obj;
					refreshOrgList();
				}

				@Override
				public void cancle(Object obj) {
					app.orgId = "";
					refreshOrgList();
				}
			});
		}
	}

	/**
	 * Reruns the onCreateServlet hook so subclasses reload with the new organisation.
	 */
	public void refreshOrgList() {
		onCreateServlet();
	}

	/**
	 * Returns the code of each entry, in the same order as the input.
	 */
	public String[] getCode(LoginInfo[] infos) {
		String codes[] = new String[infos.length];
		for (int i = 0; i < infos.length; i++) {
			codes[i] = infos[i].code;
		}
		return codes;
	}

	/**
	 * Maps each code through map, index by index; a code with no entry gives null at that
	 * position.
	 */
	public String[] getTxt(String codes[], Map<String, String> map) {
		String txts[] = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			txts[i] = map.get(codes[i]);
		}
		return txts;
	}

	/**
	 * 显示Progress Dialog
	 * @param content
	 */
	public void showProgressDialog(String content){
		// Shows the loading text only when mdialog exists; any exception is printed and swallowed.
		try{
			if(mdialog!=null)
				mdialog.showLoading("拼命加载中...");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 取消Process Dialog
	 */
	public void cancelProgressDialog(){
		try{
			if(mdialog!=null)
				mdialog.dismissLoading();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Kept as a field so the servlet can call back into onCreateServlet after it has been created.
	 */
	private ActionServlet.CreateServletListener createServletListener;
	/**
	 * Built in onCreate with the application context; subclasses send their requests through it.
	 */
	public ActionRequestHandler actionRequestHandler;
}
