/*
 * Shows a profit and turnover report: it requests a list from the server, adds one bar item per
 * entry to a fixed-size area, and grows each pair of bars in a 20 ms timer loop, while a line
 * chart gets the rate values. onCreate inflates the layout and shows a progress dialog.
 * onCreateServlet sends the first request with "0", and a date picked on the filter screen resends
 * it with that date. The response handler clears old bars, sets maxCount and calls initMonth,
 * which fills the viewList that the animation handler reads.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.ProfitData;
import com.lorvovo.ruiyan.json.entiy.ProfitListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewReportProfitChart;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOperationReportProfit extends ActivityBase {
	private ViewReportProfitChart viewReportProfitChart;
	private LinearLayout monthValueLayout; //月份利润显示
	/**
	 * Set only from a successful response; both the axis labels and the bar heights divide by it.
	 */
	public int maxCount; //柱状图刻度最大值
	/**
	 * viewWidth and viewHeight give the bar area size, scaled in onCreate from 450 by 612 design
	 * pixels.
	 */
	public int viewWidth;
	public int viewHeight;

	/**
	 * One entry per bar item built in initMonth; the animation handler walks this list on every
	 * tick.
	 */
	private List<AnimationData> viewList = new ArrayList<>();

	public String date;
	/**
	 * Both flags are reset at the start of each tick and set while a bar still grows; either one
	 * keeps the timer running.
	 */
	private boolean isProfitAnimation;
	private boolean isVurnoverAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_operation_report_profit, width, height);
		setContentView(view);
		viewHeight = DisplayTool.getInstance(this, width, height).inflateHeightPixels(612);
		viewWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(450);
		init();
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		// "0" is the parameter used before any date has been picked.
		actionRequest("0");
	}

	public void actionRequest(String paramNum){

		Map<String, String> map = new HashMap<>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("paramNum",paramNum);
		actionRequestHandler.doRequest("servlet:ActionProfitList", map, new ProfitListRspHandler());
	}

	public void init(){

		monthValueLayout = (LinearLayout) this.findViewById(R.id.monthValueLayout);

		viewList.clear();
		//利润曲线
		viewReportProfitChart = (ViewReportProfitChart) findViewById(R.id.ViewReportProfitChart);

	}


	public void initMonth(List<ProfitData> list){
		LinearLayout countLayout = (LinearLayout) findViewById(R.id.countLayout);
		for (int i = 0; i < countLayout.getChildCount();i++){
			TextView t = (TextView) countLayout.getChildAt(i);
			// maxCount is divided by the child count first, in integers, then scaled by the
			// remaining rows and shown in thousands: maxCount 12000 with 6 labels gives 2000 * 6 /
			// 1000 = 12 for the top label. The bottom label is fixed to zero.
			int count = maxCount/countLayout.getChildCount() * (countLayout.getChildCount() - i) / 1000;
			if (i < countLayout.getChildCount()-1){
				t.setText(count+"点");
			}else {
				t.setText("0点");
			}
		}

		String[] XLabel = new String[list.size()];//X轴数据标签
		String [] data =  new String[list.size()];

		for(int i = 0; i<list.size();i++){
			ProfitData profitData =list.get(i);
			View view = ViewTool.inflateLayoutPixels(ActivityOperationReportProfit.this, R.layout.item_profit_report, width, height);
			AnimationData animationData = new AnimationData();
			animationData.profitView = view.findViewById(R.id.profitView);
			animationData.turnoverView =  view.findViewById(R.id.turnoverView);
			// The target height is the item's share of maxCount times the area height: profit
			// 6000, maxCount 12000 and viewHeight 600 give 300 pixels.
			animationData.profit = (int) (profitData.profit/(double)maxCount * 100/100  * viewHeight);
			animationData.turnover = (int) (profitData.turnover/(double)maxCount * 100/100 * viewHeight);
			System.out.println("profit:"+animationData.profit+",turnover:"+animationData.turnover);

			// The first item starts flush left, with no left margin on its bar or its label.
			if (i == 0){//字体位置点
				View profitViewLayout =  view.findViewById(R.id.profitViewLayout);
				View timeTextLayout =  view.findViewById(R.id.timeTextLayout);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profitViewLayout.getLayoutParams();
				lp.leftMargin = 0;
				profitViewLayout.setLayoutParams(lp);
				LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) timeTextLayout.getLayoutParams();
				lp1.leftMargin = 0;
				timeTextLayout.setLayoutParams(lp1);
			}
			TextView timeText =  (TextView) view.findViewById(R.id.timeText);
			// Both branches show the number. Only when the number is above 12 do later items get a
			// left margin of viewWidth divided by the item count, e.g. 450 over 30 items gives 15
			// pixels.
			if (profitData.number <= 12){
				timeText.setText(profitData.number+"");
			}else {
				timeText.setText(profitData.number+"");
				if (i != 0){//字体位置点
					View profitViewLayout =  view.findViewById(R.id.profitViewLayout);
					View timeTextLayout =  view.findViewById(R.id.timeTextLayout);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) profitViewLayout.getLayoutParams();
					lp.leftMargin = viewWidth/list.size();
					profitViewLayout.setLayoutParams(lp);
					LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) timeTextLayout.getLayoutParams();
					lp1.leftMargin = viewWidth/list.size();
					timeTextLayout.setLayoutParams(lp1);
				}
			}

			monthValueLayout.addView(view);
			data[i] = profitData.rate+"";//利润比率
			viewList.add(animationData);
		}
		// Starts the animation after all items are added; counts start at zero, the int default.
		animationHandler.sendEmptyMessageDelayed(0,20);
		String[] YLabel = new String[] {"0","10","20","30","40","50","60","70","80","90","100"}; //Y轴标签
		viewReportProfitChart.SetInfo(XLabel,YLabel,data);
		viewReportProfitChart.invalidate();

	}


	/**
	 * Each tick sets a bar's height to its current count and then steps that count toward the
	 * target, so bars grow from zero in about 50 steps of 20 ms.
	 */
	private Handler animationHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			isProfitAnimation = false;
			isVurnoverAnimation = false;
			for (int i = 0;i < viewList.size();i++){
				AnimationData animationData = viewList.get(i);
				if (animationData.profit > animationData.profitCount){
					ViewGroup.LayoutParams profitViewlayoutParam = animationData.profitView.getLayoutParams();
					profitViewlayoutParam.height = animationData.profitCount;
					// Targets under 50 pixels step by 1, one pixel per tick; larger targets step
					// by a fiftieth, e.g. 300 steps by 6.
					if (animationData.profit/50 < 1 ){
						animationData.profitCount += 1;
					}else {
						animationData.profitCount += animationData.profit/50;
					}
					animationData.profitView.setLayoutParams(profitViewlayoutParam);
					isProfitAnimation = true;
				}
				if (animationData.turnover > animationData.turnoverCount){
					ViewGroup.LayoutParams turnoverViewlayoutParam = animationData.turnoverView.getLayoutParams();
					turnoverViewlayoutParam.height = animationData.turnoverCount;
					if (animationData.turnover/50 < 1 ){
						animationData.turnoverCount += 1;
					}else {
						animationData.turnoverCount += animationData.turnover/50;
					}
					animationData.turnoverView.setLayoutParams(turnoverViewlayoutParam);
					isVurnoverAnimation = true;
				}
			}
			// Reschedules only while some bar is still below its target, so the loop ends by
			// itself.
			if (isVurnoverAnimation || isProfitAnimation){
				animationHandler.sendEmptyMessageDelayed(0,20);
			}
		}
	};

	@Override
	public void onGoBackClick(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}



	/**
	 * Opens the other report and closes this screen.
	 */
	public void operationReportOnClick(View view){
		Intent it = new Intent(this,ActivityOperationReport.class);
		startActivity(it);
		finish();
	}
	public void dataComparisonOnClick(View view){
		Intent it = new Intent(this,ActivityDataComparison.class);
		startActivity(it);
		finish();
	}

	/**
	 * Holds a bar pair's views, their target heights in pixels and the counts the animation has
	 * reached so far.
	 */
	class AnimationData{
		public View profitView;
		public int profit;
		public int profitCount;//进行动画的count
		public View turnoverView;
		public int turnover;
		public int turnoverCount;//进行动画的count
	}


	public class ProfitListRspHandler implements ActionRequestHandler.ActionResponseHandler {
		@Override
		public void onResponse(String response) {
			cancelProgressDialog();
			ProfitListData profitListData = JsonUtil.getInstance().fromJson(response, ProfitListData.class);
			// Old items and their animation data are cleared before rebuilding, so a new request
			// does not stack bars onto the previous ones; this happens even when the response
			// fails.
			viewList.clear();
			monthValueLayout.removeAllViews();//清理掉上一次产生的view
			if (profitListData.isSuccess ()) {
				// A zero maxCount leaves the area empty and keeps the previous maxCount, since the
				// label and height math both divide by it.
				if (profitListData.maxCount != 0) {
					maxCount = profitListData.maxCount;
					initMonth(profitListData.dateTime);
				}
			}
			else {
				mdialog.showToast (profitListData.getErrMsg ());
			}
		}
	}




	//---------筛选----------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result with data resends the request with the picked date as the parameter,
		// whatever the request code.
		if(resultCode==RESULT_OK && data != null){
			date = data.getStringExtra("date");
			actionRequest(date);
		}
	}
	public void onClickFiltrate(View view) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityOperationReportDate.class);
		i.putExtra("date",date);
		// Passes the current date, null before the first pick, to the date screen.
		startActivityForResult(i, 10);  //传递一个跟活动标识值
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
}
