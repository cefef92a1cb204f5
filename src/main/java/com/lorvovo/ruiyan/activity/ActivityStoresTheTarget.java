/*
 * Lists a merchant's store targets that the ActionStoresTheTarget servlet returns, and reloads
 * them on pull-down. onCreate shows a progress dialog, and onCreateServlet makes the first
 * actionRequest with a null view. A header pull makes the same request with the pull view. The
 * response is parsed into ShopTargetListData and passed to the adapter, and the progress dialog is
 * cancelled in the response handler on both paths.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterStoresTheTargetLayout;
import com.lorvovo.ruiyan.json.entiy.ShopTargetListData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStoresTheTarget extends ActivityBase {
	private ListView storesTheTargetListView;
	private PullToRefreshView pullToRefreshView;
	private AdapterStoresTheTargetLayout adapterStoresTheTargetLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup rootView = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_stores_the_target, width, height);
		setContentView(rootView);
		init();
		showProgressDialog("加载中...");// 刷新方法里取消
	}

	@Override
	public void onCreateServlet() {
		actionRequest(null);
	}

	public void init() {
		storesTheTargetListView = (ListView) findViewById(R.id.storesTheTargetListView);

		LinearLayout pullToRefreshLayout = (LinearLayout) findViewById(R.id.pullToRefreshLayout);
		// Clearing the layout first detaches the list view if it sits there; Android's addView
		// throws when a child already has a parent.
		pullToRefreshLayout.removeAllViews();

		pullToRefreshView = new PullToRefreshView(this);
		pullToRefreshView.addView(storesTheTargetListView);

		pullToRefreshLayout.addView(pullToRefreshView);

		adapterStoresTheTargetLayout = new AdapterStoresTheTargetLayout(this, new ArrayList<>());
		storesTheTargetListView.setAdapter(adapterStoresTheTargetLayout);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				actionRequest(view);
			}

		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer pull only ends its animation, because one request already fetches the
				// whole list.
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
	}

	public void refreshListView(List<ShopTargetListData.ShopTargetData> applications) {
		adapterStoresTheTargetLayout.notifyDataSetChanged(applications);
	}

	public void actionRequest(final PullToRefreshView view) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		// A single request starting at index 0 asks for up to 1000 rows.
		params.put("startIndex", "0");
		params.put("pageSize", "1000");

		actionRequestHandler.doRequest("servlet:ActionStoresTheTarget", params, new ActionRequestHandler.ActionResponseHandler() {
			@Override
			public void onResponse(String response) {
				ShopTargetListData listData = JsonUtil.getInstance().fromJson(response, ShopTargetListData.class);
				if (listData.isSuccess()) {
					refreshListView(listData.objList);
				} else {
					mdialog.showToast(listData.getErrMsg());
				}

				// view is null on the first load, so the refresh-complete call and its toast only
				// follow a pull-down.
				if (view != null) {
					view.onHeaderRefreshComplete("");
					mdialog.showToast("刷新成功");
				}
				// Runs on success and on error, so the dialog opened in onCreate never stays up.
				cancelProgressDialog();
			}
		});
	}

	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
}
