/*
 * Shows a ranked list loaded from the servlet action ActionRankingCustomer, filtered by metric
 * index, level, tag and date range. Filters are chosen on ActivityRankingFiltrate, which gets the
 * current values as extras; when it returns RESULT_OK the new values are stored and a reload is
 * sent. RankingRspHandler parses the reply and calls refreshView, which maps each level through
 * PageIntentParams.map_level_type and builds the rows. The first ten get bars widened by worker
 * threads through animHandler on the main thread.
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
import com.lorvovo.ruiyan.json.entiy.ConsumerRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRankingCustomer extends ActivityBase {
	private LinearLayout rankingTopAllLayout;
	private LinearLayout rankingTop10Layout;
	
	public int layoutWidth;
	
	/**
	 * tag stays null until a filter result sets it, so the first request puts a null tag into the
	 * map.
	 */
	public String paramNum, level, date, tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_customer, width, height);
		setContentView(view);
		init();
		layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
		
	}
	
	@Override
	public void onCreateServlet() {
		// Initial filters: metric 0, level "-", date index 3; tag is left unset.
		paramNum = "0";
		level = "-";
		date = "3";
		actionRequest(paramNum, level, tag, date);
	}

	/**
	 * Unlike the counselor screen, this method shows the progress dialog itself, so both the first
	 * load and filter reloads get it; RankingRspHandler cancels it.
	 */
	public void actionRequest(String paramNum, String level, String tag, String date){
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");
		map.put("pageSize", "100");
		map.put("paramNum", paramNum);
		map.put("level", level);
		map.put("tag", tag);
		map.put("date", date);
		showProgressDialog("同步数据中。。。");
		actionRequestHandler.doRequest("servlet:ActionRankingCustomer", map,new RankingRspHandler());
	}
	
	/**
	 * Clears any rows in the inflated layout so only data from replies is shown.
	 */
	public void init(){
		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
	}
	
	/**
	 * Sends the four current filters so the filter screen can start from them; request code 10 is
	 * not checked on return.
	 */
	public void onClickRankingFiltrate(View v){
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityRankingFiltrate.class);
		i.putExtra("date", date);
		i.putExtra("paramNum", paramNum);
		i.putExtra("level", level);
		i.putExtra("tag", tag);
		startActivityForResult(i, 10);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reply replaces all four filters; an extra missing from data becomes null.
		if(resultCode == RESULT_OK){
			date = data.getStringExtra("date");
			paramNum = data.getStringExtra("paramNum");
			level = data.getStringExtra("level");
			tag = data.getStringExtra("tag");
			actionRequest(paramNum, level, tag, date);
		}
	}
	
	public void refreshView(List<ConsumerRankListData.ConsumerRankData> list){
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		for(int i = 0 ; i < list.size() ; i++){
			ConsumerRankListData.ConsumerRankData productRankData = list.get(i);
			try {
				// Replaces the raw level in the list item itself with the entry from
				// map_level_type; any exception during the lookup falls back to "无".
				productRankData.level = PageIntentParams.map_level_type.get(productRankData.level);
			} catch (Exception e) {
				e.printStackTrace();
				productRankData.level = "无";
			}
			
			// Same split as the counselor screen: indices 0 to 9 get styled rows and a bar, index
			// 10 onward plain rows numbered i + 1; here each row also shows the level.
			if(i < 10){
				View gl = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_customer_top10, width, height);
				View rankingLayout = gl.findViewById(R.id.rankingLayout);
				View countLayout = gl.findViewById(R.id.countLayout);
				TextView count = (TextView)gl.findViewById(R.id.count);
				TextView name = (TextView)gl.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView level = (TextView)gl.findViewById(R.id.level);
				level.setText(productRankData.level);
				TextView point = (TextView)gl.findViewById(R.id.point);
				point.setText(productRankData.count);
				count.setVisibility(View.GONE);
				if(i == 0){
					rankingLayout.setBackgroundColor(0xFFFFC962);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top1_icon);
					name.setTextColor(0xFF9B6C12);
					point.setTextColor(0xFF9B6C12);
				}else if(i == 1){
					rankingLayout.setBackgroundColor(0xFF8AE671);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top2_icon);
					name.setTextColor(0xFF2B691A);
					point.setTextColor(0xFF2B691A);
				}else if(i == 2){
					rankingLayout.setBackgroundColor(0xFF62CDFF);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top3_icon);
					name.setTextColor(0xFF225167);
					point.setTextColor(0xFF225167);
				}else{
					count.setVisibility(View.VISIBLE);
					count.setText(""+(i + 1));
				}
				
				rankingTop10Layout.addView(gl);
				new RankingAnimThread(rankingLayout, Integer.parseInt(productRankData.rate)).start();
			}else{
				View gl = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_customer_top_all, width, height);
				TextView count = (TextView)gl.findViewById(R.id.count);
				count.setText(""+(i + 1));
				TextView name = (TextView)gl.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView)gl.findViewById(R.id.point);
				point.setText(productRankData.count);
				TextView level = (TextView)gl.findViewById(R.id.level);
				level.setText(productRankData.level);
				rankingTopAllLayout.addView(gl);
			}
			
		}
	}
	
	// Grows the bar width in steps of 20 up to rate percent of layoutWidth
	private class RankingAnimThread{
		private int rate;
		private View view;
		
		public RankingAnimThread(View view, int rate){
			this.view = view;
			this.rate = rate;
		}
		
		public void start(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					int count = 0;
					// layoutWidth must already be set when this runs, or width is 0 and no message
					// is sent.
					int width = layoutWidth * rate / 100;
					while(count < width){
						Message mc = new Message();
						mc.obj = view;
						count += 20;
						mc.arg1 = count;
						animHandler.sendMessage(mc); 
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Field-initialized on the main thread, so width changes sent from worker threads are applied
	 * there.
	 */
	Handler animHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            View layout = (View)msg.obj;
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = msg.arg1;
            layout.setLayoutParams(lp);
        }  
    };
    
    public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler{
		@Override
		public void onResponse(String arg0) {
			// Closes the dialog before parsing so it closes whether or not the request succeeded.
			cancelProgressDialog();
			ConsumerRankListData itemRankListData = JsonUtil.getInstance().fromJson(arg0, ConsumerRankListData.class);
			if(itemRankListData.isSuccess()){
				refreshView(itemRankListData.objList);
			}else{
				mdialog.showToast(itemRankListData.getErrMsg());
			} 
		}
	}
}
