/*
 * Shows the operating-rating pie chart and links to the analysis sub-screens, inheriting the
 * navigation bar handlers and the double-back exit from ActivityNavigation. onCreate inflates the
 * scaled layout, wires the chart, starts the rotating ring and then shows a progress dialog. The
 * base-class onCreateServlet hook sends the ActionOperatingRatings request, and RspHandler closes
 * the dialog and feeds the chart. Sub-screens are opened without finishing this one, so Back
 * returns here.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.OperatingRatingsListData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewBigPieChart;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.Map;

public class ActivityOperationAnalysis extends ActivityNavigation {
	ViewBigPieChart viewBigPieChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this,
				R.layout.layout_operation_analysis, width, height));
		init();
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {

		// Only sends the request; the progress dialog shown in onCreate is closed by RspHandler.
		actionRequest();
	}

	public void actionRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("merchantId", app.merchantId);
		this.actionRequestHandler.doRequest("servlet:ActionOperatingRatings", map, new RspHandler());
	}

	public class RspHandler implements ActionRequestHandler.ActionResponseHandler {
		public void onResponse(String response) {
			// The dialog is closed before parsing, so it goes away whether or not the reply
			// reports success.
			cancelProgressDialog();
			OperatingRatingsListData data = JsonUtil.getInstance().fromJson(response,
					OperatingRatingsListData.class);
			// On failure the chart is still drawn, with the value 56, and invalidated explicitly;
			// on success only init is called, inside a try, so a chart error is printed instead of
			// thrown.
			if (data.isSuccess()) {
				try {
					viewBigPieChart.init(data.total);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				viewBigPieChart.init(56);
				viewBigPieChart.invalidate();
			}
		}
	}

	public void init() {
		viewBigPieChart = (ViewBigPieChart) findViewById(R.id.viewBigPieChart);
		// The chart's callbacks drive the ring: onStart clears and restarts the rotation, and
		// onStop clears it.
		viewBigPieChart.setOnBeginListener(new ViewBigPieChart.OnBeginListener() {

			@Override
			public void onStop(View v) {
				findViewById(R.id.operation_analysis_circle).clearAnimation();
			}

			@Override
			public void onStart(View v) {
				findViewById(R.id.operation_analysis_circle).clearAnimation();
				findViewById(R.id.operation_analysis_circle).startAnimation(AnimationUtils.loadAnimation(ActivityOperationAnalysis.this, R.anim.rotate));
			}
		});
		// The ring spins from creation until the chart reports onStop.
		findViewById(R.id.operation_analysis_circle).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
	}

	public void onClickRankingList(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityRankingList.class);
			startActivity(i);
			// The slide transition is applied after startActivity, and this screen is not
			// finished.
			overridePendingTransition(R.anim.leftin, R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onClickDiagnoseReport(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityDiagnoseReport.class);
			startActivity(i);
			overridePendingTransition(R.anim.leftin, R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onClickInventory(View v) {
		try {
			// Delegates to the inherited intentTo helper instead of building the Intent here.
			intentTo(ActivityInventory.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onClickCustom(View v) {
		try {
			intentTo(ActivityCustomAnalyze.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onClickOperationReport(View v) {
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityOperationReport.class);
			startActivity(i);
			overridePendingTransition(R.anim.leftin, R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
