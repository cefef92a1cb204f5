/*
 * Shows a pull-to-refresh list of daily plans fetched through the "servlet:ActionDailyPlan"
 * action. onCreate inflates the layout, wires the list, row taps and the refresh header in init,
 * and opens a progress dialog. onCreateServlet sends the first request. RspHandler parses the
 * reply into DailyPlanListData, then either passes objList to the adapter or toasts the error, and
 * closes both the dialog and the refresh header. Every request asks for page 0 with 10 items, so a
 * header refresh reloads the same first page instead of paging on.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterDailyPlanLayout;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData.DailyPlanData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.PullToRefreshView.OnHeaderRefreshListener;
import com.techown.androidservlet.upload.ActionRequestHandler.ActionResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDailyPlanList extends ActivityBase {

	// 刷新的view
	private PullToRefreshView pullToRefreshView;

	private ListView dailyPlanListView;

	private AdapterDailyPlanLayout adapterDailyPlanLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ViewGroup mMainLayout = (ViewGroup) ViewTool.inflateLayoutPixels(
				this, R.layout.layout_daily_plan_list, width, height);
		setContentView(mMainLayout);
		init();
		// The dialog is only closed in RspHandler.onResponse, so it stays up until a reply
		// arrives.
		showProgressDialog("同步数据中。。。");

	}
	// 服务器调用
	@Override
	public void onCreateServlet() {
		actionRequest();
	}

	// 动作接口
	public void actionRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		// Page index and size are fixed strings, so both the first load and every header refresh
		// ask for the same first 10 plans.
		params.put("pageIndex", "0");
		params.put("pageSize", "10");
		actionRequestHandler.doRequest("servlet:ActionDailyPlan",
				params, new RspHandler());
	}

	// 返回按钮
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		dailyPlanListView = (ListView) findViewById(R.id.dailyPlanListView);
		// init
		adapterDailyPlanLayout = new AdapterDailyPlanLayout(this,
				new ArrayList<DailyPlanData>());
		dailyPlanListView.setAdapter(adapterDailyPlanLayout);
		dailyPlanListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Neither the tapped position nor the row id goes into the Intent, so the details
				// screen opens the same way for every row.
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						ActivityDailyPlanDetailsList.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.leftin, R.anim.leftout);
			}
		});
		pullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The header stays in its refreshing state until RspHandler calls
						// onHeaderRefreshComplete.
						actionRequest();
					}
				});
	}

	public void refreshListView(List<DailyPlanData> dailyPlanDataList) {
		// Hands the fetched list to the adapter's list-taking notifyDataSetChanged overload, and
		// AdapterDailyPlanLayout decides how the rows change.
		adapterDailyPlanLayout.notifyDataSetChanged(dailyPlanDataList);
	}

	public class RspHandler implements ActionResponseHandler {
		@Override
		public void onResponse(String response) {
			// The dialog is closed before the reply is checked, so it also goes away when the
			// server reports an error.
			cancelProgressDialog();
			DailyPlanListData itemRankListData = JsonUtil.getInstance()
					.fromJson(response, DailyPlanListData.class);
			if (itemRankListData.isSuccess()) {
				refreshListView(itemRankListData.objList);

			} else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}
			// pullToRefreshView is set in init, so this branch also runs for the first load. The
			// header is completed on every reply, and "刷新成功" is shown only on success, including
			// after that first load.
			if (pullToRefreshView != null) {
				pullToRefreshView.onHeaderRefreshComplete("");
				if (itemRankListData.isSuccess())
					mdialog.showToast("刷新成功");
			}
		}
	}

}
