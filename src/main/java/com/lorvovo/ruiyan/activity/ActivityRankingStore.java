/*
 * Shows a store ranking screen. It requests ranking rows from a servlet using a metric index and a
 * period index. The first ten rows are drawn as colored bars that grow in an animation, and the
 * remaining rows as plain numbered rows. Two dropdowns, one for metrics and one for periods, share
 * the single container querySearchLayout, and the flags isSearchLeft and isSearchRight record
 * which one is open. Picking an item closes the dropdown, stores its index in paramNum or date,
 * and sends the request again with the other value kept. The response handler either redraws both
 * lists or shows the error message as a toast.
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
import com.lorvovo.ruiyan.json.entiy.ShopRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 店铺排名

public class ActivityRankingStore extends ActivityBase {
	private LinearLayout rankingTopAllLayout;
	private LinearLayout rankingTop10Layout;
	
	private ViewSearchLayoutPx query_search_left_layout;
	private ViewSearchLayoutPx query_search_right_layout;
	
	private TextView query_search_left_text;
	private TextView query_search_right_text;
	private View query_search_left_tag;
	private View query_search_right_tag;
	private LinearLayout querySearchLayout;
	
	/**
	 * The position of a label, not its text, is sent as paramNum, so reordering this array changes
	 * what each choice requests.
	 */
	private String[] leftText = new String[] { "点数收入", "手工点数", "产品点数", "实耗","客流量","新客数","客单价","项目数" };
	/**
	 * The position of a label is sent as date; the starting value "3" in onCreateServlet matches
	 * the label at index 3.
	 */
	private String[] rightText = new String[] { "今日", "昨日", "本周", "当月", "近两月","近三月","近半年","今年","去年"};
	
	/**
	 * These flags record which dropdown is open; the click handlers clear one before setting the
	 * other, so at most one stays true.
	 */
	private boolean isSearchLeft;
	private boolean isSearchRight;
	
	
	/**
	 * Both hold an index as a decimal string; each dropdown changes only its own value, so the
	 * other filter carries over into the next request.
	 */
	private String paramNum;
	private String date;
	
	/**
	 * This is the bar width in pixels at rate 100; shorter bars are scaled from it.
	 */
	private int layoutWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_store, width, height);
		setContentView(view);
		init();
		// 排名条在 100% 时的宽度
		layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
		
		// The dialog is dismissed in RankingRspHandler.onResponse.
		showProgressDialog("同步数据中。。。");
	}
	@Override
	public void onCreateServlet() {
		// The first request uses metric index 0 and period index 3.
		paramNum = "0";
		date= "3";
			actionRequest(paramNum,date);	
	}
	
	/**
	 * Every request asks for the first page of up to 100 rows, so the lists never hold more than
	 * that many entries.
	 */
	public void actionRequest(String paramNum,String date){
		Map<String, String> map = new HashMap<String, String>();
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");
		map.put("pageSize", "100");
		map.put("paramNum", paramNum);
		map.put("date", date);
		actionRequestHandler.doRequest("servlet:ActionRankingStore",map,new RankingRspHandler());
	}
	
	/**
	 * Both containers are cleared first, so a new response replaces the old rows instead of adding
	 * to them. For example, a list of 12 gives ten bars plus two plain rows numbered 11 and 12.
	 */
	public void refreshView(List<ShopRankListData.ShopRankData> list) {
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ShopRankListData.ShopRankData productRankData = list.get(i);
			if (i < 10) { // top 10
				View top10View = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top10, width, height);
				View rankingLayout = top10View.findViewById(R.id.rankingLayout);
				View countLayout = top10View.findViewById(R.id.countLayout);
				TextView count = (TextView) top10View.findViewById(R.id.count);
				TextView name = (TextView) top10View.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) top10View.findViewById(R.id.point);
				point.setText(productRankData.count);
				
				// The number is hidden for the first three rows because the medal icon on
				// countLayout already shows the rank.
				count.setVisibility(View.GONE);
				if (i == 0) { // 金牌
					rankingLayout.setBackgroundColor(0xFFFFC962);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top1_icon);
					name.setTextColor(0xFF9B6C12);
					point.setTextColor(0xFF9B6C12);
				} else if (i == 1) { // 银牌
					rankingLayout.setBackgroundColor(0xFF8AE671);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top2_icon);
					name.setTextColor(0xFF2B691A);
					point.setTextColor(0xFF2B691A);
				} else if (i == 2) { // 铜牌
					rankingLayout.setBackgroundColor(0xFF62CDFF);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top3_icon);
					name.setTextColor(0xFF225167);
					point.setTextColor(0xFF225167);
				} else {
					count.setVisibility(View.VISIBLE);
					// Java evaluates this left to right, so the integers are added before the
					// string joins; i = 3 gives "4", not "31".
					count.setText(i + 1 + "");
				}
				rankingTop10Layout.addView(top10View);
				// The rate must parse as an integer percentage, or parseInt throws a
				// NumberFormatException. Each of the top rows starts its own animation thread.
				new RankingAnimThread(rankingLayout, Integer.parseInt(productRankData.rate)).start(); // 开始动画
			} else { // top all
				View topAllView = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top_all, width, height);
				TextView count = (TextView) topAllView.findViewById(R.id.count);
				count.setText(i + 1 + ""); // 从1开始计数
				TextView name = (TextView) topAllView.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) topAllView.findViewById(R.id.point);
				
				point.setText(productRankData.count);
				rankingTopAllLayout.addView(topAllView);
			}
		}
	}	
	
	/**
	 * This must run after setContentView because it looks up views. Both dropdown views are built
	 * here but attached only when a dropdown is opened.
	 */
	public void init() {
		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		
		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);
		query_search_left_layout = new ViewSearchLayoutPx(this);
		
		query_search_left_layout.init(leftText);
		query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				paramNum = "" + count;
				query_search_left_text.setText(leftText[count]);
				actionRequest(paramNum,date);
			}
		});

		query_search_right_layout = new ViewSearchLayoutPx(this);
		query_search_right_layout.init(rightText);
		query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				
				date= "" + count;
				query_search_right_text.setText(rightText[count]);
				actionRequest(paramNum,date);
			}
		});

		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);
	}

	/**
	 * Closes whichever dropdown is open and does nothing if neither flag is set.
	 */
	public void closeSearch() {
		if (isSearchLeft) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xFF000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
		if (isSearchRight) {
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(0xFF000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * A second tap closes the left dropdown. The container is emptied before adding because a view
	 * that already has a parent cannot be added to another.
	 */
	public void onClickSearchLeft(View view) {
		if (!isSearchLeft) {
			isSearchLeft = true;
			if (isSearchRight) {
				isSearchRight = false;
				query_search_right_text.setTextColor(0xFF000000);
				query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xFFFF5A3A);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		} else {
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xFF000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
	}

	public void onClickSearchRight(View view) {
		if (!isSearchRight) {
			isSearchRight = true;
			if (isSearchLeft) {
				isSearchLeft = false;
				query_search_left_text.setTextColor(0xFF000000);
				query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_right_text.setTextColor(0xFFFF5A3A);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
			querySearchLayout.removeAllViews();
			querySearchLayout.addView(query_search_right_layout);
			querySearchLayout.setVisibility(View.VISIBLE);
		} else {
			isSearchRight = false;
			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(0xFF000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * Hides the dropdown and resets the right label when the right one is open, otherwise the left
	 * one, and clears that one's isSearch flag.
	 */
	public void onClickQuerySearch(View view) {
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		// If neither flag is set, the left branch runs, which only resets labels that are already
		// in their default state.
		if (!isSearchRight) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(0xFF000000);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		} else {
			isSearchRight = false;
			query_search_right_text.setTextColor(0xFF000000);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so worker threads can resize views through it. Each message carries a view in obj
	 * and a new width in arg1, and the params are set again so the change takes effect.
	 */
	Handler animHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			View layout = (View) msg.obj;
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.width = msg.arg1;
			layout.setLayoutParams(lp);
		}
	};
	
	/**
	 * This class is not itself a Thread; start() creates a new thread on each call.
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
					// With layoutWidth 850 and rate 40, the target is 850 * 40 / 100 = 340. The
					// width grows by 20 every 20 ms, giving 17 messages. The final width can pass
					// the target by up to 19 px, and a rate of 0 sends no messages.
					int width = layoutWidth * rate / 100;
					while (count < width) {
						// A new Message is made on each pass because a sent message belongs to the
						// queue and cannot be sent again.
						Message msg = new Message();
						msg.obj = view;
						count += 20;
						msg.arg1 = count;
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
	
	public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler{
		@Override
		public void onResponse(String arg0) {
			// The dialog is dismissed before parsing, so it closes whether the request succeeds or
			// fails.
			cancelProgressDialog();
			ShopRankListData itemRankListData =JsonUtil.getInstance().fromJson(arg0, ShopRankListData.class);		
			if (itemRankListData.isSuccess()) {
				refreshView(itemRankListData.objList);
			} else {
				// On failure the lists keep the rows from the previous response.
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}
		
	}
}
