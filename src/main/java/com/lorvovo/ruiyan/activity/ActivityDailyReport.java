/*
 * Lists the nursing journal entries of the consumer in app.contomerDetail, 10 at a time, in a
 * pull-to-refresh list. getReport passes manager_cus.getNursingJournal to threadUtl.doThread and
 * posts the result to handler as a Message, so list and contents are changed only inside
 * handleMessage. Message 2 replaces list, message 3 appends to it, and both rebuild contents
 * through updateAdapter before notifying the SimpleAdapter. key holds the paging state: a header
 * refresh resets it with getDefault and reloads. A footer pull moves pageIndex forward by 10
 * before fetching and moves it back if the fetch fails.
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
import com.lorvovo.ruiyan.consumer.entiy.ConsumerDetailTo;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.PullToRefreshView.OnFooterRefreshListener;
import com.lorvovo.ruiyan.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.lorvovo.ruiyan.view.TopViewPx.onAddClck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDailyReport extends ActivityBase implements	OnHeaderRefreshListener, OnFooterRefreshListener {

	/**
	 * The SimpleAdapter is built on this same List object, so it has to be cleared and refilled in
	 * place; assigning a new list would leave the adapter showing the old rows.
	 */
	List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
	LinearLayout main_ll;
	TopViewPx topview;
	PullToRefreshView refreshview;
	ListView listview;
	SimpleAdapter adapter;
	/**
	 * Holds every entry loaded so far; message 3 appends each new page to its data.
	 */
	ConsumerListVO list = new ConsumerListVO();

	/**
	 * Message codes: 2 replaces the list with the fetched page in obj and rebuilds the rows, 3
	 * appends that page to list and rebuilds the rows, and 4 shows the error page.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				list = (ConsumerListVO) msg.obj;
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.onFooterRefreshComplete(false);
			} else if (msg.what == 3) {
				list.getData().addAll(((ConsumerListVO) msg.obj).getData());
				updateAdapter(true);
				adapter.notifyDataSetChanged();
				refreshview.onFooterRefreshComplete(false);
			} else if (msg.what == 4) {
				refreshview.showErrorPage();
			}
		};
	};

	/**
	 * Both callers pass true, so contents is rebuilt from all of list each time. With false, every
	 * entry of list would be added again after the existing rows.
	 */
	void updateAdapter(boolean clear) {

		if (clear) {
			contents.clear();
		}
		for (int i = 0; i < list.getData().size(); i++) {
			Map<String, Object> data = new HashMap<String, Object>();
			// These keys must match the from array given to the SimpleAdapter in init, including
			// the spellings "empolye" and "pingjia", or the row views stay blank.
			data.put("time", list.getData().get(i).getTime());
			data.put("custom", list.getData().get(i).getName());
			data.put("project", list.getData().get(i).getProductName());
			data.put("empolye", list.getData().get(i).getEmployee());
			data.put("report", list.getData().get(i).getReport());
			data.put("pingjia", list.getData().get(i).getEvaluate());
			contents.add(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup mMainLayout = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_target_see, width, height);
		setContentView(mMainLayout);

		init();
		// Code 1 is the first load, the only one that opens the loading dialog.
		getReport(1);
	}

	/**
	 * Paging state shared by getReport and both refresh callbacks. pageIndex is used as an offset
	 * in steps of 10, and its starting values come from SearchKey.
	 */
	SearchKey key = new SearchKey();

	private void init() {
		main_ll = (LinearLayout) findViewById(R.id.ll_main);
		// The list layout is inflated apart from the activity's content and added into ll_main, so
		// refreshview and listview are looked up in ll_list.
		View ll_list = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView) ll_list.findViewById(R.id.refreshview);
		listview = (ListView) ll_list.findViewById(R.id.listview);
		refreshview.setOnHeaderRefreshListener(this);
		refreshview.setOnFooterRefreshListener(this);
		adapter = new SimpleAdapter(this, contents, R.layout.list_item_dailyreport, 
				new String[] { "time","custom", "project", "empolye", "report", "pingjia" }, 
				new int[] { R.id.tv_time,R.id.tv_custom, R.id.tv_project, R.id.tv_employe, R.id.tv_detail, R.id.tv_pingjia });
		listview.setDivider(null);
		listview.setAdapter(adapter);
		main_ll.addView(ll_list);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("护理日志");
		topview.setRightText("");
		topview.setAddClick(new onAddClck() {
			@Override
			public void add() {
			}
			@Override
			public void back() {
				ActivityDailyReport.this.finish();
				ActivityDailyReport.this.overridePendingTransition(R.anim.rightin, R.anim.rightout);		
			}
		});
	}

	/**
	 * Code 1 is the first load and shows the loading dialog; code 2 comes from pull-to-refresh,
	 * where the header is the indicator, and 3 from pull-up, which appends the next page. Each asks
	 * for 10 journal entries of the current consumer from key.pageIndex.
	 */
	public void getReport(final int code) {
		if (code == 1) {
			mdialog.showLoading("拼命加载中..");
		}
		threadUtl.doThread(new DlgInterface() {
			@Override
			public void sure(Object data) {
				ConsumerListVO list_add = manager_cus.getNursingJournal(app.contomerDetail.getConsumerId(), key.pageIndex, key.pageSize); // 获取顾客护理日志
				if (list_add.isSuccess()) {
					// Code 3 becomes message 3, which appends. Codes 1 and 2 become message 2,
					// which replaces whatever was loaded before.
					handler.obtainMessage(code == 3 ? 3 : 2, list_add).sendToTarget();
				} else {
					if (code == 3)
						key.pageIndex -= 10;// the failed page is asked for again on the next pull-up
					mdialog.showToastHandler(list_add.getErrMsg());
					handler.sendEmptyMessage(4);
				}
				// dismissLoading is called on both paths, even for codes 2 and 3 where no dialog
				// was opened.
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object data) {
				mdialog.showToast((String) data);
				mdialog.dismissLoading();
			}
		});
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// pageIndex moves before the delayed fetch runs. For example, from 0 a pull-up asks for
		// offset 10; if that fails, getReport puts it back to 0, so the next pull-up asks for
		// offset 10 again.
		key.pageIndex += 10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				getReport(3);
				// This is called as soon as getReport has handed off the fetch, not when the data
				// arrives; the handler calls onFooterRefreshComplete again with false later.
				view.onFooterRefreshComplete(true);
			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Waits 500 ms before reloading. The header label shows the time in 24-hour format, e.g.
		// "更新于03-08 14:15:09".
		key.getDefault();
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Code 2 makes the result replace the whole list through message 2.
				getReport(2);
				view.onHeaderRefreshComplete("更新于"
						+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			}
		}, 500);
	}

}
