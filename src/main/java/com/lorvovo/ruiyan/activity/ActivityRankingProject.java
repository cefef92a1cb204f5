/*
 * Shows a ranked list of projects, brands or series for the current organisation, fetched through
 * the servlet request handler with three filters: property, ranking basis and date. Two dropdowns
 * share one container, querySearchLayout, and the isSearchLeft and isSearchRight flags record
 * which one is open. Picking an option, or returning from the date picker, stores the new filter
 * value and calls actionRequest again. RankingProjectRspHandler parses the reply and passes the
 * list to refreshView, which rebuilds both lists. Each top-ten row then animates its bar from a
 * background thread that sends width messages to animHandler.
 */
package com.lorvovo.ruiyan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.ItemRankListData;
import com.lorvovo.ruiyan.util.DisplayTool;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.ViewSearchLayoutPx;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜---项目排行
 */
public class ActivityRankingProject extends ActivityBase {

    /**
     * Full bar width in pixels, set in onCreate by scaling 850 design pixels through DisplayTool;
     * each bar animation targets rate percent of it.
     */
    public int layoutWidth;
    /**
     * Date filter sent with every request; onCreateServlet sets it to "3", and onActivityResult
     * replaces it with the value returned by the date picker.
     */
    public String date;
    public String productProperty; //项目性质 0-项目 1-品牌 2-系列
    public String productNum; //项目排行依据:0--点数,1--数量

    // 布局控件
    private LinearLayout querySearchLayout;
    /**
     * Holds every entry from the eleventh on, while the top-ten layout holds the first ten;
     * refreshView clears both before refilling them.
     */
    private LinearLayout rankingProjectTopAllLayout;
    private LinearLayout rankingProjectTop10Layout;

    /**
     * Option lists built once in init, then added to and removed from querySearchLayout each time
     * a dropdown opens or closes.
     */
    private ViewSearchLayoutPx query_search_left_layout;
    private ViewSearchLayoutPx query_search_right_layout;
    private TextView query_search_left_text;
    private View query_search_left_tag;
    private TextView query_search_right_text;
    private View query_search_right_tag;

