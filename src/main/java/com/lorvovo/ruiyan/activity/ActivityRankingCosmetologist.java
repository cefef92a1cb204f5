/*
 * Shows a ranking of beauticians fetched from a servlet, drawing the first ten as coloured,
 * animated bars and the rest as plain numbered rows. Two drop-down menus pick the metric
 * (paramNum, an index into leftText) and the period (date, an index into rightText). Choosing an
 * item closes the menu, stores the index and reissues actionRequest with both current values.
 * RankingRspHandler parses the reply and calls refreshView, which rebuilds both lists and starts
 * one RankingAnimThread per top-ten row. Each thread posts growing widths to animHandler, and
 * isSearchLeft and isSearchRight record which menu is open, never both at once.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.BeauticianRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRankingCosmetologist extends ActivityBase {

	private LinearLayout rankingTopAllLayout;
	private LinearLayout rankingTop10Layout;
	/**
	 * Bar width in pixels for a rate of 100, scaled from 850 design units by DisplayTool; each bar
	 * animates toward layoutWidth * rate / 100.
	 */
	private int layoutWidth ;
	/**
	 * A tapped item's position is sent as paramNum, so reordering these labels changes which
	 * metric each request asks for.
	 */
	private String[] leftText = new String[] { "点数收入", "手工点数", "产品点数", "实耗", "客流量", "新客数", "客单价", "项目数" };
	/**
	 * A tapped item's position is sent as date; onCreateServlet starts from 3, the fourth label
	 * here.
	 */
	private String[] rightText = new String[] { "今日", "昨日", "本周", "当月", "近两月", "近三月", "近半年", "今年", "去年" };
	
	
	private LinearLayout querySearchLayout;
	private ViewSearchLayoutPx query_search_left_layout;
	private ViewSearchLayoutPx query_search_right_layout;
	
	private View query_search_left_tag;
	private View query_search_right_tag;
	private TextView query_search_left_text;
	private TextView query_search_right_text;
	
	/**
	 * True while the metric menu fills querySearchLayout; the click handlers clear the other flag
	 * whenever they set one.
	 */
	private boolean isSearchLeft ;
	private boolean isSearchRight ;
	private String date;
	private String paramNum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup mainview = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_cosmetologist, width, height);
		setContentView(mainview);
		init();
		layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
		// The dialog stays up until RankingRspHandler receives a reply.
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		// Defaults are index 0 of leftText and index 3 of rightText; the header labels themselves
		// are not changed here.
		paramNum = "0";
		date = "3";
		actionRequest(paramNum, date);
	}
	
	public void actionRequest(String paramNum,String date){
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		// Always asks for a single page of 100 entries starting at index 0.
		map.put("startIndex", 0 + "");
		map.put("pageSize", 100 + "");
		map.put("paramNum", paramNum);
		map.put("date", date);

		actionRequestHandler.doRequest("servlet:ActionRankingCosmetologist", map, new RankingRspHandler());
	}

	public void refreshView(List<BeauticianRankListData.BeauticianRankData> list) {
		// Both containers are cleared first, so each reply replaces the previous ranking instead
		// of appending to it.
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			BeauticianRankListData.BeauticianRankData productRankData = list.get(i);
			// Entries 0 to 9 go to the top-ten layout; from index 10 on they go to the plain list
			// with their 1-based rank, e.g. index 10 shows 11.
			if (i < 10) {
				View top10View = ViewTool.inflateLayoutPixels(ActivityRankingCosmetologist.this, R.layout.list_item_ranking_product_top10, width,
						height);
				View rankingLayout = top10View.findViewById(R.id.rankingLayout);
				View countLayout = top10View.findViewById(R.id.countLayout);
				TextView count = (TextView) top10View.findViewById(R.id.count);
				TextView name = (TextView) top10View.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) top10View.findViewById(R.id.point);
				point.setText(productRankData.count);
				count.setVisibility(View.GONE);
				// The first three rows get medal colours and icons and keep the number hidden;
				// ranks 4 to 10 show their number, e.g. i = 3 shows 4.
				if (i == 0) {
					rankingLayout.setBackgroundColor(0xffffc962);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top1_icon);
					name.setTextColor(0xff9b6c12);
					point.setTextColor(0xff9b6c12);
				} else if (i == 1) {
					rankingLayout.setBackgroundColor(0xff8ae671);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top2_icon);
					name.setTextColor(0xff2b691a);
					point.setTextColor(0xff2b691a);
				} else if (i == 2) {
					rankingLayout.setBackgroundColor(0xff62cdff);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top3_icon);
					name.setTextColor(0xff225167);
					point.setTextColor(0xff225167);
				} else {
					count.setVisibility(View.VISIBLE);
					count.setText(""+ (i + 1));
				}
				rankingTop10Layout.addView(top10View);
				// rate is a whole-number percentage of layoutWidth; e.g. with layoutWidth 850 and
				// rate 40 the bar grows toward 340 pixels.
				new RankingAnimThread(rankingLayout, Integer.parseInt(productRankData.rate)).start();
			} else {
				View topAllView = ViewTool.inflateLayoutPixels(ActivityRankingCosmetologist.this, R.layout.list_item_ranking_product_top_all, width,
						height);
				TextView count = (TextView) topAllView.findViewById(R.id.count);
				count.setText("" + (i + 1));
				TextView name = (TextView) topAllView.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) topAllView.findViewById(R.id.point);
				point.setText(productRankData.count);
				rankingTopAllLayout.addView(topAllView);
			}
		}
	}
	public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler {
		@Override
		public void onResponse(String response) {
			// Cancelled before parsing, so the dialog closes on both success and error replies.
			cancelProgressDialog();
			BeauticianRankListData itemRankListData = JsonUtil.getInstance().fromJson(response, BeauticianRankListData.class);
			if (itemRankListData.isSuccess()) {
				refreshView(itemRankListData.objList);
			} else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}
	}

	public void init(){
		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		querySearchLayout = (LinearLayout)findViewById(R.id.querySearchLayout);
		// Each menu view is built once and reused; the click handlers only add it to or remove it
		// from querySearchLayout.
		query_search_left_layout = new ViewSearchLayoutPx(ActivityRankingCosmetologist.this);
		query_search_left_layout.init(leftText);
		query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				// count is the tapped item's index, stored as text and sent as paramNum, while
				// date keeps its last value.
				paramNum= ""+count;
				query_search_left_text.setText(leftText[count]);
				actionRequest(paramNum,date);
			}
		});
		query_search_right_layout = new ViewSearchLayoutPx(ActivityRankingCosmetologist.this);
		query_search_right_layout.init(rightText);
		query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				// Only date changes here; paramNum keeps the last metric choice, so both menus
				// combine in one request.
				date= ""+count;
				query_search_right_text.setText(rightText[count]);
				actionRequest(paramNum,date);
			}
		});
		query_search_left_text = (TextView)findViewById(R.id.query_search_left_text);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_right_text = (TextView)findViewById(R.id.query_search_right_text);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
	}
	public void onClickSearchLeft(View view){
		if(!isSearchLeft){
			isSearchLeft = true;
			// Opening this menu resets the other menu's flag and styling, since both menus share
			// querySearchLayout.
			if(isSearchRight){
				isSearchRight = false;
				query_search_right_text.setTextColor(0xff000000);
				query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xffff5a3a);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			// The panel may still hold the other menu's view, and a view can have only one parent,
			// so it is emptied before adding.
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		}else {
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xff000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
	}
	
	/**
	 * Called before each new request from a menu item, so the panel closes and both headers return
	 * to the black, unselected look.
	 */
	public void closeSearch(){
		if(isSearchLeft){
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xff000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
		if(isSearchRight){
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(0xff000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
	public void onClickSearchRight(View view){
		if(!isSearchRight){
			isSearchRight = true;
			if(isSearchLeft){
				isSearchLeft = false;
				query_search_left_text.setTextColor(0xff000000);
				query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xffff5a3a);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
		}else {
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(0xff000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
	/**
	 * Hides the panel and resets the label and the open flag of the menu that was open.
	 */
	public void onClickQuerySearch(View view){
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		if(!isSearchRight){
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xff000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}else {
			isSearchRight = false;
			query_search_right_text.setTextColor(0xff000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);		
		}
	}
	
	/**
	 * Not a Thread itself; start launches a plain thread that steps one bar's width.
	 */
	private class RankingAnimThread {
		private View view;
		private int rate;

		public RankingAnimThread(View view, int rate) {
			this.view = view;
			this.rate = rate;
		}

		public void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int count = 0;
					// Target width in pixels; the loop adds 20 before each send, so the last width
					// can pass the target by up to 19, e.g. a target of 330 ends at 340, and a
					// rate of 0 sends nothing.
					int width = layoutWidth * rate / 100;
					while (count < width) {
						Message msg = new Message();
						msg.obj = view;
						count = count + 20;
						msg.arg1 = count;
						animHandler.sendMessage(msg);
						try {
							// About 20 pixels every 20 ms, so a 340-pixel bar takes 17 steps,
							// roughly a third of a second.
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
	 * Created on the main thread, so widths posted by the worker threads are applied to the views
	 * there; msg.obj is the bar and arg1 its new width.
	 */
	Handler animHandler = new Handler() {
		public void handleMessage(Message msg) {
			View layout = (View) msg.obj;
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.width = msg.arg1;
			layout.setLayoutParams(lp);
		};

	};
}
