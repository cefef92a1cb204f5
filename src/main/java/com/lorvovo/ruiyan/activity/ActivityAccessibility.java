/*
 * Shows a list of permission application items fetched from a servlet action, on the first load
 * and again on each pull-to-refresh. onCreate builds the layout, wires the list, adapter and
 * refresh header in init, then shows a progress dialog. onCreateServlet sends the first request
 * with no refresh view. Each response parses the JSON, hands the items to the adapter and closes
 * the dialog.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterAccessibilityLayout;
import com.lorvovo.ruiyan.calendar.entiy.PermissionApplicationItem;
import com.lorvovo.ruiyan.calendar.entiy.PermissionApplicationListVO;
import com.lorvovo.ruiyan.util.JsonUtil;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.techown.androidservlet.upload.ActionRequestHandler;

import java.util.List;

/**
 * 通讯录页面
 *
 */
public class ActivityAccessibility extends ActivityBase {


    /**
     * 联系人信息列表
     */
    ListView accessibilityListView;
    /**
     * 联系人信息适配器
     */
    AdapterAccessibilityLayout adapterAccessibilityLayout;
    /**
     * 下拉刷新头部
     */
    PullToRefreshView pullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated to the width and height held by the base class, before init looks
        // up views in it.
        ViewGroup viewGroup = (ViewGroup) ViewTool.inflateLayoutPixels(this, R.layout.layout_accessibility,width,height);
        setContentView(viewGroup);
        init();
        showProgressDialog("加载中...");
    }

    @Override
    public void onCreateServlet() {
        actionRequest(null);
    }

    /**
     * 功能描述：请求网络获取联系人信息
     *
     * @param pullToRefreshView
     */
    public void actionRequest(final PullToRefreshView pullToRefreshView) {
        // The request names the action and sends a fixed parameter; the same callback serves both
        // the first load and refreshes.
        actionRequestHandler.doRequest("servlet:PermissionApplicationListAction", "111", new ActionRequestHandler.ActionResponseHandler() {
            @Override
            public void onResponse(String response) {
                // List data is only handed on when errCode is 0.
                PermissionApplicationListVO permissionApplicationListVO = JsonUtil.getInstance().fromJson(response, PermissionApplicationListVO.class);
                if (permissionApplicationListVO.getErrCode() == 0) {
                    refreshListView(permissionApplicationListVO.getApplications());
                }
                // A null view means the first load from onCreateServlet, so the toast shows only
                // for a pull-to-refresh: the success, or the failure's message.
                if (pullToRefreshView != null) {
                    pullToRefreshView.onHeaderRefreshComplete("");
                    mdialog.showToast(permissionApplicationListVO.getErrCode() == 0 ? "刷新成功" : permissionApplicationListVO.getErrMsg());
                }
                // The progress dialog is cancelled on every response, whether or not the error
                // code is 0.
                cancelProgressDialog();
            }
        });
    }

    /**
     * 功能描述：填充listView中的数据
     */
    public void refreshListView(List<PermissionApplicationItem> applications) {
        // The new items go to the adapter through its notifyDataSetChanged overload that takes the
        // list.
        adapterAccessibilityLayout.notifyDataSetChanged(applications);
    }

    /**
     * 功能描述：初始化
     */
    public void init() {
        accessibilityListView = (ListView) findViewById(R.id.accessibilityListView);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        // The adapter starts with no data; rows appear once the first response is handed over.
        adapterAccessibilityLayout = new AdapterAccessibilityLayout(this, null);
        accessibilityListView.setAdapter(adapterAccessibilityLayout);

        // Pulling the header runs the same request with the header view, so the header's
        // completion and the toast are handled in the response.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                actionRequest(view);
            }
        });
    }

    @Override
    public void onGoBackClick(View view) {
        finish();
        overridePendingTransition(R.anim.rightin,R.anim.rightout);
    }

}
