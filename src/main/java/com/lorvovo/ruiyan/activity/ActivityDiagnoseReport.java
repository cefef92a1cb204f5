/*
 * Shows a diagnosis report as labelled rows grouped into five LinearLayout sections, filled from a
 * server request. onCreate builds label-only rows in init and shows a progress dialog.
 * onCreateServlet then sends the request with period code "0" through actionRequest, and
 * RspHandler parses the JSON reply into DiagnosisReportData. On success initData rebuilds every
 * section with the figures appended to the labels; on failure a toast shows the error and the
 * sections are rebuilt with bare labels. onClickDate opens a period picker, and the "date" extra
 * it returns is sent as a new request.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.DiagnosisReportData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.Map;

public class ActivityDiagnoseReport extends ActivityBase {

	
	/**
	 * Section containers bound in init; init must run before initData or RspHandler use them,
	 * since both call removeAllViews on each one.
	 */
	public LinearLayout personnelPracticalLayout;
	public LinearLayout customerEmotionalLayout;
	public LinearLayout operationLayout;
	public LinearLayout inventoryLayout;
	/**
	 * inventoryLayout holds only the stock-shortage row, while inventoryLayout1 holds the debt,
	 * profit rate and cost-to-point-income ratio rows.
	 */
	public LinearLayout inventoryLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with the width and height kept by ActivityBase, and init runs
		// after setContentView so its findViewById calls can resolve.
		setContentView(ViewTool.inflateLayoutPixels(this, R.layout.layout_diagnose_report, width, height));
		init();
		// The dialog stays up until RspHandler.onResponse cancels it.
		showProgressDialog("同步数据中。。。");
	}
	
	@Override
	public void onCreateServlet() {
		// Code "0" is the first period requested; in ActivityDiagnoseReportDate, code 0
		// corresponds to the label 今日.
		actionRequest("0");
	}
	
	/**
	 * Sends the org, user and merchant ids held by app, plus the period code as type, to the
	 * ActionDiagnosisReport servlet. Each call creates a new RspHandler, so the reply to any
	 * request rebuilds the sections.
	 */
	public void actionRequest(String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("type", type);
		actionRequestHandler.doRequest("servlet:ActionDiagnosisReport", map, new RspHandler());
	}
	
	/**
	 * Binds the five section containers and fills them with label-only rows, so the screen has its
	 * structure before any data arrives.
	 */
	public void init() {
		personnelPracticalLayout = (LinearLayout) findViewById(R.id.personnelPracticalLayout);
		customerEmotionalLayout = (LinearLayout) findViewById(R.id.customerEmotionalLayout);
		operationLayout = (LinearLayout) findViewById(R.id.operationLayout);
		
		inventoryLayout = (LinearLayout) findViewById(R.id.inventoryLayout);
		inventoryLayout1 = (LinearLayout) findViewById(R.id.inventoryLayout1);
		

		//人员
		personnelPracticalLayout.addView(createDiagnoseReportLayout("员工离职：", "", ""));
		personnelPracticalLayout.addView(createDiagnoseReportLayout("未签合同：", "", ""));
		//情感
		customerEmotionalLayout.addView(createDiagnoseReportLayout("3-6个月会员未到店率：", "", ""));
		customerEmotionalLayout.addView(createDiagnoseReportLayout("6个月以上会员未到店率：", "", ""));
		//运营
		operationLayout.addView(createDiagnoseReportLayout("点数收入：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("手工：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("产品：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("实耗：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("客流量：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("新客数：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("客单价：", "", ""));
		operationLayout.addView(createDiagnoseReportLayout("项目数：", "", ""));
		//库存
		inventoryLayout.addView(createDiagnoseReportLayout("产品缺货数量：", "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("欠款金额：", "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("利润率：", "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("租金&折旧支出/点数收入：", "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("产品&项目成本/点数收入：", "", ""));
		inventoryLayout1.addView(createDiagnoseReportLayout("薪资支出/点数收入：", "", ""));
		
	}
	
	/**
	 * Clears all sections, then re-adds every row with its label followed by the matching field.
	 * Counts of people get the suffix 人 and the two member rates get %. The try block catches
	 * exceptions from the field reads, for example a null sub-object in the parsed data. In that
	 * case the rows added before the failing read stay on screen and the later rows are missing.
	 */
	public void initData(DiagnosisReportData salaryReportData){
		personnelPracticalLayout.removeAllViews();
		customerEmotionalLayout.removeAllViews();
		operationLayout.removeAllViews();
		inventoryLayout.removeAllViews();
		inventoryLayout1.removeAllViews();
		try {
			//人员
			personnelPracticalLayout.addView(createDiagnoseReportLayout("员工离职："+salaryReportData.PersonnelMatters.count+"人", "", ""));
			personnelPracticalLayout.addView(createDiagnoseReportLayout("未签合同："+salaryReportData.PersonnelMatters.contract+"人", "", ""));
			//情感
			customerEmotionalLayout.addView(createDiagnoseReportLayout("3-6个月会员未到店率："+salaryReportData.CustomerManagement.count1+"%", "", ""));
			customerEmotionalLayout.addView(createDiagnoseReportLayout("6个月以上会员未到店率："+salaryReportData.CustomerManagement.count2+"%", "", ""));
			//运营
			operationLayout.addView(createDiagnoseReportLayout("点数收入："+salaryReportData.OperationManagement.pointIncome, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("手工："+salaryReportData.OperationManagement.handWork, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("产品："+salaryReportData.OperationManagement.product, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("实耗："+salaryReportData.OperationManagement.orgidSpengDestination, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("客流量："+salaryReportData.OperationManagement.visitCount, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("新客数："+salaryReportData.OperationManagement.newGuestAmount, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("客单价："+salaryReportData.OperationManagement.orgidGusetPriceDestination, "", ""));
			operationLayout.addView(createDiagnoseReportLayout("项目数："+salaryReportData.OperationManagement.itemAmount, "", ""));
			//库存
			inventoryLayout.addView(createDiagnoseReportLayout("产品缺货数量："+salaryReportData.DenominationCard.inventoryCount, "", ""));
			inventoryLayout1.addView(createDiagnoseReportLayout("欠款金额："+salaryReportData.salaryPPoint.owed, "", ""));
			inventoryLayout1.addView(createDiagnoseReportLayout("利润率："+salaryReportData.salaryPPoint.rate, "", ""));
			inventoryLayout1.addView(createDiagnoseReportLayout("租金&折旧支出/点数收入："+salaryReportData.salaryPPoint.depreciationPPoint, "", ""));
			inventoryLayout1.addView(createDiagnoseReportLayout("产品&项目成本/点数收入："+salaryReportData.salaryPPoint.costPPoint, "", ""));
			inventoryLayout1.addView(createDiagnoseReportLayout("薪资支出/点数收入："+salaryReportData.salaryPPoint.salaryPPoint, "", ""));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建诊断报表
	 */
	public View createDiagnoseReportLayout(String title, String count, String count1){
		// Inflates one row item and sets its title and both count TextViews. Every caller passes
		// empty strings for count and count1, so each figure is carried inside the title text.
		View view = ViewTool.inflateLayoutPixels(this, R.layout.list_item_diagnose_report, width, height);;
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(title);
		TextView countTextView = (TextView) view.findViewById(R.id.count);
		countTextView.setText(count);
		TextView countTextView1 = (TextView) view.findViewById(R.id.count1);
		countTextView1.setText(count1);
		return view;
	}

	/**
	 * Opens the picker with request code 10, but onActivityResult does not check the code, so any
	 * result with RESULT_OK and data triggers a reload.
	 */
	public void onClickDate(View v) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityOperationReportDate1.class);
		// The picker screen's result arrives in onActivityResult, with the chosen period in the
		// "date" extra.
		startActivityForResult(i, 10);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's onClickFinish returns RESULT_OK with no Intent: the period stays.
		if(resultCode == RESULT_OK && data != null){
			// The extra is passed unchanged as the type parameter, so the reply replaces the
			// report with the figures for the chosen period.
			actionRequest(data.getStringExtra("date"));
		}
	}
	
	/**
	 * Receives the servlet reply as a JSON string; the progress dialog is cancelled first, so it
	 * closes on both outcomes.
	 */
	public class RspHandler implements ActionRequestHandler.ActionResponseHandler {

		@Override
		public void onResponse(String response) {
			cancelProgressDialog();
			// The whole reply is mapped onto DiagnosisReportData; isSuccess selects the branch and
			// getErrMsg supplies the toast text.
			DiagnosisReportData salaryReportData = JsonUtil.getInstance().fromJson(response, DiagnosisReportData.class);
			// On failure the error is shown and the rows are put back without figures.
			if (salaryReportData.isSuccess()) {
				initData(salaryReportData);
			} else {
				mdialog.showToast(salaryReportData.getErrMsg());
				// Rebuilds the sections with label-only rows; unlike init, this branch adds no
				// 未签合同 row to the personnel section.
				personnelPracticalLayout.removeAllViews();
				customerEmotionalLayout.removeAllViews();
				operationLayout.removeAllViews();
				inventoryLayout.removeAllViews();
				inventoryLayout1.removeAllViews();
				//人员
				personnelPracticalLayout.addView(createDiagnoseReportLayout("员工离职：", "", ""));
				//情感
				customerEmotionalLayout.addView(createDiagnoseReportLayout("3-6个月会员未到店率：", "", ""));
				customerEmotionalLayout.addView(createDiagnoseReportLayout("6个月以上会员未到店率：", "", ""));
				//运营
				operationLayout.addView(createDiagnoseReportLayout("点数收入：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("手工：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("产品：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("实耗：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("客流量：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("新客数：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("客单价：", "", ""));
				operationLayout.addView(createDiagnoseReportLayout("项目数：", "", ""));
				//库存
				inventoryLayout.addView(createDiagnoseReportLayout("产品缺货数量：", "", ""));
				inventoryLayout1.addView(createDiagnoseReportLayout("欠款金额：", "", ""));
				inventoryLayout1.addView(createDiagnoseReportLayout("利润率：", "", ""));
				inventoryLayout1.addView(createDiagnoseReportLayout("租金&折旧支出/点数收入：", "", ""));
				inventoryLayout1.addView(createDiagnoseReportLayout("产品&项目成本/点数收入：", "", ""));
				inventoryLayout1.addView(createDiagnoseReportLayout("薪资支出/点数收入：", "", ""));
			}
		}
		
	}

}
