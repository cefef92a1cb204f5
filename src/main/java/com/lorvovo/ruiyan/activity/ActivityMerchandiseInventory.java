/*
 * Shows stock lines for the current store in a pull-to-refresh list. The first load starts when
 * the base calls onCreateServlet, behind a progress dialog opened in onCreate, and a pull on the
 * header repeats the same request. Either path ends in onResponse, which refills the one adapter
 * and closes the dialog and any header spinner.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterMerchandiseInventoryLayout;
import com.lorvovo.ruiyan.json.entiy.StockLackData;
import com.lorvovo.ruiyan.json.entiy.StockLackListData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMerchandiseInventory extends ActivityBase {
	private ListView merchandiseInventoryListView;
	private PullToRefreshView pullToRefreshView;
	private AdapterMerchandiseInventoryLayout adapterMerchandiseInventoryLayout;
	LinearLayout main_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = ViewTool.inflateLayoutPixels(this, R.layout.layout_merchandise_inventory, width, height);
		setContentView(view);
		init();
		
		showProgressDialog("同步数据中。。。");
	}
	
	@Override
	public void onCreateServlet() {
		actionRequest(null);
	}
	
	public void actionRequest(final PullToRefreshView powerListView) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", app.orgId);
		params.put("userId", app.user.userId);
		params.put("merchantId", app.merchantId);
		// Asks for a single page from index 0 holding up to 1000 rows; nothing requests later
		// pages.
		params.put("startIndex", "0");
		params.put("pageSize", "1000");
		actionRequestHandler.doRequest("servlet:ActionMerchandiseInventory", params, new ActionRequestHandler.ActionResponseHandler() {
			
			public void onResponse(String body) {
				StockLackListData data = JsonUtil.getInstance().fromJson(body, StockLackListData.class); 
				if(data.isSuccess()){
					refreshListView(data.objList);
				}else{
					mdialog.showToast(data.getErrMsg());
				}
				
				// Null on the first load, which has no header spinner to stop.
				if (powerListView != null) {
					powerListView.onHeaderRefreshComplete("");
				}

				// Runs on success and failure alike, so the dialog from onCreate never stays open.
				cancelProgressDialog();
			}
		});
	}
	public void init(){
		merchandiseInventoryListView = (ListView)this.findViewById(R.id.merchandiseInventoryListView);
		pullToRefreshView = (PullToRefreshView)this.findViewById(R.id.pullToRefreshView);
		// Starts empty and lasts for the activity's life; refreshListView swaps its data instead
		// of making a new adapter.
		adapterMerchandiseInventoryLayout = new AdapterMerchandiseInventoryLayout(this,new ArrayList<StockLackData>());
		merchandiseInventoryListView.setAdapter(adapterMerchandiseInventoryLayout);
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
			public void onHeaderRefresh(PullToRefreshView view) {
					actionRequest(view);
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// A footer pull ends at once, since all rows come in the one 1000-row page.
				pullToRefreshView.onFooterRefreshComplete();
			}
		});
	}
	public void refreshListView(List<StockLackData> objList){
		adapterMerchandiseInventoryLayout.notifyDataSetChanged(objList);
	}
	@Override
	public void onGoBackClick(View v) {
		finish();
		overridePendingTransition(R.anim.rightin, R.anim.rightout);
	}
	
}
