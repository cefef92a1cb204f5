/*
 * Shows a staff performance ranking from the ActionPerformanceRanking servlet, with two pickers
 * for choosing the metric and the period. onCreateServlet sends the first request with metric "0"
 * and period "3". Each picker choice stores its index in paramNum or date and sends the request
 * again. RankingRspHandler parses the JSON reply and passes the list to refreshView, which fills
 * two containers. The first ten rows get bars that a background thread widens step by step through
 * animHandler. Tapping any row opens ActivityWorkPerformance for that row's userId and the current
 * period.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.PerformanceRankingListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRankingPerformance extends ActivityBase {

	/**
	 * Index of the chosen leftText entry, kept as a string; the codes match the array positions,
	 * so "4" means 客流量.
	 */
	private String paramNum;//0:点数收入 ;1:手工 ;2:产品 ;3:实耗;4:客流;5:新客数;6:客单价;7:项目数
	/**
	 * Index of the chosen rightText entry; the first request uses "3", which is 近半年.
	 */
	private String date;//0:本月 ;1:上月 ;2:上季度 ;3:近半年 ;4:今年 ;5:去年

	private ViewSearchLayoutPx query_search_left_layout;
	private ViewSearchLayoutPx query_search_right_layout;
	private TextView query_search_left_text;
	private TextView query_search_right_text;
	private View query_search_left_tag;
	private View query_search_right_tag;
	/**
	 * Both pickers use the one querySearchLayout panel; the click handlers below keep at most one
	 * of these flags true.
	 */
	private boolean isSearchLeft;
	private boolean isSearchRight;
	private LinearLayout querySearchLayout;
	
	private LinearLayout rankingTopAllLayout;
	private LinearLayout rankingTop10Layout;
	
	/**
	 * The array order must match the paramNum codes, because a picker index is sent to the servlet
	 * unchanged.
	 */
	private String[] leftText ={"点数收入","手工点数","产品点数","实耗","客流量","新客数","客单价","项目数"};
	private String[] rightText ={"当月","上月","上季度","近半年","今年","去年"};
	
	/**
	 * Pixel width of a bar at 100 percent, scaled from 850 layout units; the animation threads
	 * read it.
	 */
	private int layoutWidth;

	@Override
	public void onCreateServlet() {
		paramNum= "0";
		date="3";
		actionRequest(paramNum, date);
	}
	
	/**
	 * Requests the first page with up to 100 rows for the current org, user and merchant, and
	 * sends the reply to RankingRspHandler.
	 */
	public void actionRequest(String paramNum,String date) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");
		map.put("pageSize", "100");
		map.put("paramNum", paramNum);
		map.put("date", date);
		
		actionRequestHandler.doRequest("servlet:ActionPerformanceRanking", map,
				new RankingRspHandler());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup contentView = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_ranking_performance, width, height);
		setContentView(contentView);
		
		init();
		
		// Computed once here; each bar's target width in RankingAnimThread is a percentage of this
		// value.
		layoutWidth = DisplayTool.getInstance(this, width, height)
				.inflateWidthPixels(850);
		
		// This dialog is dismissed in RankingRspHandler.onResponse.
		showProgressDialog("同步数据中。。。");
	}

	public void init() {
		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);

		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);

		query_search_left_layout = new ViewSearchLayoutPx(this);
		query_search_left_layout.init(leftText);
		query_search_left_layout
				.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int index) {

						// Closes the panel first, then stores the new metric before the request,
						// so the request pairs it with the current date.
						closeSearch();
						showProgressDialog("同步数据中。。。");
						paramNum = index +"";
						query_search_left_text.setText(leftText[index]);
						actionRequest(paramNum,date);
					}
				});

		query_search_right_layout = new ViewSearchLayoutPx(this);
		query_search_right_layout.init(rightText);
		query_search_right_layout
				.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int index) {

						closeSearch();
						showProgressDialog("同步数据中。。。");
						// Same flow as the left picker, but it changes the period and keeps the
						// current metric.
						date = index +"";
						query_search_right_text.setText(rightText[index]);
						actionRequest(paramNum,date);
					}
				});
		
		// These lookups follow the picker setup, but the listeners above only run on a later tap,
		// so the fields are set by then.
		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);

		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
		
	}

	/**
	 * Resets whichever picker is open and empties the shared panel; does nothing when neither flag
	 * is set.
	 */
	public void closeSearch() {

		if (isSearchLeft) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}

		if (isSearchRight) {
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * Toggles the left picker. If the right one is open, only its header is reset, because the
	 * panel's content is replaced rather than hidden.
	 */
	public void onClickSearchLeft(View v) {

		if (!isSearchLeft) {
			isSearchLeft = true;
			if (isSearchRight) {
				isSearchRight = false;
				query_search_right_text.setTextColor(Color.BLACK);
				query_search_right_tag
						.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xffff5a3a);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		} else {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
	}

	/**
	 * Mirror of onClickSearchLeft for the period picker.
	 */
	public void onClickSearchRight(View v) {

		if (!isSearchRight) {
			isSearchRight = true;
			if (isSearchLeft) {
				isSearchLeft = false;
				query_search_left_text.setTextColor(Color.BLACK);
				query_search_left_tag
						.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xffff5a3a);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
			
		} else {
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * Hides the panel and resets the right header if its flag is set; otherwise it resets the left
	 * header, even if the left picker was not open.
	 */
	public void onClickQuerySearch(View v) {
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		if (!isSearchRight) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		} else {
			isSearchRight = false;
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag
					.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * Rebuilds both containers from scratch, with each rank taken from list position plus one; an
	 * empty list leaves both empty.
	 */
	public void refreshView(List<PerformanceRankingListData.PerformanceRankingData> list) {
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		View top10View;
		View rankingLayout;
		View countLayout;
		TextView name;
		TextView point;
		TextView count;
		PerformanceRankingListData.PerformanceRankingData productRankData;
		for(int i = 0;i <list.size();i++){
			productRankData = list.get(i);
			// Rows 0 to 9 use the top-ten layout. Rows 0 to 2 get medal colours and icons with the
			// number hidden, and rows 3 to 9 show their number, so i=3 shows "4".
			if(i <10){
				top10View = ViewTool.inflateLayoutPixels(this,
						R.layout.list_item_ranking_product_top10, width, height);
				rankingLayout = top10View.findViewById(R.id.rankingLayout);
				countLayout = top10View.findViewById(R.id.countLayout);
				count = (TextView) top10View.findViewById(R.id.count);
				name = (TextView) top10View.findViewById(R.id.name);
				name.setText(productRankData.name);
				point = (TextView) top10View.findViewById(R.id.point);
				point.setText(productRankData.count);
				count.setVisibility(View.GONE);

				if(i == 0){
					rankingLayout.setBackgroundColor(0xffffc962);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top1_icon);
					name.setTextColor(0xff9b6c12);
					point.setTextColor(0xff9b6c12);
				}else if(i == 1){
					rankingLayout.setBackgroundColor(0xff8ae671);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top2_icon);
					name.setTextColor(0xff2b691a);
					point.setTextColor(0xff2b691a);
				}else if(i == 2){
					rankingLayout.setBackgroundColor(0xff62cdff);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top3_icon);
					name.setTextColor(0xff225167);
					point.setTextColor(0xff225167);
				}else{
					count.setVisibility(View.VISIBLE);
					count.setText((i+1)+"");
				}
				
				// The tag carries the row's userId into the click listener. The listener reads
				// date when tapped, so it reflects the picker at that moment.
				top10View.setTag(productRankData.userId);
				rankingTop10Layout.addView(top10View);
				// rate is parsed as an integer percentage of layoutWidth for this row's bar.
				new RankingAnimThread(rankingLayout,Integer.parseInt(productRankData.rate)).start();
				
				top10View.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i =new Intent();
						i.setClass(getApplicationContext(), ActivityWorkPerformance.class);
						i.putExtra("date", date);
						i.putExtra("userId", v.getTag().toString());
						startActivity(i);
						overridePendingTransition(R.anim.leftin, R.anim.leftout);
					}
				});
			}else{
				// Rows from the eleventh on go to the plain list, with no colours or bar
				// animation.
				top10View = ViewTool.inflateLayoutPixels(this,
						R.layout.list_item_ranking_product_top_all, width, height);
				count = (TextView) top10View.findViewById(R.id.count);
				count.setText((i+1)+"");
				name = (TextView) top10View.findViewById(R.id.name);
				name.setText(productRankData.name);
				point = (TextView) top10View.findViewById(R.id.point);
				point.setText(productRankData.count);
				
				top10View.setTag(productRankData.userId);
				top10View.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i =new Intent();
						i.setClass(getApplicationContext(), ActivityWorkPerformance.class);
						i.putExtra("date", date);
						i.putExtra("userId", v.getTag().toString());
						startActivity(i);
						overridePendingTransition(R.anim.leftin, R.anim.leftout);
					}
				});
				
				rankingTopAllLayout.addView(top10View);
			}
		}
	}
	
	/**
	 * A plain holder, not a Thread: start() launches a new worker thread that animates one bar.
	 */
	private class RankingAnimThread {
		private View view;
		private int rate;

		public RankingAnimThread(View v,int r) {
			view = v;
			rate = r;
		}

		public void start() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					int count = 0;
					Message msg = null;
					// Example: with layoutWidth 850 and rate 50, maxCount is 425. Widths 20, 40
					// and so on are sent up to 440, because count grows by 20 after each check. A
					// rate of 0 sends no messages.
					int maxCount = layoutWidth*rate/100;
					while (count < maxCount) {
						msg = new Message();
						msg.obj = view;
						count = count + 20;
						msg.arg1 = count;
						// Width changes go through the handler so that the view is changed on the
						// thread that owns animHandler, with one step every 20 ms.
						animHandler.sendMessage(msg);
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
	 * Created in a field initialiser, so it is bound to the thread that builds the activity. It
	 * sets each bar's width to arg1.
	 */
	Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			View view = (View)msg.obj;
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = msg.arg1;
			view.setLayoutParams(layoutParams);
		};
	};
	
	public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler {

		@Override
		public void onResponse(String token) {
			cancelProgressDialog();
			PerformanceRankingListData itemRankListData = JsonUtil.getInstance().fromJson(token,
					PerformanceRankingListData.class);
			if(itemRankListData.isSuccess()){
				refreshView(itemRankListData.objList);
			}else{
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}
	}
}
