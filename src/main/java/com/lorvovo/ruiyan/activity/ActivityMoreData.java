/*
 * Shows a diagnosis summary for one date. The date comes from the launching intent's "date" extra
 * and is sent, with the store and user ids, to ActionMoreData. RspHandler parses the reply into
 * IncomeSummaryDetailData, and initData rebuilds five sections from it, each row made by
 * createDiagnoseReportLayout. Every row uses only the title text; both count fields are passed
 * empty.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.IncomeSummaryDetailData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.Map;

public class ActivityMoreData extends ActivityBase {
	public LinearLayout personnelPracticalLayout;
	public LinearLayout customerEmotionalLayout;
	public LinearLayout operationLayout;
	public LinearLayout inventoryLayout;
	public LinearLayout inventoryLayout1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_more_data, width, height));
		init();
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		actionRequest();
	}
	
	

	public void actionRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		// A missing extra puts null into the map.
		params.put("date", getIntent().getStringExtra("date"));
		actionRequestHandler.doRequest("servlet:ActionMoreData", params, new RspHandler());
		
	}
	
	public class RspHandler implements ActionRequestHandler.ActionResponseHandler {

		public void onResponse(String body) {
			// Comes first, so the dialog from onCreate closes whether or not the reply succeeds.
			cancelProgressDialog();
			IncomeSummaryDetailData data = JsonUtil.getInstance().fromJson(
					body, IncomeSummaryDetailData.class);

			if (data.isSuccess()) {
				initData(data);
			} else {
				mdialog.showToast(data.getErrMsg());
			}

		}

	}
	public void init(){
		personnelPracticalLayout = (LinearLayout)this.findViewById(R.id.personnelPracticalLayout);
		customerEmotionalLayout = (LinearLayout)this.findViewById(R.id.customerEmotionalLayout);
		operationLayout = (LinearLayout)this.findViewById(R.id.operationLayout);
		inventoryLayout = (LinearLayout)this.findViewById(R.id.inventoryLayout);
		inventoryLayout1 = (LinearLayout)this.findViewById(R.id.inventoryLayout1);
	}
	/**
	 * Inflates one new report row per call, so callers clear a section before adding rows again.
	 */
	public View createDiagnoseReportLayout(String title,String count,String count1){
		View view = ViewTool.inflateLayoutPixels(this, R.layout.list_item_diagnose_report, width, height);
		TextView titleTextView = (TextView)view.findViewById(R.id.title);
		titleTextView.setText(title);
		TextView countTextView = (TextView)view.findViewById(R.id.count);
		countTextView.setText(count);
		TextView countTextView1 = (TextView)view.findViewById(R.id.count1);
		countTextView1.setText(count1);
		return view;
	}
	public void initData(IncomeSummaryDetailData data){
		// Clearing first keeps a second response from stacking its rows under the first set.
		personnelPracticalLayout.removeAllViews();
		customerEmotionalLayout.removeAllViews();
		operationLayout.removeAllViews();
		inventoryLayout.removeAllViews();
		inventoryLayout1.removeAllViews();
		
		// Formula pairs: a label row, then a row with the server's values joined as text. For
		// example, gusetPrice 200, spend 1000 and guestFlow 5 give "200=1000/5"; no arithmetic is
		// done here.
		personnelPracticalLayout.addView(createDiagnoseReportLayout("客单价：实耗/客流量", "", ""));
		personnelPracticalLayout.addView(createDiagnoseReportLayout(data.gusetPrice+"="
				+data.spend+"/"+data.guestFlow, "", ""));
		
		// serviceCount is the divisor in both this formula and the next.
		personnelPracticalLayout.addView(createDiagnoseReportLayout("护理客单价：手工小计／护理人次", "", ""));
		personnelPracticalLayout.addView(createDiagnoseReportLayout(data.serviceGusetPrice+"="
				+data.handWork+"/"+data.serviceCount, "", ""));
		
		personnelPracticalLayout.addView(createDiagnoseReportLayout("人均项目数＝已做项目数／护理人次", "", ""));
		personnelPracticalLayout.addView(createDiagnoseReportLayout(data.avgServiceCount+"="
				+data.alreadyService+"/"+data.serviceCount, "", ""));
		
		// Single-value rows put the label and the value together in the title as "label=value".
		customerEmotionalLayout.addView(createDiagnoseReportLayout("办卡人数="+data.cardCount, "", ""));
		customerEmotionalLayout.addView(createDiagnoseReportLayout("办卡收入="+data.cardIncome, "", ""));
		
		operationLayout.addView(createDiagnoseReportLayout("纯客数="+data.pureGuestAmoun, "", ""));
		operationLayout.addView(createDiagnoseReportLayout("新客数="+data.newGuestAmount, "", ""));
		
		inventoryLayout.addView(createDiagnoseReportLayout("赠送金额="+data.giveCash, "", ""));
		inventoryLayout.addView(createDiagnoseReportLayout("赠送项目数="+data.giveServiceCount, "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("预存服务数="+data.prestoreService, "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("还款点数="+data.repaymentCount, "", ""));
		
	}
}
