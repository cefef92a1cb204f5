/*
 * Draws the income summary as eight animated bars with a labelled scale and lets the user pick the
 * reporting period. actionRequest sends the period code with the org, user and merchant ids.
 * IncomeSummaryRspHandler resets every bar, scales each reported figure against maxCount into a
 * pixel height and starts animationHandler, which grows the bars in 20 ms steps. The chosen period
 * lives in the date field: onClickFiltrate passes it to the period picker, and onActivityResult
 * reloads with the picked code. The profit and comparison buttons finish this screen when opening
 * theirs.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.IncomeSummaryListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能说明 绩效显示界面
 * */
public class ActivityOperationReport extends ActivityBase {
	/**
	 * Current animated height of each bar in pixels; the handler grows each one toward its
	 * matching size field.
	 */
	int chequeCount, cashCount, bankCardCount, pointsCount, manualSubtotalCount, productSubtotalCount, ACWPCount, manualSubtotalCount1;
	/**
	 * Target heights in pixels; the response handler overwrites all of them before the animation
	 * starts.
	 */
	int chequeSize = 180, cashSize = 220, bankCardSize = 280, pointsSize = 300, manualSubtotalSize = 160,
			productSubtotalSize = 390, ACWPSize = 280, manualSubtotalSize1 = 230;
	public int viewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_operation_report_sylloge, width, height));
		// Full bar height in pixels for a value equal to maxCount, scaled from 782 through
		// DisplayTool for this screen's width and height.
		viewHeight = DisplayTool.getInstance(this, width, height).inflateHeightPixels(782);
		init();
	}

	@Override
	public void onCreateServlet() {
		// The first load asks for period code "0".
		actionRequest("0");
	}

	public String date = "0";

	public void actionRequest(String date) {
		this.date = date;
		// The dialog is shown on every request, including reloads after a period change, and is
		// closed first thing in the response handler.
		showProgressDialog("同步数据中。。。");
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("date", date);
		this.actionRequestHandler.doRequest("servlet:ActionIncomeSummary", map, new IncomeSummaryRspHandler());
	}

	public class IncomeSummaryRspHandler implements ActionRequestHandler.ActionResponseHandler {
		public void onResponse(String response) {
			cancelProgressDialog();
			IncomeSummaryListData incomeSummaryListData = JsonUtil.getInstance().fromJson(response,
					IncomeSummaryListData.class);
			// Counts and targets are zeroed before anything else, so a reload restarts every bar
			// from zero, and a failed reply leaves all targets at 0.
			chequeCount = 0;
			cashCount = 0;
			bankCardCount = 0;
			pointsCount = 0;
			manualSubtotalCount = 0;
			productSubtotalCount = 0;
			ACWPCount = 0;
			manualSubtotalCount1 = 0;
			chequeSize = 0;
			cashSize = 0;
			bankCardSize = 0;
			pointsSize = 0;
			manualSubtotalSize = 0;
			productSubtotalSize = 0;
			ACWPSize = 0;
			manualSubtotalSize1 = 0;
			if (incomeSummaryListData.isSuccess()) {
				// A zero maxCount skips the scaling and the scale labels, which avoids dividing by
				// it; the bar targets then stay at 0.
				if(incomeSummaryListData.maxCount != 0){
					chequeSize = (int) ((incomeSummaryListData.pointIncome.branchThree / incomeSummaryListData.maxCount) * viewHeight);
					cashSize = (int) ((incomeSummaryListData.pointIncome.branchOne / incomeSummaryListData.maxCount) * viewHeight);
					bankCardSize = (int) ((incomeSummaryListData.pointIncome.branchTwo / incomeSummaryListData.maxCount) * viewHeight);
					pointsSize = (int) ((incomeSummaryListData.pointIncome.amount / incomeSummaryListData.maxCount) * viewHeight);
					manualSubtotalSize = (int) ((incomeSummaryListData.spend.branchOne / incomeSummaryListData.maxCount) * viewHeight);
					productSubtotalSize = (int) ((incomeSummaryListData.spend.branchTwo / incomeSummaryListData.maxCount) * viewHeight);
					ACWPSize = (int) ((incomeSummaryListData.spend.amount / incomeSummaryListData.maxCount) * viewHeight);
					manualSubtotalSize1 = (int) ((incomeSummaryListData.card.amount / incomeSummaryListData.maxCount) * viewHeight);
					LinearLayout countLayout = (LinearLayout) findViewById(R.id.countLayout);
					// Every child of countLayout must be a TextView. Labels run from the maximum
					// down: with maxCount 50000 and five labels, the children show 50点, 40点, 30点
					// and 20点, and the last child is forced to 0点.
					for (int i = 0; i < countLayout.getChildCount(); i++) {
						TextView t = (TextView) countLayout.getChildAt(i);
						int count = (incomeSummaryListData.maxCount / countLayout.getChildCount() * (countLayout
								.getChildCount() - i)) / 1000;
						if (i < countLayout.getChildCount() - 1) {
							t.setText(count + "点");
						} else {
							t.setText("0点");
						}
					}
				}
			} else {
				mdialog.showToast(incomeSummaryListData.getErrMsg());
			}
			// The animation starts on success and on failure alike; with a target of 0, each bar
			// still takes one step to height 1 and then stops.
			animationHandler.sendEmptyMessageDelayed(0, 20);
		}
	}

	public void init() {
		chequeView = findViewById(R.id.chequeView);
		cashView = findViewById(R.id.cashView);
		bankCardView = findViewById(R.id.bankCardView);
		pointsView = findViewById(R.id.pointsView);
		manualSubtotalView = findViewById(R.id.manualSubtotalView);
		productSubtotalView = findViewById(R.id.productSubtotalView);
		ACWPView = findViewById(R.id.ACWPView);
		manualSubtotalView1 = findViewById(R.id.manualSubtotalView1);
	}

	/**
	 * Each tick adds size / 30 + 1, so a bar reaches its target in about 30 ticks of 20 ms.
	 */
	private int count = 30;

	/**
	 * Sets the view's layout height directly and marks that a bar moved this tick, which keeps the
	 * handler rescheduling.
	 */
	public void setAnimationLayout(View view, int size) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = size;
		view.setLayoutParams(lp);
		isAnimation = true;
	}

	private boolean isAnimation = true;
	Handler animationHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// isAnimation is set back to true by any bar that still grows. A bar keeps stepping
			// while its count is <= its target, so it can overshoot by up to one step.
			isAnimation = false;
			// Worked example: a target of 300 steps by 300 / 30 + 1 = 11, so after 27 ticks the
			// bar is at 297, still <= 300, and one more tick leaves it at 308.
			if (chequeCount <= chequeSize) {
				chequeCount += chequeSize / count + 1;
				setAnimationLayout(chequeView, chequeCount);
			}

			if (cashCount <= cashSize) {
				cashCount += cashSize / count + 1;
				setAnimationLayout(cashView, cashCount);
			}

			if (bankCardCount <= bankCardSize) {
				bankCardCount += bankCardSize / count + 1;
				setAnimationLayout(bankCardView, bankCardCount);
			}

			if (pointsCount <= pointsSize) {
				pointsCount += pointsSize / count + 1;
				setAnimationLayout(pointsView, pointsCount);
			}

			if (manualSubtotalCount <= manualSubtotalSize) {
				manualSubtotalCount += manualSubtotalSize / count + 1;
				setAnimationLayout(manualSubtotalView, manualSubtotalCount);
			}

			if (productSubtotalCount <= productSubtotalSize) {
				productSubtotalCount += productSubtotalSize / count + 1;
				setAnimationLayout(productSubtotalView, productSubtotalCount);
			}

			if (ACWPCount <= ACWPSize) {
				ACWPCount += ACWPSize / count + 1;
				setAnimationLayout(ACWPView, ACWPCount);
			}

			if (manualSubtotalCount1 <= manualSubtotalSize1) {
				manualSubtotalCount1 += manualSubtotalSize1 / count + 1;
				setAnimationLayout(manualSubtotalView1, manualSubtotalCount1);
			}

			// Once no bar has stepped in a tick, no further message is posted and the animation
			// chain ends.
			if (isAnimation) {
				animationHandler.sendEmptyMessageDelayed(0, 20);
			}
		}
	};

	View chequeView, cashView, bankCardView, pointsView, manualSubtotalView, productSubtotalView, ACWPView,
			manualSubtotalView1;

	/**
	 * 利润统计
	 * 
	 * @param view
	 */
	public void operationReportProfitOnClick(View view) {
		// This handler and dataComparisonOnClick finish the report, so Back from the opened screen
		// does not return to this instance.
		Intent it = new Intent(this, ActivityOperationReportProfit.class);
		startActivity(it);
		this.finish();
	}

	/**
	 * 数据比对
	 * 
	 * @param view
	 */
	public void dataComparisonOnClick(View view) {
		Intent it = new Intent(this, ActivityDataComparison.class);
		startActivity(it);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying data reload, and any request code is accepted. The picker's finish
		// button returns RESULT_OK without an Intent, so it changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			date = data.getStringExtra("date");
			actionRequest(date);
		}
	}

	public void onClickFiltrate(View v) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityOperationReportDate1.class);
		i.putExtra("date", date);
		// Request code 10; the picked code comes back in the date extra and is handled in
		// onActivityResult.
		startActivityForResult(i, 10);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	public void onMoreDataClick(View v) {
		Intent i = new Intent();
		i.putExtra("date", date);
		i.setClass(getApplicationContext(), ActivityMoreData.class);
		startActivity(i);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
}
