/*
 * Shows the daily plan details as a pull-to-refresh list fetched through the servlet request
 * handler. onCreate builds the list with an empty adapter and opens a progress dialog.
 * onCreateServlet, called by the base class, sends the first request, and a pull-down sends the
 * same request again. Each reply reaches RspHandler, which closes the dialog and parses the JSON.
 * It then either passes the parsed rows to the adapter or shows the error text, and finally ends
 * the header refresh.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterDailyPlanDetailsLayout;
import com.lorvovo.ruiyan.json.entiy.DailyPlanDetailsListData;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDailyPlanDetailsList extends ActivityBase {
    private PullToRefreshView pullToRefreshView;
    private AdapterDailyPlanDetailsLayout adapterDailyPlanDetailsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_daily_plan_details, width, height);
        setContentView(view);
        init();
        // The dialog stays up until the first RspHandler response cancels it.
        showProgressDialog("同步数据中。。。");
    }

    @Override
    public void onCreateServlet() {
        actionRequest();
    }

    public void actionRequest() {
        // The request always asks for offset 0 with 10 rows, so the first load and every pull-down
        // fetch the same first page; no paging state is kept.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgId", this.app.orgId);
        map.put("userId", this.app.user.userId);
        map.put("merchantId", this.app.merchantId);
        map.put("pageIndex", "0");
        map.put("pageSize", "10");
        // A new RspHandler is made for each request, and it reports back into this activity's list
        // and dialogs.
        actionRequestHandler.doRequest("servlet:ActionDailyPlanDetails", map, new RspHandler());
    }

    @Override
    public void onGoBackClick(View view) {
        finish();
        // The right-slide transition is applied to this screen's closing.
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    public void init() {
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        ListView dailyPlanListView = (ListView) findViewById(R.id.dailPlanDetailsListView);
        adapterDailyPlanDetailsLayout = new AdapterDailyPlanDetailsLayout(this, new ArrayList<DailyPlanDetailsListData.DailyPlanDetailsData>());
        dailyPlanListView.setAdapter(adapterDailyPlanDetailsLayout);
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                actionRequest();
            }
        });
    }
    public void refreshListView(List<DailyPlanDetailsListData.DailyPlanDetailsData> list){
        // Passes each successful response's objList to the adapter's notifyDataSetChanged overload
        // that takes a list.
        adapterDailyPlanDetailsLayout.notifyDataSetChanged(list);
    }
    public class RspHandler implements ActionRequestHandler.ActionResponseHandler {
        @Override
        public void onResponse(String json) {
            cancelProgressDialog();
            DailyPlanDetailsListData itemRankListData = JsonUtil.getInstance().fromJson(json, DailyPlanDetailsListData.class);
            if (itemRankListData.isSuccess()) {
                refreshListView(itemRankListData.objList);
            } else {
                mdialog.showToast(itemRankListData.getErrMsg());
            }
            // The header is completed whether or not the response succeeded; the refresh toast
            // only follows a success.
            if(pullToRefreshView != null){
                pullToRefreshView.onHeaderRefreshComplete("");
                if (itemRankListData.isSuccess())
                    mdialog.showToast("刷新成功");
            }
        }
    }
}
