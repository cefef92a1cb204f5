/*
 * Shows the current store's customers in a pull-to-refresh list that can be filtered by member
 * level and sorted by one of seven orders, and opens a customer's main screen on tap. One
 * SearchKey holds user, org, level, sort and paging. The two drop-down panels, onResume, the pull
 * gestures and store changes all edit that key and then call getCustomerList. That method runs the
 * query on a worker through threadUtl and hands the reply to the Handler, and only the Handler
 * updates list_vo and the adapter on the UI thread. initKey must run before init, because init
 * builds the level panel from the level array that initKey fills.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterCustomerQueryLayout;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ActivityCustomerQuery extends ActivityNavigation implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {//客户查找页面

	LinearLayout main_ll;
	PullToRefreshView refreshview;
	ListView customer_query_listView;//客户列表
	Button bt_more;
	PopupWindow popupWindow;
	View popview;
	AdapterCustomerQueryLayout adapter;
	private LinearLayout layout_title;//标题
	private LinearLayout customerQuerySearchLayout;//搜索框的布局
	private ViewSearchLayoutPx customer_query_search_left_layout;//按条件1搜索时需要加载的布局
	private ViewSearchLayoutPx customer_query_search_right_layout;//按条件2搜索时需要加载的布局
	private TextView customer_query_search_left_text;//条件1的名称
	private View customer_query_search_left_tag;//条件1的三角
	private TextView customer_query_search_right_text;//条件2的名称
	private View customer_query_search_right_tag;//条件2的三角
	/**
	 * isSearchLeft and isSearchRight record which panel is open. The click handlers keep at most
	 * one of them true, and both become false when the panel is hidden.
	 */
	private boolean isSearchLeft;//按条件1进行搜索的标记
	private boolean isSearchRight;//按条件2进行搜索的标记
	/**
	 * These labels also serve as keys into PageIntentParams.map_search_type, so the text shown in
	 * the right label is later turned back into the sort code.
	 */
	String sorts[] = { "按消费", "按到店次数", "按客单价", "按评价", "按欠款", "按余额", "按到店时间" };//排序
	String level[];//搜索的条件的名称
	/**
	 * Background threads only post codes here; 1 shows the error toast, 2 replaces the list, 3
	 * appends a page (each with its own fetched response in obj), 4 shows the empty/error page.
	 * List and adapter are touched only on this thread.
	 */
	Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				//显示错误信息
				mdialog.showToast(toast);
			}else if(msg.what == 2){
				//下拉刷新的提示内容
				list_vo = (ConsumerListVO) msg.obj;
				// The adapter receives the new data list.
				adapter.update(list_vo.getData());
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what == 3){
				//上拉加载的提示内容
				list_vo.getData().addAll(((ConsumerListVO) msg.obj).getData());
				adapter.update(list_vo.getData());
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what==4){
				refreshview.showErrorPage();
			}
		}
	};
	
	/**
	 * list_vo is what the adapter shows; each fetch hands its own response to the handler.
	 */
	ConsumerListVO list_vo = new ConsumerListVO();
	/**
	 * The worker writes this just before it posts code 1, so the handler reads the latest error
	 * text.
	 */
	private String toast;//toast内容
	
	/**
	 * Every load on this screen shares this key, and getCustomerList receives this same object, so
	 * its paging rollback changes this key.
	 */
	SearchKey key = new SearchKey();//搜索类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_customer_query, width, height);
		setContentView(view);
		
		initKey();
		
		init();
	}
	
	/**
	 * Every return to this screen clears the typed search word and reloads the first page of the
	 * current key, so a search started here never narrows this list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		key.searchWord = null;
		key.getDefault();
		getCustomerList(true, key, 1);
	}
	
	private void initKey(){
		// level holds the values of map_level_type in the map's iteration order, and level[0]
		// becomes the starting filter. An empty map makes level[0] throw
		// ArrayIndexOutOfBoundsException, and a value that is not a String makes toArray throw
		// ArrayStoreException.
		Object objs[] = PageIntentParams.map_level_type.values().toArray();
		level= Arrays.asList(objs).toArray(new String[objs.length]);
		key.userId = app.user.userId;	  
		key.orgId = app.orgId;
		key.vipLevel = PageIntentParams.map_search_level.get(level[0]);	
		key.sort = PageIntentParams.map_search_type.get(this.sorts[0]);// 按消费排名
		key.searchWord = "";
		key.getDefault();//设置搜索的pageiInddex和pageSize
	}
	
	public void init() {
		main_ll = (LinearLayout) findViewById(R.id.main_ll);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView) view.findViewById(R.id.refreshview);
		customer_query_listView = (ListView) view.findViewById(R.id.listview);
		customer_query_listView.setDivider(null);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		main_ll.addView(view, lp);
		
		// This lookup goes through the activity, so it comes after main_ll.addView; before that
		// the inflated view is not in the activity's hierarchy.
		refreshview = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshview.setOnHeaderRefreshListener(this);
		refreshview.setOnFooterRefreshListener(this);
		
		bt_more = (Button) findViewById(R.id.bt_more);
		setPopWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout_title = (LinearLayout) findViewById(R.id.ll_title);
		customerQuerySearchLayout = (LinearLayout) findViewById(R.id.customer_query_search_layout);
		customer_query_search_left_text = (TextView) findViewById(R.id.customer_query_search_left_text);
		customer_query_search_left_tag = findViewById(R.id.customer_query_search_left_tag);
		customer_query_search_right_text = (TextView) findViewById(R.id.customer_query_search_right_text);
		customer_query_search_right_tag = findViewById(R.id.customer_query_search_right_tag);
		
		// The adapter starts on the same data list object that list_vo holds at this point; later
		// replies reach it through adapter.update.
		adapter = new AdapterCustomerQueryLayout(this, list_vo.getData());
		customer_query_listView.setAdapter(adapter);
		
// 按消费和按会员级别的适配器
		customer_query_search_left_layout = new ViewSearchLayoutPx(this);
		customer_query_search_left_layout.init(level);
		customer_query_search_left_text.setText(level[0]);// the level the first load filters by
		// 设置按会员级别的回调
		customer_query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {
				// 设置等级
				key.vipLevel = PageIntentParams.map_search_level.get(level[count]);
				// 设置排名
				key.sort = PageIntentParams.map_search_type.get(customer_query_search_right_text.getText().toString());
				
				customer_query_search_left_text.setText(level[count]);// 按级别
				// 隐藏view
				disappearLeft();
						
				getCustomerList(true, key, 1);
			}
		});
		// 按排名
		customer_query_search_right_layout = new ViewSearchLayoutPx(this);
		customer_query_search_right_layout.init(sorts);
		// 设置排名的回调
		customer_query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {

				
				// 设置等级
				key.vipLevel = PageIntentParams.map_search_level.get(customer_query_search_left_text.getText().toString());
				key.sort = PageIntentParams.map_search_type.get(sorts[count]);
				customer_query_search_right_text.setText(sorts[count]);
				// 隐藏view
				disappearRight();
				getCustomerList(true, key, 1);
			}
		});
		
		customer_query_listView.setOnItemClickListener(this);
		
		refreshview.setTv_fail("暂时没有数据哦...");
	}
	
	public void onMoreClick(View view) {// 增加
		int location[] = new int[2];
		bt_more.getLocationOnScreen(location);
		// The button's screen coordinates become the drop-down offsets from the button itself,
		// with 50 taken off y. For example, a button at (600, 120) gives offsets (600, 70).
		showPopupWindow(location[0], location[1]);
	}
	
	public void onClickSearchLeft(View view) {// 按会员级别
		// Opening the left panel first turns off the right side's highlight, so only one panel
		// shows at a time; a second tap on the left side closes it.
		if (!isSearchLeft) {
			isSearchLeft = true;
			if (isSearchRight) {
				isSearchRight = false;
				customer_query_search_right_text.setTextColor(Color.BLACK);
				customer_query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
				}
				customer_query_search_left_text.setTextColor(0xffff5a3a);
				customer_query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
				customerQuerySearchLayout.removeAllViews();
				customerQuerySearchLayout.setVisibility(View.VISIBLE);
				customerQuerySearchLayout.addView(customer_query_search_left_layout);
		}else{
			disappearLeft();
		}
	}

	public void onClickSearchRight(View view) {// 按排名
		// Works the same way as onClickSearchLeft, but for the sort panel.
		if (!isSearchRight) {
			isSearchRight = true;
			if (isSearchLeft) {
				isSearchLeft = false;
				customer_query_search_left_text.setTextColor(Color.BLACK);
				customer_query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}

			customer_query_search_right_text.setTextColor(0xffff5a3a);
			customer_query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			customerQuerySearchLayout.removeAllViews();
			customerQuerySearchLayout.addView(customer_query_search_right_layout);
			customerQuerySearchLayout.setVisibility(View.VISIBLE);
		}else{
			disappearRight();
		}
	}
	
	/**
	 * 搜索
	 * @param view 
	 */
	public void searchClick(View view) {
		
		mdialog.showSearchDlg(app.user.personality, new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				
				// The search opens the detail screen with its own key: paging (0, 10), no sort and
				// no level. This list keeps its own sort and level.
				SearchKey search = new SearchKey();
				search.userId = key.userId;
				search.orgId = key.orgId;
				search.searchWord = (String) obj;
				search.sort = "";
				search.vipLevel = "";
				Intent intent = new Intent(ActivityCustomerQuery.this, ActivityCharceterDetail.class);//选择类型界面
				intent.putExtra("object", search);
				startActivity(intent);
				overridePendingTransition(R.anim.leftin, R.anim.leftout);
			}
			
			@Override
			public void cancle(Object obj) {
			}
		}, layout_title.getHeight());
		
		
	}
	public void onAddCustomerClick(View v) {// 增加新客户
		
		// Adding a customer needs a chosen store. With an empty orgId only the toast is shown, and
		// the popup stays as it is.
		if(app.orgId.isEmpty()){
			mdialog.showToast("请选择相应的门店");
		}else{
			intentTo(ActivityAddCustomer.class);//选择增加顾客的方式
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
		
	}

	public void onMessageRemindClick(View v) {// 短信提醒
		intentTo(ActivityMessaeRemind.class);//选择发短信的类型
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void setPopWindow(int height, int width) {// 设置popwindow
		// The popup content is inflated at the screen size kept in ActivityBase; the height and
		// width arguments only size the window.
		popview = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_dialog_add_customer, ActivityBase.width, ActivityBase.height);// 选择增加顾客方式
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.AnimDialogAddCustomer);
		popupWindow.setHeight(height);
		popupWindow.setWidth(width);
		// A background drawable, together with outside touch and focus enabled, lets a tap outside
		// the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popview);
	}
	
	//显示popwindow
	public void showPopupWindow(int x, int y) {
		try {
			popupWindow.showAsDropDown(bt_more, x, y - 50);
			popupWindow.update();
		} catch (Exception e) {
			// Any failure while showing is absorbed, and a popup that did appear is dismissed.
			if(popupWindow.isShowing())
				popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, final int position, long paramLong) {
		// 点击进入顾客详情
		if (paramAdapterView == customer_query_listView) {
			// Read here, on the UI thread, while position still indexes the shown list.
			final String consumerId = list_vo.getData().get(position).getConsumerId()+"";
			mdialog.showLoading("拼命加载中..");
			threadUtl.doThread(new DlgInterface() {
				
				@Override
				public void sure(Object obj) {
					
					// This runs on the worker thread. objList.get(0) expects the reply to carry at
					// least one consumer, and that consumer is stored in app.contomerDetail before
					// ActivityCustomMain is opened.
					ConsumerListVO contomerDetail = manager_cus.getConsumer(consumerId);
					
					if(contomerDetail.isSuccess()){
						
						app.contomerDetail = contomerDetail.objList.get(0);//把得到的顾客的信息封装到contomerDetail里面
						mdialog.dismissLoading();
						intentTo(ActivityCustomMain.class);//顾客详情的主页
					}else{
						
						mdialog.showToastHandler(contomerDetail.getErrMsg());
						mdialog.dismissLoading();
					}
				}
				
				@Override
				public void cancle(Object obj) {
					mdialog.showToast((String) obj);
					mdialog.dismissLoading();
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// The popup is dismissed before super.onDestroy so its window does not outlive the
		// activity.
		if(popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		super.onDestroy();
	}
	
	public void onClickQuerySearch(View v) {// 搜索框消失
		
		customerQuerySearchLayout.setVisibility(View.GONE);
		customerQuerySearchLayout.removeAllViews();
		// Resets the style of whichever side is open; when neither is open, the left side is
		// reset.
		if(!isSearchRight){
			customer_query_search_left_text.setTextColor(Color.BLACK);
			customer_query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}else{
			customer_query_search_right_text.setTextColor(Color.BLACK);
			customer_query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
		isSearchLeft = false;
		isSearchRight = false;
	}
	
	/**
	 * 获取列表
	 * @param showloading
	 * @param searchkey
	 * @param type 3:加载更多 其他:刷新
	 */
	private void getCustomerList(final boolean showloading,final SearchKey searchkey,final int type){
		
		if(showloading)
			mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				
				// Uses the key's word, level, sort and paging, but store and merchant are read
				// from app at call time rather than from the key.
				ConsumerListVO list_vo_add = manager_cus.searchConsumerByOrg(searchkey.userId, app.orgId, app.merchantId, searchkey.searchWord, searchkey.vipLevel, searchkey.sort, searchkey.pageIndex, searchkey.pageSize);
				// Only errCode 200 counts as success. Type 3 appends through code 3, and every
				// other type replaces the list through code 2.
				if (list_vo_add.getErrCode() == 200) {
					if (type == 3) {
						handler.obtainMessage(3, list_vo_add).sendToTarget();
					} else {
						handler.obtainMessage(2, list_vo_add).sendToTarget();
					}
				} else {
					if (type == 3)
						searchkey.pageIndex -= 10;// the failed page is asked for again on the next pull-up
					// toast is set before code 1 is posted, and code 4 follows so that the list
					// area also shows its error page.
					toast = list_vo_add.getErrMsg();
					handler.sendEmptyMessage(1);
					handler.sendEmptyMessage(4);
				}
				
				// The loading dialog is closed on both branches, even when showloading was false.
				mdialog.dismissLoading();
			}
			
			@Override
			public void cancle(Object obj) {

				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
		
	}

	//上拉加载
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// pageIndex is an offset raised by 10 at once, before the 500 ms delay. Starting from 0,
		// the pull-ups ask for rows from 10, then from 20.
		key.pageIndex += 10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCustomerList(false, key, 3);
				// The footer is marked complete as soon as the fetch starts; the handler marks it
				// again with false when the reply arrives.
				view.onFooterRefreshComplete(true);
			}
		}, 500);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(final com.lorvovo.ruiyan.view.PullToRefreshView view) { //下拉刷新
		// getDefault resets the paging, so a pull-down reloads from the first page, and code 2
		// replaces any pages that were appended.
		key.getDefault();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCustomerList(false, key, 2);
				// The header shows the time the fetch started, in month-day hour:minute:second
				// form.
				view.onHeaderRefreshComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			}
		}, 500);
	}
	
	//左边消失
	public void disappearLeft()
	{
		// Closes the level panel and puts its label and triangle back to the unselected look; the
		// left callback calls this after a choice.
		isSearchLeft = false;
		customer_query_search_left_text.setTextColor(Color.BLACK);
		customer_query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		customerQuerySearchLayout.setVisibility(View.GONE);
		customerQuerySearchLayout.removeAllViews();
	}
	
	//右边消失
	public void disappearRight(){
		// Closes the sort panel and puts its label and triangle back to the unselected look; the
		// right callback calls this after a choice.
		isSearchRight = false;
		customerQuerySearchLayout.setVisibility(View.GONE);
		customerQuerySearchLayout.removeAllViews();

		customer_query_search_right_text.setTextColor(Color.BLACK);
		customer_query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
	}
	
	@Override
	public void refreshOrgList() {//刷新列表
		// When the store changes, the key takes the new orgId and first-page paging before the
		// list reloads, and only then does the base class's refreshOrgList run.
		key.orgId = app.orgId;
		key.getDefault();
		getCustomerList(true, key, 1);
		super.refreshOrgList();
	}

}
