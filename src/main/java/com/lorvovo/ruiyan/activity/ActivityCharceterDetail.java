/*
 * Paged customer list for the SearchKey passed in the intent under "object". getCustomerList runs
 * searchConsumerByOrg in a threadUtl callback and posts the result to handler: message 2 replaces
 * the list, 3 appends to it and 4 marks a failure. Pulling down resets the key and reloads with
 * type 1. Pulling up advances pageIndex by 10 and fetches with type 3. Tapping a row stores that
 * customer in app.contomerDetail and opens ActivityCustomMain.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterCustomerQueryLayout;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCharceterDetail extends ActivityBase implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Starts empty so the adapter has data before the first fetch. Message 2 replaces it and
	 * message 3 extends it, and onItemClick indexes into it.
	 */
	ConsumerListVO list_vo = new ConsumerListVO();
	
	AdapterCustomerQueryLayout adapter;
	LinearLayout main_ll;
	PullToRefreshView refreshview;
	ListView listview;
	TopViewPx topview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup layout = (ViewGroup) ViewTool.inflateLayoutPixels(this,R.layout.layout_charceter_detaillist, width, height);
		setContentView(layout);
		init();
		getCustomerList(true,key,1);
	}
	/**
	 * This default instance is replaced in init by the intent's key, which every later fetch and
	 * refresh changes in place.
	 */
	SearchKey key = new SearchKey();
	public void init(){
		key = (SearchKey)getIntent().getSerializableExtra("object");
		adapter = new AdapterCustomerQueryLayout(this, list_vo.getData());
		main_ll = (LinearLayout)findViewById(R.id.main_ll);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView)view.findViewById(R.id.refreshview);
		listview = (ListView)view.findViewById(R.id.listview);
		listview.setDivider(null);
		listview.setOnItemClickListener(this);
		main_ll.addView(view);
		// Looked up again through the activity after the inflated view was added to main_ll, which
		// finds the same PullToRefreshView.
		refreshview = (PullToRefreshView)findViewById(R.id.refreshview);
		refreshview.setOnHeaderRefreshListener(this);
		refreshview.setOnFooterRefreshListener(this);
		refreshview.setTv_fail("暂时没有数据哦...");
		listview.setAdapter(adapter);
		topview = (TopViewPx)findViewById(R.id.title_bar);
		topview.setTitle(key.searchWord);
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck(){  
            @Override  
            public void back() { 
                ActivityCharceterDetail.this.finish();
                overridePendingTransition(R.anim.rightin, R.anim.rightout);   
            }  
            @Override  
            public void add() {  
            	 ActivityCharceterDetail.this.finish();
            }  }); 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent==listview){
			// The position indexes list_vo's data directly, so it holds only while the adapter
			// shows that same list in the same order.
			app.contomerDetail = list_vo.getData().get(position);
			intentTo(ActivityCustomMain.class);
		}
	}
	
	private void getCustomerList(boolean showloading,final SearchKey searchkey,final int type) {
		if(showloading)mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				ConsumerListVO list_vo_add = manager_cus.searchConsumerByOrg(searchkey.userId, searchkey.orgId, app.merchantId, searchkey.searchWord, searchkey.vipLevel, searchkey.sort, searchkey.pageIndex,
						searchkey.pageSize);
				// Only error code 200 counts as success for this query.
				if (list_vo_add.getErrCode() == 200) {
					if(type==1){
						// Message 2 replaces the shown list, message 3 appends to it (each with
						// this fetch's response in obj), and message 4 marks a failure.
						handler.obtainMessage(2, list_vo_add).sendToTarget();
					}else{
						handler.obtainMessage(3, list_vo_add).sendToTarget();
					}
				} else {
					// Undoes the step made in onFooterRefresh, for example 10 to 20 and back to
					// 10, so the next pull-up requests 20 again; a failed first-page load leaves
					// the key unchanged.
					if(type!=1)
						searchkey.pageIndex -= 10;// the failed page is asked for again on the next pull-up
					mdialog.showToastHandler(list_vo_add.getErrMsg());
					handler.sendEmptyMessage(4);
				}
				mdialog.dismissLoading();
			}
			
			@Override
			public void cancle(Object obj) {
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}
	/**分页列表*/
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==2){
				// Replacing list_vo keeps later appends and row clicks working on the data now
				// shown.
				list_vo = (ConsumerListVO) msg.obj;
				 adapter.update(list_vo.getData());
				 refreshview.showErrorPage();
			}else if(msg.what==3){
				// Rows are appended after the existing ones, so earlier positions stay valid for
				// onItemClick.
				list_vo.getData().addAll(((ConsumerListVO) msg.obj).getData());
				adapter.update(list_vo.getData());
				refreshview.showErrorPage();
			}else if(msg.what==4){
				// Every outcome, failure included, ends in showErrorPage on the refresh view.
				refreshview.showErrorPage();
			}
			
		};
 };
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The page index moves before the delayed fetch, so the request uses the advanced value.
		key.pageIndex = key.pageIndex+10;
		// The fetch starts 500 ms after the pull, and the footer is marked complete right after
		// getCustomerList is called.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				getCustomerList(false,key,3);
				view.onFooterRefreshComplete();
			}
		}, 500);
	}

	@SuppressLint("SimpleDateFormat") @Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Resets the key to the first page before the list is reloaded with type 1 (replace).
		key.getDefault();
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getCustomerList(false,key,1);
				// The header shows when this reload was triggered, formatted as month-day and
				// time.
				view.onHeaderRefreshComplete("更新于"+new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			}
		}, 500);
	}
}
