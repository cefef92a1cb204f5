/*
 * Birthday list screen. Once the base class reports that the servlet is ready, it requests records
 * from "servlet:ActionBirthday" for the current organisation, user and merchant.
 * BirthdayRspHandler parses the reply and either feeds the list to the adapter or shows the error.
 * Pulling the header repeats the same request, while the footer pull ends at once, since every
 * request starts at index 0.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterBirthdayLayout;
import com.lorvovo.ruiyan.json.entiy.BirthdayListData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBirthday extends ActivityBase {
	private PullToRefreshView pullToRefreshView;
	private ListView birthdayListView;
	private AdapterBirthdayLayout adapterBirthdayLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityBirthday.this, R.layout.layout_birthday, width, height);
		setContentView(viewGroup);
		init();
		// Shown after super.onCreate, which may already have sent the request through
		// onCreateServlet; the response handler dismisses it.
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		actionRequest();
	}

	/**
	 * Always asks for the first page, startIndex 0 and pageSize 100, so each refresh fetches the
	 * same first 100 records.
	 */
	public void actionRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		params.put("startIndex", "0");
		params.put("pageSize", "100");
		actionRequestHandler.doRequest("servlet:ActionBirthday", params, new BirthdayRspHandler());
	}

	public void init() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		birthdayListView = (ListView) findViewById(R.id.birthdayListView);
		// Starts with an empty list so the ListView has a valid adapter until the first response
		// arrives.
		adapterBirthdayLayout = new AdapterBirthdayLayout(this, new ArrayList<BirthdayListData.BirthdayData>());
		birthdayListView.setAdapter(adapterBirthdayLayout);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				actionRequest();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
	}

	public void onGoBackClick(View view) {

		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);

	}

	public void refreshListView(List<BirthdayListData.BirthdayData> listData) {
		adapterBirthdayLayout.notifyDataSetChanged(listData);

	}

	public class BirthdayRspHandler implements ActionRequestHandler.ActionResponseHandler {
		@Override
		public void onResponse(String rspStr) {
			// The progress dialog is dismissed before parsing, whatever the outcome.
			cancelProgressDialog();
			BirthdayListData respData = JsonUtil.getInstance().fromJson(rspStr, BirthdayListData.class);
			boolean sucess = respData.isSuccess();
			if (sucess) {
				refreshListView(respData.objList);
			} else {
				mdialog.showToast(respData.getErrMsg());
			}

			// The header refresh is ended after every response; "刷新成功" is toasted only when
			// the request succeeded.
			if (pullToRefreshView != null) {
				pullToRefreshView.onHeaderRefreshComplete("");
				if (sucess)
					mdialog.showToast("刷新成功");
			}
		}
	}

}
