/*
 * Shows a customer's consumption records in a pull-to-refresh list, paged through the shared
 * SearchKey. getCostRecordList fetches a page on a worker thread through threadUtl and posts the
 * result to handler: code 2 replaces list, code 3 appends to it, and code 4 shows an error page.
 * After codes 2 and 3, handler rebuilds contents, the SimpleAdapter's backing list, from list.
 * Pulling the header resets the key and reloads, and pulling the footer moves pageIndex forward 10
 * and loads more. Type 1 is the first load and shows a loading dialog.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 消费记录
 */
public class ActivityCostRecord extends ActivityBase implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Paging state shared by both pull directions and the worker thread; pageIndex moves by 10 per
	 * load-more.
	 */
	SearchKey key = new SearchKey();
	/**
	 * The SimpleAdapter keeps this list by reference, so it is cleared and refilled in place,
	 * never replaced.
	 */
	List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
	SimpleAdapter adapter;
	PullToRefreshView refreshview;
	ListView listview;
	/**
	 * All records loaded so far, as last delivered to the handler.
	 */
	ConsumerListVO list = new ConsumerListVO();
	TopViewPx topview;
	LinearLayout main_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup top = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_target_see, width, height);
		setContentView(top);
		// 初始化界面控件
		init();
		// Type 1 is the only type that shows the loading dialog; on success it is posted with code
		// 2, like a refresh.
		getCostRecordList(1);
	}
	
	
	public void getCostRecordList(final int type) {
		if(type==1){
			mdialog.showLoading("拼命加载中..");
		}
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object obj) {
				// Runs on the worker thread; the result is handed to the UI thread through handler
				// codes 2 and 3 (with this fetch's page in obj) and 4.
				ConsumerListVO list_add = manager_cus.getCostRecordList(app.orgId, app.contomerDetail.getConsumerId(),app.merchantId, 
						key.pageIndex,key.pageSize);
				if (list_add.isSuccess()) {
					if (type == 3) {
						handler.obtainMessage(3, list_add).sendToTarget();
					} else {
						handler.obtainMessage(2, list_add).sendToTarget();
					}
				} else {
					if (type == 3)
						key.pageIndex -= 10;// the failed page is asked for again on the next load-more
					mdialog.showToastHandler(list_add.getErrMsg());
					handler.sendEmptyMessage(4);
				}
				// dismissLoading runs for every type, including refreshes that never showed the
				// dialog.
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// On this path obj carries the message to show.
				mdialog.showToast((String)obj);
				mdialog.dismissLoading();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				
				// A refresh or first load replaces the whole list.
				list = (ConsumerListVO) msg.obj;
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.onFooterRefreshComplete(false);
			} else if (msg.what == 3) {
				// Example: 10 records loaded plus 10 more gives 20 in list, and after the rebuild
				// 20 rows.
				list.getData().addAll(((ConsumerListVO) msg.obj).getData());
				// list 已包含全部记录，重建列表内容以免重复
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.onFooterRefreshComplete(false);
			} else if (msg.what == 4) {
				refreshview.showErrorPage();
			}
		}
	};

	/**
	 * With init true, contents is cleared and then filled with one map per record in list. The
	 * keys time, store and cost match the adapter's from array, and a missing cash amount shows
	 * the fallback text instead of a yuan sign.
	 */
	void updateAdapter(boolean init) {
		if (init)
			contents.clear();
		for (int i = 0; i < list.getData().size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time",
					list.getData().get(i).getTime());
			map.put("store", list.getData().get(i).getOrgName());
			map.put("cost", list.getData().get(i).getCashAmount() == null ? "未知"
					: ("￥" + list.getData().get(i).getCashAmount()));
			contents.add(map);
		}
	}

	private void init() {
		// Same key call that onHeaderRefresh makes before reloading.
		key.getDefault();
		main_ll = (LinearLayout) findViewById(R.id.ll_main);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView) view.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(this);
		refreshview.setOnHeaderRefreshListener(this);
		listview = (ListView) view.findViewById(R.id.listview);
		// Runs before the adapter exists, so the adapter starts from an empty contents.
		updateAdapter(true);
		adapter = new SimpleAdapter(this, contents,
				R.layout.list_item_costrecord, new String[] { "time", "store",
						"cost" }, new int[] { R.id.tv_time, R.id.tv_store,
						R.id.tv_cost });
		listview.setAdapter(adapter);
		listview.setDivider(null);
		main_ll.addView(view);

		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("消费记录");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void back() {
				ActivityCostRecord.this.finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

			@Override
			public void add() {
			}
		});
		
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// pageIndex moves forward before the delayed fetch; a failed load-more moves it back by
		// 10.
		key.pageIndex+=10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCostRecordList(3);
				// Footer completion is signalled as soon as the fetch starts; the handler signals
				// it again once data arrives.
				view.onFooterRefreshComplete(true);
			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		key.getDefault();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCostRecordList(2);
				// The header label shows the local time of this refresh as month-day
				// hour:minute:second.
				view.onHeaderRefreshComplete("更新于"
						+ new SimpleDateFormat("MM-dd HH:mm:ss")
								.format(new Date()));
			}
		}, 500);
	}
}
