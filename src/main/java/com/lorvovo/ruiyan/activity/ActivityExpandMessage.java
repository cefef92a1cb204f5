/*
 * Shows the current store's expense records in a list. The list reloads from the top on resume, on
 * a store change and on a header pull, and a footer pull appends a further page. Every load goes
 * through doNet, which calls the expense service on a worker through threadUtl and posts the page
 * to the handler. Only the handler writes list_vo and list_vo_add and refreshes the adapter, and
 * it does so on the main thread. key.pageIndex is the shared paging state: a footer pull advances
 * it before fetching, and a failed append moves it back.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterExpandMessage;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.json.entiy.ExpandInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Expense list screen with pull-to-refresh paging. Each fetch gets a page on a worker thread, and
 * the handler puts it in list_vo_add and merges it into list_vo on the main thread.
 */
public class ActivityExpandMessage extends ActivityBase implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	public LinearLayout ll_main;
	public TopViewPx topview;
	ListView listview;
	PullToRefreshView refreshview;
	AdapterExpandMessage adapter;
	// 2: replace the list with the fetched page, 3: append the fetched page
	Handler handler=new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// The attached page is stored before the switch, so after a code 2 both fields point
			// at the same page object; a later code 3 first swaps list_vo_add for the new page, so
			// addAll reads the fetched rows rather than list_vo's own.
			if(msg.obj!=null)
				list_vo_add=(ExpandInfo) msg.obj;
			if(msg.what==2){
				// A replace drops everything loaded so far, so pages appended earlier disappear
				// after a header pull or resume.
				list_vo=list_vo_add;
				adapter.update(list_vo.objList);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what==3){
				list_vo.objList.addAll(list_vo_add.objList);
				adapter.update(list_vo.objList);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what==4){
				refreshview.showErrorPage();
			}
		};
	};
	ExpandInfo list_vo=new ExpandInfo();
	ExpandInfo list_vo_add=new ExpandInfo();
	SearchKey key=new SearchKey();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup group=(ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_expand_message,width,height);
		setContentView(group);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		key.getDefault();
		doNet(1);
	}
	private void init(){
		key.getDefault();
		View view = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		refreshview=(PullToRefreshView) view.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(this);
		refreshview.setOnHeaderRefreshListener(this);
		listview=(ListView) view.findViewById(R.id.listview);
		ll_main=(LinearLayout) findViewById(R.id.ll_main);
		// The adapter starts on list_vo's empty list; later loads reach it only through update,
		// not through this reference.
		adapter=new AdapterExpandMessage(this, list_vo.objList);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		ll_main.addView(view);
		topview=(TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("支出管理");
		topview.setRightText("添加");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void add() {
				// Adding needs a selected store; with an empty app.orgId only a toast is shown and
				// nothing opens.
				if(app.orgId.isEmpty()){
					mdialog.showToast("请选择相关门店");
				}else{
					Intent it=new Intent(ActivityExpandMessage.this, ActivityAddExpand.class);
					it.putExtra("value", 11);
					startActivity(it);
					overridePendingTransition(R.anim.leftin, R.anim.leftout);
				}
			}
			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		key.getDefault();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				doNet(2);
				// The header is marked complete as soon as the fetch has been started, not when it
				// returns; the label shows local time as month-day hour:minute:second.
				view.onHeaderRefreshComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));

			}
		}, 500);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The offset steps in tens, for example 0 to 10 to 20, and is advanced before the delayed
		// fetch so doNet sends the new value.
		key.pageIndex=key.pageIndex+10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				doNet(3);
				view.onFooterRefreshComplete();
			}
		}, 500);
	}
	
	@Override
	public void refreshOrgList() {
		// Reloads the first page with the loading dialog after a store change, before the base
		// class runs its own handling.
		key.orgId=app.orgId;
		key.getDefault();
		doNet(1);
		super.refreshOrgList();
	}
	
	public void doNet(final Object pageType){
		// pageType must hold an Integer or this cast throws; 1 and 2 both end in a replace through
		// handler code 2, 3 ends in an append, and only 1 shows the loading dialog.
		final int type=(Integer) pageType;
		if(type==1){
			mdialog.showLoading("拼命加载中..");
		}
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object data) {
					// Runs off the main thread, so the list and list_vo_add are touched only through
					// the handler, which is handed this fetch's page.
					ExpandInfo page=workservice.expenseList(app.orgId, app.merchantId,key.pageIndex,key.pageSize);
					if(page.isSuccess()){
						if(type==3){
							handler.obtainMessage(3, page).sendToTarget();
						}else{
							handler.obtainMessage(2, page).sendToTarget();
						}
					}else{
						// A failed response leaves the list as it is and only shows the error; a
						// failed next page is asked for again on the next footer pull.
						if(type==3) key.pageIndex-=10;
						mdialog.showToastHandler(page.getErrMsg());
					}
				// Loading is dismissed after a good page and after an error response alike.
				mdialog.dismissLoading();
			}
			@Override
			public void cancle(Object msg) {
				// A cancelled append rolls the offset back the same way as a failed response, for
				// example from 30 back to 20.
				if(type==3) key.pageIndex-=10;
				mdialog.showToast((String) msg);
				mdialog.dismissLoading();
			}
		});
	}
}
