/*
 * Shows a ranked product list and lets the user change its property, sort mode and date filters.
 * Each filter change goes through actionRequest, which sends a servlet request; RankingRspHandler
 * then cancels the progress dialog and passes the rows to refreshView. The first ten rows get
 * highlighted items with animated bars, and later rows go into a plain list. The two dropdown
 * panels share the one container querySearchLayout, and the isSearchLeft and isSearchRight flags
 * track which one is open. Animation threads never touch views directly; they post width updates
 * to animHandler.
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
import com.lorvovo.ruiyan.json.entiy.ProductRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品排行
 */
public class ActivityRankingProduct extends ActivityBase {

	private LinearLayout rankingTopAllLayout, rankingTop10Layout;
	private LinearLayout querySearchLayout;
	private ViewSearchLayoutPx query_search_left_layout, query_search_right_layout;
	private TextView query_search_left_text, query_search_right_text;
	private View query_search_left_tag, query_search_right_tag;
	/**
	 * onClickSearchLeft and onClickSearchRight clear the other flag when they set their own, so
	 * only one panel is marked open at a time.
	 */
	private boolean isSearchLeft, isSearchRight;

	/**
	 * These hold the filter values as strings: productProperty is an index into leftText,
	 * productNum is an index into rightText, and date comes back from the date picker activity.
	 */
	public String productProperty;	//产品属性
	public String productNum;	//排序方式
	public String date;	//日期
	/**
	 * Full bar width for a rate of 100, scaled by DisplayTool from a design width of 850.
	 */
	public int layoutWidth;

