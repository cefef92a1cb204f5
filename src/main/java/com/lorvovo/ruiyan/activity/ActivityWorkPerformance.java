/*
 * Shows one person's performance across eight metrics, each row giving the amount, the orgRank and
 * the merchantRank. onCreate first draws the rows filled with zeros. onCreateServlet then requests
 * the detail with the org, merchant, user and date values, and RspHandler parses the JSON reply.
 * On success init(detail) clears the container and rebuilds the rows with real figures plus the
 * person's name, group, position and photo; on failure a toast shows the server message.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.PerformanceRankingDetailData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作业绩
 */
public class ActivityWorkPerformance extends ActivityBase {
	// 定义变量
	LinearLayout workSummaryListView;
	/**
	 * Both default to "0". userId is overwritten from the intent on each request, and date is
	 * overwritten with the argument to actionRequest.
	 */
	public String date = "0", userId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityWorkPerformance.this,
				R.layout.layout_work_performance, width, height);
		setContentView(view);

		init();
	}

	@Override
	public void onCreateServlet() {
		// Starts the single detail request with "0" as the time argument.
		actionRequest("0");
	}

	public void actionRequest(String time) {
		date = time;

		showProgressDialog("同步数据中。。。");
		Map<String, String> map = new HashMap<String, String>();
		// This local shadows the field: the request carries the intent's "date" extra, while the
		// field keeps the time argument.
		String date = getIntent().getStringExtra("date");
		userId=getIntent().getStringExtra("userId");
		map.put("orgId", app.orgId);
		map.put("userId",userId);
		map.put("merchantId", app.merchantId);
		map.put("date",date);
		// The reply is delivered to RspHandler.onResponse, which dismisses the progress dialog
		// opened above.
		actionRequestHandler.doRequest("servlet:ActionPerformanceRankingDetail", map,
				new RspHandler());
	}

	public void init() {
		workSummaryListView = (LinearLayout) findViewById(R.id.workSummaryListView);
		// Clearing first keeps a single item in the container; init(detail) does the same before
		// replacing the placeholder.
		workSummaryListView.removeAllViews();
		View item_work_performance = ViewTool.inflateLayoutPixels(this,
				R.layout.item_work_performance, width, height);
		LinearLayout listLayout = (LinearLayout) item_work_performance
				.findViewById(R.id.listLayout);

		listLayout.addView(getWorkPerformance("点数收入：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("手工点数：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("产品点数：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("实耗：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("客流量：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("新客数：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("客单价：", 0, 0, 0));

		listLayout.addView(getWorkPerformance("项目数：", 0, 0, 0));
		
		workSummaryListView.addView(item_work_performance);
	}
	
	public void init(PerformanceRankingDetailData detailData) {
		workSummaryListView = (LinearLayout) findViewById(R.id.workSummaryListView);
		workSummaryListView.removeAllViews();
		View item_work_performance = ViewTool.inflateLayoutPixels(this,
				R.layout.item_work_performance, width, height);
		LinearLayout listLayout = (LinearLayout) item_work_performance
				.findViewById(R.id.listLayout);
		
		// Each of the eight metric objects is dereferenced below, so the reply must contain all of
		// them.
		PerformanceRankingDetailData.DetailData 
		pointIncome=detailData.pointIncome,
		handWork=detailData.handWork,
		product=detailData.product,
		spend=detailData.spend,
		guestFlow=detailData.guestFlow,
		newGuestAmount=detailData.newGuestAmount,
		gusetPrice=detailData.gusetPrice,
		itemAmount=detailData.itemAmount;

		// Row order and labels match the placeholder rows in init(), so the layout stays the same
		// once data arrives.
		listLayout.addView(getWorkPerformance("点数收入：",  pointIncome.amount,  pointIncome.orgRank,  pointIncome.merchantRank));

		listLayout.addView(getWorkPerformance("手工点数：",  handWork.amount,  handWork.orgRank,  handWork.merchantRank));

		listLayout.addView(getWorkPerformance("产品点数：",  product.amount,  product.orgRank,  product.merchantRank));

		listLayout.addView(getWorkPerformance("实耗：",  spend.amount,  spend.orgRank,  spend.merchantRank));

		listLayout.addView(getWorkPerformance("客流量：",  guestFlow.amount,  guestFlow.orgRank,  guestFlow.merchantRank));

		listLayout.addView(getWorkPerformance("新客数：",  newGuestAmount.amount,  newGuestAmount.orgRank,  newGuestAmount.merchantRank));

		listLayout.addView(getWorkPerformance("客单价：",  gusetPrice.amount,  gusetPrice.orgRank,  gusetPrice.merchantRank));

		listLayout.addView(getWorkPerformance("项目数：",  itemAmount.amount,  itemAmount.orgRank,  itemAmount.merchantRank));

		workSummaryListView.addView(item_work_performance);
		
		TextView gropName = (TextView) item_work_performance.findViewById(R.id.gropName);
		gropName.setText(detailData.orgName);
		TextView grop = (TextView) item_work_performance.findViewById(R.id.grop);
		grop.setText(detailData.position);
		ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(detailData.picturePath), 
				(ImageView) item_work_performance.findViewById(R.id.picture));
		
		// Looked up on the whole activity rather than on the inflated item. The heading appends
		// 的业绩 to the name, e.g. a name of "A" shows "A的业绩".
		TextView name=(TextView) findViewById(R.id.name);
		name.setText(detailData.name+"的业绩");
	}

	public class RspHandler implements ActionRequestHandler.ActionResponseHandler {

		@Override
		public void onResponse(String data) {
			cancelProgressDialog();
			// The progress dialog is closed before parsing, so it goes away on either outcome.
			PerformanceRankingDetailData itemRankListData =JsonUtil.getInstance().fromJson(data, PerformanceRankingDetailData.class);
			if (itemRankListData.isSuccess()) {
				init(itemRankListData);
			} else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}

		}

	}

	/**
	 * Builds one row: data1 is the label, data2 the amount, data3 the orgRank and data4 the
	 * merchantRank. Each int becomes text by string concatenation, e.g. 3 becomes "3".
	 */
	public View getWorkPerformance(String data1, int data2, int data3, int data4) {
		View list_work_performance = ViewTool.inflateLayoutPixels(this,
				R.layout.list_work_performance, width, height);
		TextView name = (TextView) list_work_performance.findViewById(R.id.name);
		name.setText(data1);

		TextView count = (TextView) list_work_performance.findViewById(R.id.count);
		count.setText(data2 + "");

		TextView shopTop = (TextView) list_work_performance.findViewById(R.id.shopTop);
		shopTop.setText(data3 + "");

		TextView peopleTop = (TextView) list_work_performance
				.findViewById(R.id.peopleTop);
		peopleTop.setText(data4 + "");

		return list_work_performance;
	}

}
