/*
 * Shows the expenditure records for the current store, user and merchant in a pull-to-refresh
 * list. The data comes from one servlet request of up to 1000 rows starting at row 0. The base
 * class's onCreateServlet hook and each header pull both call actionRequest. Its response handler
 * closes the progress dialog that onCreate opened, parses the JSON, hands the rows to the adapter
 * and ends the header refresh. Footer pulls load nothing.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterExpenditureRecordLayout;
import com.lorvovo.ruiyan.json.entiy.LastTurnoverData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityExpenditureRecord extends ActivityBase {

	private ListView expenditureRecordListView;
	private PullToRefreshView pullToRefreshView;
	private AdapterExpenditureRecordLayout adapterExpenditureRecordLayout;
	LinearLayout main_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup group = (ViewGroup) ViewTool.inflateLayoutPixels(this,R.layout.layout_expenditure_record, width, height);
		setContentView(group);
		init();
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		actionRequest();
	}

	public void actionRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");// 从第0行开始
		map.put("pageSize", "1000");// 每页的条数
		// Every call sends the same start and size, so each refresh asks for rows 0 to 999 again
		// and the adapter gets the whole list, not an added page.
		actionRequestHandler.doRequest("servlet:ActionExpenditureRecord",map, new ExpenditureRecordRspHandler());
	}

	public class ExpenditureRecordRspHandler implements ActionRequestHandler.ActionResponseHandler {
		/**
		 * The dialog is cancelled before parsing, so it closes whatever the outcome; on failure
		 * the server's error text is toasted and the list keeps its old rows.
		 */
		public void onResponse(String json) {
			cancelProgressDialog();
			LastTurnoverData vo = JsonUtil.getInstance().fromJson(json,LastTurnoverData.class);
			if (vo.isSuccess()) {
				refreshListView(vo.objList);
				// pullToRefreshView is set in init, so after onCreate this branch runs on every
				// success, including the first load, and ends the header with an empty label.
				if (pullToRefreshView != null) {
					pullToRefreshView.onHeaderRefreshComplete("");
					mdialog.showToast("刷新成功");
				}
			} else {
				mdialog.showToast(vo.getErrMsg());
			}
		}
	}

	public void init() {
		main_ll=(LinearLayout) findViewById(R.id.ll_main);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.refreshview);
		expenditureRecordListView = (ListView) view.findViewById(R.id.listview);
		main_ll.addView(view);
		// Starts on an empty list; rows arrive only through refreshListView.
		adapterExpenditureRecordLayout = new AdapterExpenditureRecordLayout(this, new ArrayList<LastTurnoverData.TurnoverData>());
		expenditureRecordListView.setAdapter(adapterExpenditureRecordLayout);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				actionRequest();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// No paging here: the footer pull is ended at once without a request.
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
	}

	public void refreshListView(List<LastTurnoverData.TurnoverData> data) {
		// Uses the adapter's own notifyDataSetChanged overload that takes the new rows, so the
		// whole list is swapped in one call.
		adapterExpenditureRecordLayout.notifyDataSetChanged(data);
	}

	public void onGoBackClick(View v) {
		this.finish();
		// Closes with the right-slide transition used by the expense list's back action.
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
