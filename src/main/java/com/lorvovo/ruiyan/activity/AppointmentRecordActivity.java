/*
 * Shows the current consumer's appointment records in a pull-to-refresh list, one page at a time.
 * getCostRecordList runs the request through threadUtl and posts the result to handler by type: 1
 * is the first load with a loading dialog, 2 is a header refresh, and 3 is a footer page. The
 * handler merges the page into list, and updateAdapter rebuilds contents from it. key.pageIndex is
 * shared state: onFooterRefresh moves it forward before asking, and a failed footer request moves
 * it back.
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
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppoint;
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
 * 预约记录界面
 */
public class AppointmentRecordActivity extends ActivityBase implements
		com.lorvovo.ruiyan.view.PullToRefreshView.OnHeaderRefreshListener,
		com.lorvovo.ruiyan.view.PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Paging state sent with each request; pageIndex moves in steps of 10.
	 */
	SearchKey key = new SearchKey();
	LinearLayout main_ll;
	PullToRefreshView refreshview;
	ListView listview;
	SimpleAdapter adapter;
	/**
	 * The same list object backs the SimpleAdapter, so it is changed in place and never
	 * reassigned.
	 */
	List<Map<String, Object>> contents = new ArrayList<>();
	ConsumerAppoint list = new ConsumerAppoint();
	TopViewPx topview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so it already holds false while the base class's onCreate
		// runs.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		View view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_target_see,
				width, height);
		setContentView(view);
		init();
		getCostRecordList(1);
	}

	/**
	 * Created when the activity is constructed, so the no-argument Handler binds to the main
	 * thread's looper and handleMessage can touch views.
	 */
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// what 2 replaces the whole list with the fetched page (in obj) and rebuilds every row.
			if (msg.what == 2) {
				list = (ConsumerAppoint) msg.obj;
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.showErrorPage();
			} else if (msg.what == 3) {
				// what 3 appends the new page to the list, then rebuilds the rows from the list.
				list.objList.addAll(((ConsumerAppoint) msg.obj).objList);
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.showErrorPage();
			} else if (msg.what == 4) {
				// A failed request only runs the same refresh-view call as the success paths; list
				// and rows stay unchanged.
				refreshview.showErrorPage();
			}
		};
	};

	/**
	 * type 1 is the initial load, type 2 a header refresh and type 3 a footer page. Only type 1
	 * shows the loading dialog, but both worker callbacks dismiss it.
	 */
	public void getCostRecordList(final int type) {
		if (type == 1) {
			mdialog.showLoading("拼命加载中..");
		}
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object obj) {
				// This runs on the worker thread; the fetched page goes to the handler in its
				// message, so a second request cannot overwrite it.
				ConsumerAppoint list_add = manager_cus.getReservationRecordById(
						app.contomerDetail.getConsumerId() + "", key.pageIndex,
						key.pageSize, app.orgId);
				if (list_add.isSuccess()) {
					if (type == 3) {
						handler.obtainMessage(3, list_add).sendToTarget();
					} else {
						handler.obtainMessage(2, list_add).sendToTarget();
					}
				} else {
					if (type == 3)
						key.pageIndex -= 10;// the failed page is asked for again on the next pull-up
					// The toast goes through the handler-safe variant because this is still the
					// worker thread.
					mdialog.showToastHandler(list_add.getErrMsg());
					handler.sendEmptyMessage(4);
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// The failure value is cast to String and shown as a toast.
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}

	/**
	 * With init true the rows are cleared first. Every item in list.objList then becomes one row
	 * keyed by the names that init maps to tv_time, tv_store, tv_cost and tv_dur. For example, a
	 * duration of 30 gives "时长:30分钟".
	 */
	void updateAdapter(boolean init) {
		if (init) {
			contents.clear();
		}
		for (int i = 0; i < list.objList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", list.objList.get(i).time);
			map.put("store", list.objList.get(i).orgName);
			map.put("cost", "预约服务:" + list.objList.get(i).productName);
			map.put("dur", "时长:" + list.objList.get(i).duration + "分钟");
			contents.add(map);
		}
	}

	private void init() {
		key.getDefault();
		main_ll = (LinearLayout) findViewById(R.id.ll_main);
		// Inflated with no parent and then added to main_ll below, so the list sits inside the
		// activity's own layout.
		View viewx = LayoutInflater.from(this).inflate(
				R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView) viewx.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(this);
		refreshview.setOnHeaderRefreshListener(this);
		listview = (ListView) viewx.findViewById(R.id.listview);
		// Fills contents before the adapter is built, so the adapter starts out holding this same
		// list.
		updateAdapter(true);
		// The key array and the id array pair up by index: "time"→tv_time, "store"→tv_store,
		// "cost"→tv_cost, "dur"→tv_dur.
		adapter = new SimpleAdapter(this, contents,
				R.layout.listitem_appoint, new String[] { "time", "store",
						"cost", "dur" }, new int[] { R.id.tv_time,
						R.id.tv_store, R.id.tv_cost, R.id.tv_dur });
		listview.setAdapter(adapter);
		listview.setDivider(null);
		main_ll.addView(viewx);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("预约记录");
		// Clears the title bar's right-hand text.
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {

			@Override
			public void add() {

			}

			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});

	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Advances before the delayed request so that request reads the next page. For example,
		// after two pulls the index is 20 above its default, and a failed third pull adds 10 and
		// then takes it back off.
		key.pageIndex += 10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCostRecordList(3) ;
				// getCostRecordList only hands the work to threadUtl, so the footer is marked
				// complete before the page arrives.
				view.onFooterRefreshComplete(true);
			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Restores the key's defaults before reloading, so paging starts over and the handler
		// replaces rather than appends.
		key.getDefault() ;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getCostRecordList(2);
				view.onHeaderRefreshComplete("更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			}
		}, 500);
	}

}
