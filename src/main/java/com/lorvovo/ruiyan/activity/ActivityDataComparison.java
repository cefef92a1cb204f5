/*
 * Draws two charts that compare this year's and last year's values for one metric, fetched through
 * the "servlet:ActionDataContrast" action. onCreateServlet asks for metric "0". onClickFiltrate
 * opens ActivityDataContrastDate with the current choice, and onActivityResult retitles the screen
 * and requests the metric code that comes back. RspHandler parses DataContrastData, and when
 * maxCount is non-zero, init scales each amount to a whole percentage of maxCount for the charts
 * and fills the axis labels in countLayout.
 */
package com.lorvovo.ruiyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.DataContrastData;
import com.lorvovo.ruiyan.json.entiy.DataContrastData.ContrastData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewDataComparisonChart;
import com.techown.androidservlet.upload.ActionRequestHandler.ActionResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDataComparison extends ActivityBase {

	/**
	 * Set only in onCreateServlet, for the first request; later requests pass date instead.
	 */
	public String paramNum;

	/**
	 * Metric code "0" to "7" from the picker. It is null before the first pick, and the picker
	 * then falls back to "0".
	 */
	String date;

	public ViewDataComparisonChart viewReportProfitChart1;

	public ViewDataComparisonChart viewReportProfitChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mMainLayout = ViewTool.inflateLayoutPixels(this,
				R.layout.layout_data_comparison, width, height);
		setContentView(mMainLayout);
		viewReportProfitChart = (ViewDataComparisonChart) findViewById(R.id.ViewReportProfitChart);
		viewReportProfitChart1 = (ViewDataComparisonChart) findViewById(R.id.ViewReportProfitChart1);
	}

	// 服务器调用
	@Override
	public void onCreateServlet() {
		paramNum = "0";
		actionRequest(paramNum);
	}

	public void init(int maxCount, List<ContrastData> thisYear,
			List<ContrastData> lastYear) {
		// XLabel and XLabel1 are passed on with all 12 slots null; only the data arrays are
		// filled.
		String[] XLabel = new String[12];
		String[] YLabel = { "0", "10", "20", "30", "40", "50", "60", "70",
				"80", "90", "100" };
		String[] data = new String[12];
		// thisYear may hold at most 12 entries, and slots beyond its size stay null.
		for (int i = 0; i < thisYear.size(); i++) {
			ContrastData contrastData = thisYear.get(i);
			// The value is a truncated percentage of maxCount: an amount of 45 against a maxCount
			// of 180 gives 0.25 * 100, so "25". RspHandler only calls init when maxCount is
			// non-zero.
			data[i] = ("" + (int)((contrastData.amount / (double) maxCount) * 100));
		}

		String[] XLabel1 = new String[12];
		String[] YLabel1 = { "0", "10", "20", "30", "40", "50", "60", "70",
				"80", "90", "100" };
		String[] data1 = new String[12];
		for (int i = 0; i < lastYear.size(); i++) {
			ContrastData contrastData = lastYear.get(i);
			// Last year is scaled against the same maxCount, so both charts share one 0 to 100
			// scale.
			data1[i] = ("" + (int)((contrastData.amount / (double) maxCount) * 100));
		}

		// The colours are ARGB ints with full alpha, one per chart.
		viewReportProfitChart.SetInfo(XLabel, YLabel, data, 0xFFFC5B42);
		viewReportProfitChart1.SetInfo(XLabel1, YLabel1, data1, 0xFF81D250);
		viewReportProfitChart.invalidate();
		viewReportProfitChart1.invalidate();

		LinearLayout countLayout = (LinearLayout) findViewById(R.id.countLayout);
		for (int i = 0; i < countLayout.getChildCount(); i++) {
			TextView t = (TextView) countLayout.getChildAt(i);
			// Integer division runs left to right. With maxCount 50000 and 5 labels, i = 0 gives
			// 10000 * 5 / 1000 = 50 and i = 1 gives 40, and the last label is set to "0点" instead
			// of the computed 10.
			int count = maxCount / countLayout.getChildCount()
					* (countLayout.getChildCount() - i) / 1000;
			if (i < countLayout.getChildCount() - 1)
				t.setText(count + "点");
			else
				t.setText("0点");
		}
	}

	// 动作接口
	public void actionRequest(String paramNum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		params.put("paramNum", paramNum);
		// A dialog opens for each request, and RspHandler closes it.
		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:ActionDataContrast",
				params, new RspHandler());
	}

	// 返回按钮
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}

	public void operationReportOnClick(View v) {
		Intent it = new Intent(this, ActivityOperationReport.class);
		startActivity(it);
		// Finishing after the start makes the report screen replace this one instead of stacking
		// on it.
		finish();
	}

	public void operationReportProfitOnClick(View v) {
		Intent it = new Intent(this, ActivityOperationReportProfit.class);
		startActivity(it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only ActivityDataContrastDate.onClickDate returns RESULT_OK with an Intent; its
		// onClickFinish returns RESULT_OK without one and is ignored here. requestCode is not
		// checked.
		if (resultCode == Activity.RESULT_OK && data != null) {
			TextView name = (TextView) findViewById(R.id.name);
			date = data.getStringExtra("date");
			// The titles match the picker's labels for each code. An unknown code leaves the title
			// unchanged but is still requested.
			if ("0".equals(date)) {
				name.setText("点数收入");
			} else if ("1".equals(date)) {
				name.setText("手工点数");
			} else if ("2".equals(date)) {
				name.setText("产品点数");
			} else if ("3".equals(date)) {
				name.setText("实耗");
			} else if ("4".equals(date)) {
				name.setText("客流量");
			} else if ("5".equals(date)) {
				name.setText("新客数");
			} else if ("6".equals(date)) {
				name.setText("客单价");
			} else if ("7".equals(date)) {
				name.setText("项目数");
			}
			actionRequest(date);
		}
	}

	public void onClickFiltrate(View view) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityDataContrastDate.class);
		i.putExtra("date", date);
		startActivityForResult(i, 10);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	public class RspHandler implements ActionResponseHandler {
		@Override
		public void onResponse(String response) {
			cancelProgressDialog();
			DataContrastData itemRankListData = JsonUtil.getInstance()
					.fromJson(response, DataContrastData.class);
			if (itemRankListData.isSuccess()) {
				// When maxCount is 0, init is skipped, so the charts and labels keep their
				// previous contents.
				if (itemRankListData.maxCount != 0)
					init(itemRankListData.maxCount, itemRankListData.thisYear,
							itemRankListData.lastYear);

			} else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}
	}

}
