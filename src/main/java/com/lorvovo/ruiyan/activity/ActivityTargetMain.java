/*
 * Shows shop targets in a pull-to-refresh list, filtered by two drop-down panels: the left one
 * sets key.sort through PageIntentParams.map_date, and the right one sets key.vipLevel through
 * map_perfermence. onCreate must run init before initSearch, because init loads the string arrays
 * that initKey and both panels read; doNet(1) comes last. doNet calls workservice.shopTarget on a
 * worker thread and posts the page to hd, which replaces or appends list_data.objList and
 * refreshes AdapterTarget. querySearchLayout shows one panel at a time, tracked by isSearchLeft
 * and isSearchRight, and choosing an option resets key, reloads and closes the panel. The title's
 * right button opens ActivityTargetSetting once a store is chosen.
 */
package com.lorvovo.ruiyan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterTarget;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.json.entiy.TargetInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;

import java.text.SimpleDateFormat;

//店铺目标设置
public class ActivityTargetMain extends ActivityBase implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	SearchKey key = new SearchKey();
	/**
	 * True while the left panel is shown. After any click handler, at most one of the two flags is
	 * true.
	 */
	private boolean isSearchLeft = false;// 标记左搜索是否关闭
	private boolean isSearchRight = false;// 标记右搜索是否关闭
	AdapterTarget adapter;
	private TextView query_search_left_text, query_search_right_text;
	private  ViewSearchLayoutPx query_search_left_layout;
	private  ViewSearchLayoutPx query_search_right_layout;
	private LinearLayout querySearchLayout;
	TopViewPx topview;
	PullToRefreshView refreshview;
	ListView listview;
	LinearLayout main_ll;
	private View query_search_left_tag, query_search_right_tag;
	/**
	 * Labels of the left options from R.array.keyword_data2; each label is also its key in
	 * PageIntentParams.map_date, and index 0 is the default.
	 */
	String[] leftSearch;
	/**
	 * Labels of the right options from R.array.keyword_point, each a key in
	 * PageIntentParams.map_perfermence; index 0 is the default.
	 */
	String[] rightSerach;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup rootview = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityTargetMain.this, R.layout.layout_target_main, width, height);
		setContentView(rootview);
		init();
		initSearch();
		doNet(1);
	}
	
	private void initSearch(){
		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);
		query_search_left_layout= new ViewSearchLayoutPx(ActivityTargetMain.this);
		// Reads leftSearch, so init must already have run.
		query_search_left_layout.init(leftSearch);
		query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {
				// count indexes leftSearch: its label goes in the header and its mapped value into
				// key.sort.
				query_search_left_text.setText(leftSearch[count]);
				key.sort = PageIntentParams.map_date.get(leftSearch[count]);
				// Reloads with the loading dialog under the new sort, then closes the panel.
				key.getDefault();
				doNet(1);
				disappdearLeft();
			}
		});
		
		query_search_right_layout = new ViewSearchLayoutPx(ActivityTargetMain.this);
		query_search_right_layout.init(rightSerach);
		query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {
				query_search_right_text.setText(rightSerach[count]);
				key.vipLevel = PageIntentParams.map_perfermence.get(rightSerach[count]);
				key.getDefault();
				doNet(1);
				disappearRight();
			}
		});
		// Both labels start on option 0, matching the values initKey put in key.
		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_text.setText(leftSearch[0]);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_text.setText(rightSerach[0]);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
	}
	
	private void init(){
		// Loaded before initKey and initSearch, which both read index 0.
		leftSearch = getResources().getStringArray(R.array.keyword_data2);
		rightSerach = getResources().getStringArray(R.array.keyword_point);
		initKey();
		
		main_ll = (LinearLayout)findViewById(R.id.main_ll);
		View view = LayoutInflater.from(ActivityTargetMain.this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView)view.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(ActivityTargetMain.this);//底部监听事件
		refreshview.setOnHeaderRefreshListener(ActivityTargetMain.this);//顶部刷新事件
		
		listview = (ListView)view.findViewById(R.id.listview);
		adapter = new AdapterTarget(ActivityTargetMain.this, list_data.objList);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		main_ll.addView(view);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("店铺目标");
		// The label includes judge.getMonthNot() and is passed unchanged to ActivityTargetSetting.
		topview.setRightText("去设置" + "(" + judge.getMonthNot()+")");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void back() {
				 finish();
		            overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
			
			@Override
			public void add() {
				// Settings need a store, so an empty app.orgId stops here with a toast.
				if(app.orgId.isEmpty()){
					mdialog.showToast("请选择相关门店");
					return;
				}
				intentTo(ActivityTargetSetting.class, topview.getRightText());//去设置
			}
		});
	}
	
	private void initKey(){
		key.getDefault();
		key.sort = PageIntentParams.map_date.get(leftSearch[0]);
		key.vipLevel = PageIntentParams.map_perfermence.get(rightSerach[0]);
	}
	
	
	public void onClickSearchLeft(View view) {
		// Opening the left panel first closes the right one if it is open and restores its label
		// and tag, so the container holds one panel.
		if (!isSearchLeft) {
			isSearchLeft = true;
			if (isSearchRight) {
				isSearchRight = false;
				query_search_right_text.setTextColor(Color.BLACK);
				query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xFFFF5A3A);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			// Views are cleared before adding, since a panel view can have only one parent and
			// each panel is reused on every open.
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		} else {
			disappdearLeft();
		}

	}

	public void onClickSearchRight(View view) {
		if (!isSearchRight) {
			isSearchRight = true;
			if (isSearchLeft) {
				isSearchLeft = false;
				query_search_left_text.setTextColor(Color.BLACK);
				query_search_left_tag
						.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xFFFF5A3A);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
		} else {
			disappearRight();
		}
	}

	/**
	 * Tapping outside the panels hides them.
	 */
	public void onClickQuerySearch(View view) {
		// Closes whichever panel is open; when neither is open, the left label is reset, which is
		// already its closed look.
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		if (!isSearchRight) {
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		} else {
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
		isSearchLeft = isSearchRight = false;
	}

	/**
	 * Clears the flag, hides and empties the container, and restores the right label and tag.
	 */
	public void disappearRight() {
		isSearchRight = false;
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		query_search_right_text.setTextColor(Color.BLACK);
		query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
	}
	public void disappdearLeft(){
		isSearchLeft = false;
		query_search_left_text.setTextColor(Color.BLACK);
		query_search_left_tag
				.setBackgroundResource(R.drawable.customer_query_search_tag);
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		key.getDefault();
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doNet(2);
				view.onHeaderRefreshComplete( "更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new java.util.Date()));
			}
		}, 500);

	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves on 10 at once; doNet takes 10 off again if the page fails or is cancelled, so 20
		// becomes 30 and then goes back to 20.
		key.pageIndex +=10;
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doNet(3);
				// Completed right after queueing, not when the page arrives.
				view.onFooterRefreshComplete();
			}
		}, 500);
	}
	
	/**
	 * list_data.objList is what AdapterTarget shows: message 1 swaps in a new list and message 2
	 * appends to it.
	 */
	TargetInfo list_data = new TargetInfo();
	TargetInfo list_data_temp = new TargetInfo();
	// 1 = replace list, 2 = append page, 3 = redraw only
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 3 has no page, so the previous temp page is kept.
			if (msg.obj != null)
				list_data_temp = (TargetInfo) msg.obj;
			if (msg.what == 1) {
				// Only objList is taken over; list_data's other fields keep their old values.
				list_data.objList = list_data_temp.objList;
				adapter.update(list_data.objList);
				refreshview.showErrorPage();
				mdialog.dismissLoading();
			} else if (msg.what == 2) {
				list_data.objList.addAll(list_data_temp.objList);
				adapter.update(list_data.objList);
				refreshview.showErrorPage();
				mdialog.dismissLoading();
			}else if(msg.what == 3){
				// Redraws without changing any data.
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	// type: 1 = first load with loading dialog, 2 = refresh, 3 = load next page
	public void doNet(Object obj) {
		// Callers pass 1, 2 or 3, boxed as an Integer.
		final int type = (Integer) obj;
		if (type == 1) {
			mdialog.showLoading("拼命加载中..");
		}
		threadUtl.doThread(new DlgInterface() {

			@Override
			public void sure(Object obj) {
				// Runs on the worker thread; the handler is handed this request's page and puts it
				// in list_data_temp, so overlapping requests don't share the field.
				TargetInfo page = workservice.shopTarget(app.orgId, app.merchantId, key.sort, key.vipLevel, key.pageIndex, key.pageSize);
				if(page.isSuccess()){
					// Type 3 appends through message 2, while types 1 and 2 replace the list
					// through message 1.
					if (type == 3) {
						hd.obtainMessage(2, page).sendToTarget();
					} else {
						hd.obtainMessage(1, page).sendToTarget();
					}
				}
				else{
					// A failed next page is asked for again on the next footer pull.
					if (type == 3) key.pageIndex -= 10;
					// On failure the list stays as it was and the page's error message is shown.
					mdialog.showToastHandler(page.getErrMsg());
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// A cancelled next page gives back the footer's step just as a failed one does.
				if (type == 3) key.pageIndex -= 10;
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}
	
	@Override
	public void refreshOrgList() {
		// Copies the new store into key, resets it and reloads with the dialog before the base
		// class handles the change.
		key.orgId = app.orgId;
		key.getDefault();
		doNet(1);
		super.refreshOrgList();
	}
}
