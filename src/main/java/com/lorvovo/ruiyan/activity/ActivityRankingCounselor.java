/*
 * Shows a ranked list loaded from the servlet action ActionRankingCounselor for one metric over
 * one time range. The metric index (paramNum) and range index (date) are fields that two dropdowns
 * change: an item tap hides the panel, shows a progress dialog and sends a new request.
 * RankingRspHandler parses the reply and hands the list to refreshView. The first ten entries get
 * bars that worker threads widen by posting messages to animHandler, which resizes them on the
 * main thread. The two isSearch flags track which dropdown currently fills the shared
 * querySearchLayout panel.
 */
package com.lorvovo.ruiyan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.AdviserRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRankingCounselor extends ActivityBase {
	private LinearLayout rankingTopAllLayout;
	private LinearLayout rankingTop10Layout;
	
	/**
	 * Pixel width returned by DisplayTool for 850; each top-ten bar's final width is rate percent
	 * of it, and while it is still 0 a bar thread sends no messages.
	 */
	private int layoutWidth;
	
	/**
	 * Current metric and range indices, kept as strings because they go straight into the request
	 * map; each dropdown replaces one and reuses the other.
	 */
	private String paramNum,date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_counselor, width, height);
		setContentView(view);
		init();
		layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
		// The dialog stays up until RankingRspHandler cancels it when the reply arrives.
		showProgressDialog("同步数据中。。。");
	}
	
	@Override
	public void onCreateServlet() {
		// Index 0 of leftText and index 3 of rightText, the same kind of positions the dropdowns
		// write.
		paramNum = "0";
		date = "3";
		actionRequest(paramNum, date);
	}
	
	/**
	 * Asks for the first 100 entries (startIndex 0, pageSize 100) for the given indices, with org,
	 * user and merchant taken from app. It shows no progress dialog itself, so callers do that
	 * first; the reply goes to a new RankingRspHandler.
	 */
	public void actionRequest(String paramNum, String date){
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");
		map.put("pageSize", "100");
		map.put("paramNum", paramNum);
		map.put("date", date);
		actionRequestHandler.doRequest("servlet:ActionRankingCounselor", map,new RankingRspHandler());
	}
	
	/**
	 * Empties both containers first, so each reply replaces the previous ranking and an empty list
	 * leaves both empty. Indices 0 to 9 go to rankingTop10Layout with a colored bar, 10 and above
	 * to rankingTopAllLayout as plain rows. The shown rank is i + 1, so index 12 shows 13.
	 */
	public void refreshView(List<AdviserRankListData.AdviserRankData> list){
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		for(int i = 0 ; i < list.size() ; i++){
			AdviserRankListData.AdviserRankData productRankData = list.get(i);
			if(i < 10){
				View gl = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top10, width, height);
				View rankingLayout = gl.findViewById(R.id.rankingLayout);
				View countLayout = gl.findViewById(R.id.countLayout);
				TextView count = (TextView)gl.findViewById(R.id.count);
				TextView name = (TextView)gl.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView)gl.findViewById(R.id.point);
				point.setText(productRankData.count);
				// Ranks 1 to 3 show a medal image in countLayout instead of a number; the number
				// is made visible again only for ranks 4 to 10.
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
				// rate is parsed as a whole percentage; each bar gets its own thread, so up to ten
				// run at once.
				new RankingAnimThread(rankingLayout, Integer.parseInt(productRankData.rate)).start();
			}else{
				View gl = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top_all, width, height);
				TextView count = (TextView)gl.findViewById(R.id.count);
				count.setText(""+(i + 1));
				TextView name = (TextView)gl.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView)gl.findViewById(R.id.point);
				point.setText(productRankData.count);
				
				rankingTopAllLayout.addView(gl);
			}
			
		}
	}
	
	/**
	 * Looks up the views and builds both dropdowns once; the same ViewSearchLayoutPx instances are
	 * later moved in and out of querySearchLayout. An item's position is both the index sent to
	 * the server and the index into leftText or rightText for the header label.
	 */
	public void init(){
		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);
		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);
		query_search_left_layout = new ViewSearchLayoutPx(this);
		query_search_left_layout.init(leftText);
		query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {
				// closeSearch clears the open flag and hides the panel before the reload starts.
				closeSearch();
				showProgressDialog("同步数据中。。。");
				paramNum = "" + count;
				query_search_left_text.setText(leftText[count]);
				actionRequest(paramNum, date);
			}
		});
		
		query_search_right_layout = new ViewSearchLayoutPx(this);
		query_search_right_layout.init(rightText);
		query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				date = "" + count;
				query_search_right_text.setText(rightText[count]);
				actionRequest(paramNum, date);
			}
		});
		// These header views are looked up after the listeners are set but before any tap can run
		// them.
		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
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
					// With a width of 382, for example, it sends 20, 40, up to 380, then 400 and
					// stops, so the last step lands at or past the target; a rate of 0 sends
					// nothing and the bar keeps its inflated width.
					int count = 0;
					int width = layoutWidth * rate / 100;
					while(count < width){
						// A new Message each step, since each one is queued and handed to the main
						// thread separately.
						Message mc = new Message();
						mc.obj = view;
						count += 20;
						mc.arg1 = count;
						animHandler.sendMessage(mc); 
						try {
							// The 20 ms pause paces the steps; an interrupt is only printed and
							// the loop keeps going.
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
	 * Created as a field initializer on the main thread, so handleMessage runs there; this lets
	 * the worker threads resize views that only the main thread may touch.
	 */
	Handler animHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            View layout = (View)msg.obj;
            // Changes only the width and sets the params again so the view is laid out anew.
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = msg.arg1;
            layout.setLayoutParams(lp);
        }  
    };
    
    /**
     * Cancels the dialog first so it closes on failure too, then parses the JSON into
     * AdviserRankListData; on success the list is redrawn, otherwise the server's error message is
     * shown as a toast.
     */
    public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler{
		@Override
		public void onResponse(String arg0) {
			cancelProgressDialog();
			AdviserRankListData itemRankListData = JsonUtil.getInstance().fromJson(arg0, AdviserRankListData.class);
			if(itemRankListData.isSuccess()){
				refreshView(itemRankListData.objList);
			}else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}
	}
	
	/**
	 * Shared panel that holds one dropdown list at a time.
	 */
	private LinearLayout querySearchLayout;
	private TextView query_search_left_text;
	private TextView query_search_right_text;
	private View query_search_left_tag;
	private View query_search_right_tag;
	private ViewSearchLayoutPx query_search_left_layout;
	private ViewSearchLayoutPx query_search_right_layout;
	/**
	 * Positions in these arrays are the values sent as paramNum and date: 8 metrics and 9 ranges.
	 */
	private String[] leftText = new String[]{"点数收入", "手工点数", "产品点数", "实耗", "客流量", "新客数", "客单价", "项目数"};
	private String[] rightText = new String[]{"今日", "昨日", "本周", "当月", "近两月", "近三月", "近半年", "今年", "去年"};
	
	/**
	 * At most one of these is true after any click handler runs, since opening one dropdown clears
	 * the other's flag.
	 */
	private boolean isSearchLeft;
	private boolean isSearchRight;
	
	/**
	 * Resets whichever dropdown is open; with neither open it does nothing.
	 */
	public void closeSearch(){
		
		if(isSearchLeft){
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
		
		if(isSearchRight){
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
	/**
	 * Toggles the left dropdown. When opening while the right one is open, only the right header
	 * is restyled, because the shared panel is then emptied and refilled with the left list.
	 */
	public void onClickSearchLeft(View v){
		if(!isSearchLeft){
			isSearchLeft = true;
			if(isSearchRight){
				isSearchRight = false;
				query_search_right_text.setTextColor(Color.BLACK);
				query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xFFFF5A3A);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		}else{
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
	}
	
	/**
	 * Mirror of onClickSearchLeft for the range dropdown; here the list is added before the panel
	 * is made visible.
	 */
	public void onClickSearchRight(View v){
		if(!isSearchRight){
			isSearchRight = true;
			if(isSearchLeft){
				isSearchLeft = false;
				query_search_left_text.setTextColor(Color.BLACK);
				query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xFFFF5A3A);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
		}else{
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
	/**
	 * Dismisses the dropdown panel and clears the open flag. Only the right header is restyled
	 * while the right flag is set; otherwise the left header is restyled.
	 */
	public void onClickQuerySearch(View v){
		// The panel is hidden and emptied whichever flag is set.
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		// With neither flag set this branch still runs and resets the left header to its default
		// look.
		if(!isSearchRight){
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}else{
			isSearchRight = false;
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
}
