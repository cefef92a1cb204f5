/*
 * Shows a store performance dashboard: a line chart of daily achievement, eight pie charts with
 * completion rates and amounts, the latest consume record, and a few notice rows. onCreate
 * inflates the layout scaled to width and height, and init binds every view. onCreateServlet and
 * the three tab handlers send the same PerformanceAction request, differing only in the "date"
 * value, and PerformanceResponseHandler fills all views from the parsed PerformanceData. oldButton
 * is the shared state: it marks the highlighted tab, and refreshOrgList replays its click to
 * reload that period.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.performance.entiy.ConsumeRecordData;
import com.lorvovo.ruiyan.performance.entiy.PerformanceChartLineItem;
import com.lorvovo.ruiyan.performance.entiy.PerformanceContext;
import com.lorvovo.ruiyan.performance.entiy.PerformanceData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewChart;
import com.lorvovo.ruiyan.view.ViewPieChart;
import com.lorvovo.ruiyan.view.ViewScroll;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPerformance extends ActivityNavigation {

	/**
	 * Line chart fed by initPerformanceViewChart; it stays hidden until a successful answer
	 * carries at least one point.
	 */
	private ViewChart performanceViewChart;
	// ----------第一排-----------
	private ViewPieChart cashIncome;// 实收营业额
	private ViewPieChart serviceIncome;// 服务类营业额
	private ViewPieChart productIncome;// 商品类营业额
	private ViewPieChart realIncome;// 实耗营业额
	private TextView cashIncomeTextView;// 实收营业额
	private TextView serviceIncomeTextView;// 服务类营业额
	private TextView productIncomeTextView;// 商品类营业额
	private TextView realIncomeTextView;// 实耗营业额
	// ----------第二排-----------
	private ViewPieChart customerFlow;// 客流量
	private ViewPieChart customerIncrease;// 客户增加量
	private ViewPieChart arpu;// 客单价
	private ViewPieChart itemCount;// 项目成交量
	private TextView customerFlowTextView;// 客流量
	private TextView customerIncreaseTextView;// 客户增加量
	private TextView arpuTextView;// 客单价
	private TextView itemCountTextView;// 项目成交量
	// ----------第老板资讯-----------
	private TextView consumeRecordTime;//消费名 单
	private TextView consumeRecordCashAmount;
	private TextView consumeRecordName;
	private TextView consumeRecordOrgName;

	/**
	 * Floating label over the touched chart point; its text comes from ChartData.data in the
	 * change listener.
	 */
	private TextView performanceViewChartTag;
	/**
	 * Parent of the label, moved by editing its FrameLayout margins, so its layout params must be
	 * FrameLayout.LayoutParams for the cast in the listener to hold.
	 */
	private View performanceViewChartTagLayout;

	private TextView birthdayAmount;//本周寿星
	private TextView orderAuditAmount;//订单审核
	private TextView stockLackAmount;//存货不足
	
	
	private TextView targetList;//目标列表

	/**
	 * Highlighted period tab, orange while the others are grey. refreshOrgList clicks it, so init
	 * must leave it non-null.
	 */
	private Button oldButton;
	/**
	 * Converts design pixel sizes to screen pixels for the tag offsets in init.
	 */
	private DisplayTool displayTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before init, because init finds every view by id in this
		// inflated tree.
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_performance, width, height);
		setContentView(view);
		init();
	}

	@Override
	public void onCreateServlet() {
		// Sends date "0", the same request as sevenDaysOnClick, matching the tab init highlights
		// first; the tab colours are left as they are.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("date", "0");
		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:PerformanceAction", map,
				new PerformanceResponseHandler());
	}

	/**
	 * A store change reloads the period of the highlighted tab.
	 */
	@Override
	public void refreshOrgList() {
		oldButton.performClick();
	}

	public class PerformanceResponseHandler implements ActionRequestHandler.ActionResponseHandler {

		@Override
		public void onResponse(String json) {
			// Dismissed before parsing, so the progress dialog closes on both the success and the
			// error branch.
			cancelProgressDialog();
			PerformanceData mPerformanceData = JsonUtil.getInstance().fromJson(
					json, PerformanceData.class);
			if (mPerformanceData.isSuccess()) {
				performanceViewChart.setVisibility(View.VISIBLE);
				performanceViewChartTagLayout.setVisibility(View.VISIBLE);
				List<PerformanceChartLineItem> list = mPerformanceData
						.getChart();
				// Three parallel arrays, one entry per point: x-axis labels, plotted values and
				// tag text. For example, date "03-01" with achievement 1200 gives "03-01", "1200"
				// and "03-01\n1200".
				String[] temp = new String[list.size()];
				String[] temp2 = new String[list.size()];
				String[] temp3 = new String[list.size()];

				for (int i = 0; i < list.size(); i++) {
					PerformanceChartLineItem mPerformanceChartLineItem = list.get(i);
					temp[i] = "" + mPerformanceChartLineItem.getDate();
					temp2[i] = "" + mPerformanceChartLineItem.getAchievement();
					temp3[i] = mPerformanceChartLineItem.getDate() + "\n"
							+ mPerformanceChartLineItem.getAchievement();
				}
				// The chart is only rebuilt when at least one point came back. With an empty list
				// the chart and its tag are hidden, not left showing the last period's data.
				if (temp.length > 0) {
					// Integer division picks the y-axis step. maxCount 1000 gives 250, so labels
					// run 0 to 1000. maxCount 10 gives 2, so the top label is 8. Any maxCount
					// below 4 gives 0 for every label.
					initPerformanceViewChart(mPerformanceData.getMaxCount() / 4, temp, temp2,
							temp3);
				} else {
					performanceViewChart.setVisibility(View.GONE);
					performanceViewChartTagLayout.setVisibility(View.GONE);
				}
				// 初始化数据
				initCashIncome(mPerformanceData.getPointIncome());
				// The service pie (serviceIncome) is filled from the handWork block, not from a
				// field named for service.
				initHandWorkPoint(mPerformanceData.getHandWork());
				initProductIncome(mPerformanceData.getProduct());
				initRealIncome(mPerformanceData.getSpend());
				initCustomerFlow(mPerformanceData.getGuestFlow());
				initCustomerIncrease(mPerformanceData.getNewGuestAmount());
				initArpu(mPerformanceData.getGusetPrice());
				initItemCount(mPerformanceData.getItemAmount());

				
				// Shown exactly as returned; no formatting or empty check is applied to the record
				// fields.
				ConsumeRecordData mConsumeRecordData=mPerformanceData.getConsumeRecord();
				consumeRecordCashAmount.setText(mConsumeRecordData.getCashAmount());
				consumeRecordName.setText(mConsumeRecordData.getName());
				consumeRecordOrgName.setText(mConsumeRecordData.getOrgName());
				consumeRecordTime.setText(mConsumeRecordData.getTime());
				
				
				// Each notice row follows one rule: a nonzero count writes the message and shows
				// the parent row, and zero hides the whole row. Hiding casts the parent to
				// LinearLayout, so these rows must be LinearLayouts.
				int n=mPerformanceData.getBirthdayAmount();
				if(n!=0){
					birthdayAmount.setText("本周生日的员工有"+n+"位");
					((View)birthdayAmount.getParent()).setVisibility(View.VISIBLE);
				}else{
					LinearLayout layout=(LinearLayout)birthdayAmount.getParent();
					layout.setVisibility(View.GONE);
				}
				n=mPerformanceData.getOrderAuditAmount();
				if(n!=0){
					orderAuditAmount.setText("有"+n+"笔订单申请需要审核");
					((View)orderAuditAmount.getParent()).setVisibility(View.VISIBLE);
				}else{
					LinearLayout layout=(LinearLayout)orderAuditAmount.getParent();
					layout.setVisibility(View.GONE);
				}
				n=mPerformanceData.getStockLackAmount();
				if(n!=0){
					stockLackAmount.setText("共有"+n+"种产品存货不足，请及时进货");
					((View)stockLackAmount.getParent()).setVisibility(View.VISIBLE);
				}else{
					LinearLayout layout=(LinearLayout)stockLackAmount.getParent();
					layout.setVisibility(View.GONE);
				}
				// This row is inverted: a nonzero value hides it, and zero shows the prompt that
				// no store target is set for next month.
				n=mPerformanceData.getTargetList();
				if(n!=0){
					LinearLayout layout=(LinearLayout)targetList.getParent();
					layout.setVisibility(View.GONE);
				}else{
					targetList.setText("你还没有设定下月门店目标噢");
					((View)targetList.getParent()).setVisibility(View.VISIBLE);
				}
				
				
			} else {
				// On failure the error text is toasted and init runs again, which resets every pie
				// to rate 0. The amount texts and notice rows keep their old values. The tag
				// layout is then hidden, because init hides only the chart.
				mdialog.showToast(mPerformanceData.getErrMsg());
				init();
				performanceViewChart.setVisibility(View.GONE);
				performanceViewChartTagLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Greys out the previously highlighted tab, highlights the tapped one and requests the period
	 * for date "0". The two handlers below differ only in the date value they send.
	 */
	public void sevenDaysOnClick(View v) {
		if (oldButton != null) {
			oldButton.setTextColor(0xFF333333);
		}
		// The clicked view is cast to Button, so this handler may only be wired to Button views.
		oldButton = (Button) v;
		oldButton.setTextColor(0xFFFF5A3A);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("date", "0");

		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:PerformanceAction", map,
				new PerformanceResponseHandler());
	}

	/**
	 * Same flow as sevenDaysOnClick, sending date "1".
	 */
	public void thisMonthOnClick(View v) {
		if (oldButton != null) {
			oldButton.setTextColor(0xFF333333);
		}
		oldButton = (Button) v;
		oldButton.setTextColor(0xFFFF5A3A);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("date", "1");

		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:PerformanceAction", map,
				new PerformanceResponseHandler());
	}

	/**
	 * Same flow as sevenDaysOnClick, sending date "2".
	 */
	public void lastMonthOnClick(View v) {
		if (oldButton != null) {
			oldButton.setTextColor(0xFF333333);
		}
		oldButton = (Button) v;
		oldButton.setTextColor(0xFFFF5A3A);
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("date", "2");

		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:PerformanceAction", map,
				new PerformanceResponseHandler());
	}

	public void init() {

		// Safe to run more than once; the failure path calls init again and every view lookup and
		// listener is simply set anew.
		displayTool = DisplayTool.getInstance(this, width, height);

		performanceViewChartTagLayout = findViewById(R.id.performanceViewChartTagLayout);
		performanceViewChart = (ViewChart) findViewById(R.id.performanceViewChart);
		performanceViewChart.setVisibility(View.GONE);
		// Design offsets of 130 and 70 pixels, scaled to the screen. They are added to the chart's
		// point coordinates to place the tag within the enclosing frame.
		final int topMargin = displayTool.inflateHeightPixels(130);
		final int leftMargin = displayTool.inflateWidthPixels(70);
		performanceViewChart
				.setOnViewChartChangeListener(new ViewChart.OnViewChartChangeListener() {

					@Override
					public void onItemChange(int position, ViewChart.ChartData mChartData) {
						performanceViewChartTagLayout
								.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) performanceViewChartTagLayout
								.getLayoutParams();
						// Centres the tag over the point. For example, x 200, tag width 80 and
						// left offset 70 give a margin of 200 - 40 + 70 = 230.
						layoutParams.leftMargin = mChartData.x
								- performanceViewChartTag.getWidth() / 2
								+ leftMargin;
						layoutParams.topMargin = mChartData.y + topMargin;
						performanceViewChartTagLayout
								.setLayoutParams(layoutParams);
						performanceViewChartTag.setText(mChartData.data);
					}
				});
		// Looked up after the listener is registered; this works because the listener only reads
		// the field when a point changes later.
		performanceViewChartTag = (TextView) findViewById(R.id.performanceViewChartTag);
		// 功能列表
		cashIncome = (ViewPieChart) findViewById(R.id.cashIncome);
		cashIncomeTextView = (TextView) findViewById(R.id.cashIncomeTextView);
		// Each pie starts at rate 0 in the same colour its matching initX method uses later, so
		// its colour does not change when data arrives.
		cashIncome.init(0, 0xFFFFB30F);
		serviceIncome = (ViewPieChart) findViewById(R.id.serviceIncome);
		serviceIncome.init(0, 0xFFFF5D3B);
		serviceIncomeTextView = (TextView) findViewById(R.id.serviceIncomeTextView);
		productIncome = (ViewPieChart) findViewById(R.id.productIncome);
		productIncome.init(0, 0xFF8BDC4F);
		productIncomeTextView = (TextView) findViewById(R.id.productIncomeTextView);
		realIncome = (ViewPieChart) findViewById(R.id.realIncome);
		realIncome.init(0, 0xFFFF7D00);
		realIncomeTextView = (TextView) findViewById(R.id.realIncomeTextView);
		customerFlow = (ViewPieChart) findViewById(R.id.customerFlow);
		customerFlow.init(0, 0xFF888888);
		customerFlowTextView = (TextView) findViewById(R.id.customerFlowTextView);
		customerIncrease = (ViewPieChart) findViewById(R.id.customerIncrease);
		customerIncrease.init(0, 0xFF8BDC4F);
		customerIncreaseTextView = (TextView) findViewById(R.id.customerIncreaseTextView);
		arpu = (ViewPieChart) findViewById(R.id.arpu);
		arpu.init(0, 0xFFFFB30F);
		arpuTextView = (TextView) findViewById(R.id.arpuTextView);
		itemCount = (ViewPieChart) findViewById(R.id.itemCount);
		itemCount.init(0, 0xFFFF5D3B);
		itemCountTextView = (TextView) findViewById(R.id.itemCountTextView);
		
		consumeRecordTime=(TextView)findViewById(R.id.consumeRecordTime);
		consumeRecordCashAmount=(TextView)findViewById(R.id.consumeRecordCashAmount);
		consumeRecordName=(TextView)findViewById(R.id.consumeRecordName);
		consumeRecordOrgName=(TextView)findViewById(R.id.consumeRecordOrgName);
		
		birthdayAmount=(TextView)findViewById(R.id.birthdayAmount);
		orderAuditAmount=(TextView)findViewById(R.id.orderAuditAmount);
		stockLackAmount=(TextView)findViewById(R.id.stockLackAmount);
		
		targetList=(TextView)findViewById(R.id.targetList);
		
		// The seven-days button starts as the highlighted one, matching the default date "0"
		// requested in onCreateServlet. The first switch therefore resets its colour. After a
		// failed answer init runs again and the tapped tab stays the highlighted one.
		if (oldButton == null)
			oldButton = (Button) findViewById(R.id.sevenDaysButton);
		// Scrolling hides the tag, because it is placed by fixed margins and would not follow its
		// point.
		ViewScroll viewScroll=(ViewScroll)findViewById(R.id.viewScroll);
		viewScroll.setOnScrollerListener(new ViewScroll.OnScrollerListener() {
			
			@Override
			public void onScroller() {
				performanceViewChartTagLayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Y-axis labels are five even steps from 0 to 4 × chartRange. The title string is passed
	 * through unchanged.
	 */
	public void initPerformanceViewChart(int chartRange, String temp[],String temp2[], String temp3[]) {

		performanceViewChart.SetInfo(temp, new String[] { "0", chartRange + "",
				(chartRange * 2) + "", (chartRange * 3) + "",
				(chartRange * 4) + "" }, temp2, temp3, "图标的标题");
		// invalidate forces a redraw with the new data. The tag is then hidden, because its
		// position belonged to the previous data set.
		performanceViewChart.invalidate();
		performanceViewChartTagLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Each notice-row handler builds an explicit intent for one screen, starts it and plays the
	 * left slide animation. Any exception is printed and swallowed, so a failed launch just leaves
	 * the user here.
	 */
	public void onClickBirthday(View v){
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(), ActivityBirthday.class);
			startActivity(i);
			overridePendingTransition(com.lorvovo.ruiyan.R.anim.leftin,
					com.lorvovo.ruiyan.R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same launch flow as onClickBirthday, opening ActivityAccessibility.
	 */
	public void onClickAccessibility(View v){
		
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(),
					ActivityAccessibility.class);
			startActivity(i);
			overridePendingTransition(com.lorvovo.ruiyan.R.anim.leftin,
					com.lorvovo.ruiyan.R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same launch flow as onClickBirthday, opening ActivityMerchandiseInventory.
	 */
	public void onClickMerchandiseInventory(View v){
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(),
					ActivityMerchandiseInventory.class);
			startActivity(i);
			overridePendingTransition(com.lorvovo.ruiyan.R.anim.leftin,
					com.lorvovo.ruiyan.R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same launch flow as onClickBirthday, opening ActivityTargetMain.
	 */
	public void onClickStoresTheTarget(View v){
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(),
					ActivityTargetMain.class);
			startActivity(i);
			overridePendingTransition(com.lorvovo.ruiyan.R.anim.leftin,
					com.lorvovo.ruiyan.R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Same launch flow as onClickBirthday, opening ActivityExpenditureRecord.
	 */
	public void onClickExpenditureRecord(View v){
		try {
			Intent i = new Intent();
			i.setClass(getApplicationContext(),
					ActivityExpenditureRecord.class);
			startActivity(i);
			overridePendingTransition(com.lorvovo.ruiyan.R.anim.leftin,
					com.lorvovo.ruiyan.R.anim.leftout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The pie takes the completion rate and the text shows the real amount. Joining it to "" turns
	 * the amount into a String, so setText never gets a bare int that would be read as a resource
	 * id. The seven methods below follow the same pattern for their own pie.
	 */
	public void initCashIncome(PerformanceContext mPerformanceContext) {
		cashIncome.init(mPerformanceContext.getCompletionRate(), 0xFFFFB30F);
		cashIncomeTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	/**
	 * Reuses the serviceIncome pie and its colour for the handWork block.
	 */
	public void initHandWorkPoint(PerformanceContext mPerformanceContext) {
		serviceIncome.init(mPerformanceContext.getCompletionRate(), 0xFFFF5D3B);
		serviceIncomeTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	public void initProductIncome(PerformanceContext mPerformanceContext) {
		productIncome.init(mPerformanceContext.getCompletionRate(), 0xFF8BDC4F);
		productIncomeTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	public void initRealIncome(PerformanceContext mPerformanceContext) {
		realIncome.init(mPerformanceContext.getCompletionRate(), 0xFFFF7D00);
		realIncomeTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	/**
	 * The grey used here must stay equal to the one in init, or the pie would change colour on the
	 * first update.
	 */
	public void initCustomerFlow(PerformanceContext mPerformanceContext) {
		customerFlow
				.init(mPerformanceContext.getCompletionRate(), 0xFF888888);
		customerFlowTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	public void initCustomerIncrease(PerformanceContext mPerformanceContext) {
		customerIncrease.init(mPerformanceContext.getCompletionRate(),
				0xFF8BDC4F);
		customerIncreaseTextView.setText(""
				+ mPerformanceContext.getRealAmount());
	}

	public void initArpu(PerformanceContext mPerformanceContext) {
		arpu.init(mPerformanceContext.getCompletionRate(), 0xFFFFB30F);
		arpuTextView.setText("" + mPerformanceContext.getRealAmount());
	}

	public void initItemCount(PerformanceContext mPerformanceContext) {
		itemCount.init(mPerformanceContext.getCompletionRate(), 0xFFFF5D3B);
		itemCountTextView.setText("" + mPerformanceContext.getRealAmount());
	}
}