    /**
     * The index of the picked option is sent as the filter value, so the order of these labels
     * must match the codes noted on productProperty and productNum.
     */
    private String[] leftText = {"按项目","按品牌","按系列"};
    private String[] rightText = {"按点数","按数量"};
    /**
     * The click handlers keep at most one of these true, because both dropdowns share
     * querySearchLayout.
     */
    private boolean isSearchLeft, isSearchRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // width and height are inherited fields passed through to size the inflated layout in
        // pixels.
        ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
                R.layout.layout_ranking_project, width, height); 
        setContentView(view);
        init();

        // layoutWidth must be set before any bar animation reads it, and animations start only
        // from refreshView after a response arrives.
        layoutWidth = DisplayTool.getInstance(this, width, height).inflateWidthPixels(850);
        // RankingProjectRspHandler dismisses this dialog when the response arrives.
        showProgressDialog("同步数据中。。。");
    }

    @Override
    public void onCreateServlet() {

        // The defaults "0" and "0" match the first label of each dropdown, 按项目 and 按点数.
        productProperty = "0";
        productNum = "0";
        date = "3";
        actionRequest(productProperty, productNum, date);
    }

    /**
     * Always asks for the first page of up to 100 rows, starting at index 0, and each call creates
     * a new response handler.
     */
    public void actionRequest(String productProperty, String productNum, String date) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", app.orgId);
        map.put("userId", app.user.userId);
        map.put("merchantId", app.merchantId);
        map.put("startIndex", "0");
        map.put("pageSize", "100");
        map.put("productProperty", productProperty);
        map.put("productNum", productNum);
        map.put("date", date);
        actionRequestHandler.doRequest("servlet:ActionRankingProject", map, new RankingProjectRspHandler());
    }

    public void init() {

        rankingProjectTopAllLayout = (LinearLayout) findViewById(R.id.rankingProjectTopAllLayout);
        rankingProjectTop10Layout = (LinearLayout) findViewById(R.id.rankingProjectTop10Layout);
        // Clears any placeholder children the layout XML may hold before data arrives.
        rankingProjectTopAllLayout.removeAllViews();
        rankingProjectTop10Layout.removeAllViews();

        querySearchLayout = (LinearLayout)findViewById(R.id.querySearchLayout);
        query_search_left_layout = new ViewSearchLayoutPx(this);
        query_search_left_layout.init(leftText);
        // The tapped index becomes the property code, so index 2 sends "2" and shows 按系列; the
        // other two filters are kept and the data is requested again.
        query_search_left_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                closeSearch();
                showProgressDialog("同步数据中。。。");
                productProperty = index+"";
                query_search_left_text.setText(leftText[index]);
                actionRequest(productProperty, productNum, date);
            }
        });

        query_search_right_layout = new ViewSearchLayoutPx(this);
        query_search_right_layout.init(rightText);
        // Same flow as the left dropdown, but the index replaces the ranking basis in productNum.
        query_search_right_layout.setOnItemClickListener(new ViewSearchLayoutPx.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int index) {
                closeSearch();
                showProgressDialog("同步数据中。。。");
                productNum = index+"";
                query_search_right_text.setText(rightText[index]);
                actionRequest(productProperty, productNum, date);
            }
        });

        // The listeners read these views only when an option is tapped, which happens after init
        // has looked them up.
        query_search_left_text = (TextView)findViewById(R.id.query_search_left_text);
        query_search_left_tag = findViewById(R.id.query_search_left_tag);

        query_search_right_text = (TextView)findViewById(R.id.query_search_right_text);
        query_search_right_tag = findViewById(R.id.query_search_right_tag);
    }

    /**
     * Closes whichever dropdown is open and restores its black label and closed tag; if neither is
     * open, nothing changes.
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

    public void onClickSearchLeft(View v) {

        // Opening the left dropdown first resets the right label, because only one dropdown may
        // fill the shared container.
        if (!isSearchLeft) {
            isSearchLeft = true;
            if (isSearchRight) {
                isSearchRight = false;

                query_search_right_text.setTextColor(Color.BLACK);
                query_search_right_tag.setBackgroundResource(R.drawable.customer_query_search_tag);
            }

            // The highlight colour and the tag1 drawable mark the open side.
            query_search_left_text.setTextColor(0xFFFF5A3A);
            query_search_left_tag.setBackgroundResource(R.drawable.customer_query_search_tag1);
            // removeAllViews detaches the other option list, so addView does not fail with a child
            // that still has a parent.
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
     * Mirror of onClickSearchLeft for the ranking-basis dropdown.
     */
    public void onClickSearchRight(View v) {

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
     * This hides the container and resets the right label if the right dropdown is open, otherwise
     * the left label, and clears that side's isSearch flag.
     */
    public void onClickQuerySearch(View v) {
        querySearchLayout.setVisibility(View.GONE);
        querySearchLayout.removeAllViews();
        // When neither flag is set, the left branch still runs and only reapplies the closed
        // styling.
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
     * Sends the current date as the "date" extra and opens the picker with request code 10;
     * onActivityResult reads the choice.
     */
    public void onClickDate(View v) {  
        Intent i = new Intent();
        i.setClass(getApplicationContext(), ActivityDiagnoseReportDate.class);
        i.putExtra("date", date);
        startActivityForResult(i, 10);
        overridePendingTransition(R.anim.leftin, R.anim.leftout); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as a new date whatever its request code, and no progress
        // dialog is shown for this request.
        if (resultCode == RESULT_OK) {
            date = data.getStringExtra("date");
            actionRequest(productProperty, productNum, date);
        }
    }

    /**
     * Dismisses the dialog before parsing, so it closes on failure as well; on success both lists
     * are replaced, otherwise the server's error message is shown as a toast.
     */
    public class RankingProjectRspHandler implements ActionRequestHandler.ActionResponseHandler {

        @Override
        public void onResponse(String value) {
            cancelProgressDialog();
            ItemRankListData msg = JsonUtil.getInstance().fromJson(value, ItemRankListData.class);

            if (msg.isSuccess()) {
                refreshView(msg.objList);
            } else {
                mdialog.showToast(msg.getErrMsg());
            }
        }
    }

    /**
     * Position decides the row style. Indexes 0 to 2 get their own colours and top-three icons
     * with no number, 3 to 9 show rank i+1, and 10 onward use the plain layout. With 12 items, ten
     * go to the top-ten layout and ranks 11 and 12 go to the full list.
     */
    public void refreshView(List<ItemRankListData.ItemRankData> msg) {

        rankingProjectTop10Layout.removeAllViews();
        rankingProjectTopAllLayout.removeAllViews();
        for (int i=0;i<msg.size();i++) {
            ItemRankListData.ItemRankData itemRankData = msg.get(i);
            if (i  < 10) {
                View top10View = ViewTool.inflateLayoutPixels(this, 
                        R.layout.list_item_ranking_project_top10, width, height);

                View rankingLayout = top10View.findViewById(R.id.rankingLayout);
                View countLayout = top10View.findViewById(R.id.countLayout);
                TextView count = (TextView)top10View.findViewById(R.id.count);
                TextView name = (TextView)top10View.findViewById(R.id.name);
                name.setText(itemRankData.name);
                TextView point = (TextView)top10View.findViewById(R.id.point);
                point.setText(itemRankData.amount);
                // The podium rows keep the number hidden; only the else branch shows it again.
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
                    count.setText((i+1)+"");
                }

                // An empty rate becomes "0", so the target width is 0 and the animation loop never
                // runs.
                if (TextUtils.isEmpty(itemRankData.rate)) {
                    itemRankData.rate = "0";
                }
                rankingProjectTop10Layout.addView(top10View);
                // Each top-ten row starts its own thread, so all the bars grow at the same time.
                new RankingAnimThread(rankingLayout, Integer.parseInt(itemRankData.rate)).start();
            } else {
                View topAllView = ViewTool.inflateLayoutPixels(this, 
                        R.layout.list_item_ranking_project_top_all, width, height);
                TextView count = (TextView)topAllView.findViewById(R.id.count);
                // Ranks in this list continue from 11, because i is the position in the whole
                // list.
                count.setText((i+1)+"");
                TextView name = (TextView)topAllView.findViewById(R.id.name);
                name.setText(itemRankData.name);
                TextView point = (TextView)topAllView.findViewById(R.id.point);
                point.setText(itemRankData.amount);
                rankingProjectTopAllLayout.addView(topAllView);
            }
        }
    }

    // 逐步加宽排行条, 直到 layoutWidth 的 rate%
    private class RankingAnimThread {
        private View view;
        private int rate;

        public RankingAnimThread(View view, int rate) {
            this.view = view;
            this.rate = rate;
        }

        /**
         * The worker thread never touches the view itself; it sends messages to animHandler, which
         * was created with the activity on the main thread.
         */
        public void start() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    int step = 20;
                    // Integer math: with a layoutWidth of 850 and a rate of 50, maxWidth is 425.
                    // Widths 20, 40 and so on up to 440 are sent, because the check runs before
                    // each 20-pixel step, so the last width can pass the target by up to 19
                    // pixels.
                    int maxWidth = layoutWidth * rate / 100;
                    int oWidth = 0;
                    while (oWidth < maxWidth) { 
                        try {
                            Message msg = new Message();
                            msg.obj = view;
                            oWidth += step;
                            msg.arg1 = oWidth;
                            animHandler.sendMessage(msg);

                            // A 20 ms pause between steps makes the 50 percent example take about
                            // 22 steps, or roughly 440 ms.
                            Thread.sleep(20);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } 
                }
            }).start();
        }
    }

    /**
     * Sets the view's width to the value in arg1, using the view sent in obj; any exception is
     * printed and ignored.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                View view = (View) msg.obj;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = msg.arg1;
                view.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }; 
}