	/**
	 * A label's array index is what gets sent; for example, picking the series label sends
	 * productProperty "2".
	 */
	private String[] leftText = { "按产品", "按品牌", "按系列", "按供应商" };
	private String[] rightText = { "按点数", "按数量" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_ranking_product, width,
				height);
		setContentView(view);
		init();
		layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
		// The dialog is cancelled in RankingRspHandler.onResponse when the reply arrives.
		showProgressDialog("同步数据中。。。");
	}

	@Override
	public void onCreateServlet() {
		// Sets the defaults: first property, first sort mode, and a date value of "3" that is
		// later passed on to the date picker.
		productProperty = "0";
		productNum = "0";
		date = "3";
		actionRequest(productProperty, productNum, date);
	}
	

	/**
	 * startIndex and pageSize are fixed, so only the first 100 rows are ever requested. The reply
	 * arrives asynchronously in a new RankingRspHandler.
	 */
	public  void actionRequest(String productProperty, String productNum, String date){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("orgId", app.orgId);
		map.put("userId", app.user.userId);
		map.put("merchantId", app.merchantId);
		map.put("startIndex", "0");	//分页起始下标-----默认0
		map.put("pageSize", "100");	//分页每页显示数量
		map.put("productProperty", productProperty);
		map.put("productNum",productNum);
		map.put("date", date);
		
		actionRequestHandler.doRequest("servlet:ActionRankingProduct", map, new RankingRspHandler());		
	}

	public void init() {

		rankingTopAllLayout = (LinearLayout) findViewById(R.id.rankingTopAllLayout);
		rankingTop10Layout = (LinearLayout) findViewById(R.id.rankingTop10Layout);
		// Clears whatever children the layout file put in both lists before any data arrives.
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();

		querySearchLayout = (LinearLayout) findViewById(R.id.querySearchLayout);

		query_search_left_layout = new ViewSearchLayoutPx(this);
		query_search_left_layout.init(leftText);
		// Closes the panel first, then stores the clicked index as productProperty, updates the
		// label and requests again with the other two filters unchanged.
		query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {

				closeSearch();
				showProgressDialog("同步数据中。。。");
				productProperty = count+"";
				query_search_left_text.setText(leftText[count]);
				actionRequest(productProperty, productNum, date);
			}
		});

		query_search_right_layout = new ViewSearchLayoutPx(this);
		query_search_right_layout.init(rightText);
		query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int count) {
				closeSearch();
				showProgressDialog("同步数据中。。。");
				productNum = count+"";
				query_search_right_text.setText(rightText[count]);
				actionRequest(productProperty, productNum, date);
			}
		});

		// The listeners above read these fields only when clicked, so it is fine that they are
		// looked up after the listeners are created.
		query_search_left_text = (TextView) findViewById(R.id.query_search_left_text);
		query_search_left_tag = findViewById(R.id.query_search_left_tag);
		query_search_right_text = (TextView) findViewById(R.id.query_search_right_text);
		query_search_right_tag = findViewById(R.id.query_search_right_tag);

	}

	/**
	 * Resets whichever side is open; each branch hides and empties the shared container, so both
	 * its view and its flag go back to closed.
	 */
	public void closeSearch() {
		if (isSearchLeft) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);

			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();

		}
		if (isSearchRight) {
			isSearchRight = false;

			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}

	}

	/**
	 * Toggles the left panel. If it is opening while the right one is open, only the right
	 * highlight and flag are reset, because the container is emptied next anyway.
	 */
	public void onClickSearchLeft(View view) {

		if (!isSearchLeft) {
			isSearchLeft = true;

			if (isSearchRight) {
				isSearchRight = false;
				query_search_right_text.setTextColor(Color.BLACK);
				query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
			}
			query_search_left_text.setTextColor(0xFFFF5A3A);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);

			// Emptying the container before addView is needed because the panel views are reused,
			// and a view that already has a parent cannot be added again.
			querySearchLayout.removeAllViews();
			querySearchLayout.setVisibility(View.VISIBLE);
			querySearchLayout.addView(query_search_left_layout);
		} else {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);

			querySearchLayout.setVisibility(View.GONE);
			querySearchLayout.removeAllViews();
		}
	}

	/**
	 * Mirrors onClickSearchLeft for the sort-mode panel.
	 */
	public void onClickSearchRight(View view) {
		if (!isSearchRight) {
			isSearchRight = true;

			if (isSearchLeft) {
				isSearchLeft = false;
				query_search_left_text.setTextColor(Color.BLACK);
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
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}

	}

	/**
	 * Hides the panel and resets the highlight and the isSearch flag of one side.
	 */
	public void onClickQuerySearch(View view) {
		querySearchLayout.setVisibility(View.GONE);
		querySearchLayout.removeAllViews();
		// Resets the left side whenever the right flag is clear, even if the left side was not
		// open.
		if (!isSearchRight) {
			isSearchLeft = false;
			query_search_left_text.setTextColor(Color.BLACK);
			query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		} else {
			isSearchRight = false;
			query_search_right_text.setTextColor(Color.BLACK);
			query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
		}
	}

	/**
	 * 日期选择
	 * 
	 * @param view
	 */
	public void onClickDate(View view) {

		// Opens the date picker with the current date. The new value comes back through
		// onActivityResult.
		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityDiagnoseReportDate.class);
		i.putExtra("date", date);
		startActivityForResult(i, 10);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any RESULT_OK result reloads the list using the returned
		// "date" extra.
		if (resultCode == RESULT_OK) {
			date = data.getStringExtra("date");
			actionRequest(productProperty, productNum, date);
		}
	}
	
	
	/**
	 * Rebuilds both lists from scratch. Rows at index 0 to 9 go to the top-ten list and later rows
	 * to the full list, each numbered i + 1.
	 */
	public void refreshView(List<ProductRankListData.ProductRankData> list) {
		rankingTopAllLayout.removeAllViews();
		rankingTop10Layout.removeAllViews();
		
		for (int i = 0; i < list.size(); i++) {
			ProductRankListData.ProductRankData productRankData = list.get(i);
			if (i < 10) {
				View top10View = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top10, width,
						height);
				View rankingLayout = top10View.findViewById(R.id.rankingLayout);
				View countLayout = top10View.findViewById(R.id.countLayout);
				TextView count = (TextView) top10View.findViewById(R.id.count);
				TextView name = (TextView) top10View.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) top10View.findViewById(R.id.point);
				point.setText(productRankData.amount);

				// The top three hide the number because their icon shows the rank; from index 3 on
				// the number is shown, so i = 3 displays "4".
				count.setVisibility(View.GONE);
				if (i == 0) {
					rankingLayout.setBackgroundColor(0xFFFFC962);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top1_icon);
					name.setTextColor(0xFF9B6C12);
					point.setTextColor(0xFF9B6C12);
				} else if (i == 1) {
					rankingLayout.setBackgroundColor(0xFF8AE671);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top2_icon);
					name.setTextColor(0xFF2B691A);
					point.setTextColor(0xFF2B691A);
				} else if (i == 2) {
					rankingLayout.setBackgroundColor(0xFF62CDFF);
					countLayout.setBackgroundResource(R.drawable.ranking_list_top3_icon);
					name.setTextColor(0xFF225167);
					point.setTextColor(0xFF225167);
				} else {
					count.setVisibility(View.VISIBLE);
					count.setText((i + 1) + "");
				}
				rankingTop10Layout.addView(top10View);
				// rate is parsed as an integer percentage; a value that is not an integer string
				// makes parseInt throw NumberFormatException.
				new RankingAnimThread(rankingLayout, Integer.parseInt(productRankData.rate)).start();
			} else {
				View topAllView = ViewTool.inflateLayoutPixels(this, R.layout.list_item_ranking_product_top_all, width,
						height);

				TextView count = (TextView) topAllView.findViewById(R.id.count);
				count.setText((i + 1) + "");
				TextView name = (TextView) topAllView.findViewById(R.id.name);
				name.setText(productRankData.name);
				TextView point = (TextView) topAllView.findViewById(R.id.point);
				point.setText(productRankData.amount);
				
				rankingTopAllLayout.addView(topAllView);
			}
		}
	}

	/**
	 * Runs on the thread that created the activity, so a worker thread can resize the view in
	 * msg.obj to the width in arg1.
	 */
	Handler animHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			View layout = (View) msg.obj;
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.width = msg.arg1;
			layout.setLayoutParams(lp);
		}
	};
	
	/**
	 * Not a Thread subclass; start() creates a fresh background thread for each bar.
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
					// Target width is the rate's share of layoutWidth. For example, 850 × 41 / 100
					// = 348, and 20 px steps every 20 ms give 20, 40 … 340, 360, so the bar can
					// overshoot by up to 19 px. A rate of 0 sends no messages.
					int width = layoutWidth * rate / 100;
					while (count < width) {
						Message msg = new Message();
						msg.obj = view;
						// count is increased before it is sent, so the first width posted is 20,
						// not 0.
						msg.arg1 = count += 20;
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
	
	
	
	public class RankingRspHandler implements ActionRequestHandler.ActionResponseHandler {

		@Override
		public void onResponse(String response) {
			cancelProgressDialog();
			// The reply is parsed as JSON into ProductRankListData. On success objList is
			// rendered; otherwise its error message is shown as a toast.
			ProductRankListData itemRankListData = JsonUtil.getInstance().fromJson(response, ProductRankListData.class);
			if (itemRankListData.isSuccess()) {
				refreshView(itemRankListData.objList);
			} else {
				mdialog.showToast(itemRankListData.getErrMsg());
			}
		}

	}



}
