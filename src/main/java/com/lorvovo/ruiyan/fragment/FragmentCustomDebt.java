/*
 * Shows the customer liabilities list with its grand total, loaded page by page through
 * pull-to-refresh. The worker thread stores each response in the shared field list_data_temp and
 * sends hd only an empty message code. hd then reads that field on the UI thread to replace or
 * extend list_data.objList and to show totalSum. As in the other fragments, lazyLoad runs init and
 * the first doNet once the view exists and the page is visible.
 */
package com.lorvovo.ruiyan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterCustomDebt;
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentCustomDebt extends FragmentBase implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    View view;
    AdapterCustomDebt adapter;
    PullToRefreshView refershview;
    CustomerAnalysis list_data = new CustomerAnalysis();
    /**
     * Written by the worker in doNet and read by hd; the messages carry no payload, so this field
     * is the only hand-off between them.
     */
    CustomerAnalysis list_data_temp = new CustomerAnalysis();
    SearchKey key = new SearchKey();
    ListView listview;
    private boolean isPrepared;
    LinearLayout main_ll;
    TextView tv_debtall;
    TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = (ViewGroup) ViewTool.inflateLayoutPixels(getActivity(),
                R.layout.layout_fragment_customerdebt, width, height);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    Handler hd = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == List_Init) {
                list_data.objList = list_data_temp.objList;
                adapter.update(list_data.objList);
                // totalSum is turned into text by string concatenation. Only List_Init writes it,
                // and a pull-down also arrives as List_Init, so a refresh updates the total too.
                tv_debtall.setText(list_data_temp.totalSum + "");
            } else if (msg.what == List_Update) {
                // Appends the next page onto the list the adapter already holds.
                list_data.objList.addAll(list_data_temp.objList);
                adapter.update(list_data.objList);
            } else if (msg.what == List_Pull) {
                adapter.notifyDataSetChanged();
            } else {
            }
        }
    };

    private void init() {
        key.getDefault();
        main_ll = (LinearLayout) view.findViewById(R.id.mainLl);
        View viewlist = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_refreshlistview, null);
        refershview = (PullToRefreshView) viewlist
                .findViewById(R.id.refreshview);
        refershview.setOnHeaderRefreshListener(this);
        refershview.setOnFooterRefreshListener(this);
        listview = (ListView) viewlist.findViewById(R.id.listview);
        // Clearing mainLl first stops a repeated lazyLoad from stacking a second list under the
        // first.
        main_ll.removeAllViews();
        main_ll.addView(viewlist);
        tv_title = (TextView) view.findViewById(R.id.title_debt);
        tv_title.setText("负债合计");
        tv_debtall = (TextView) view.findViewById(R.id.tv_debtall);
        adapter = new AdapterCustomDebt(getActivity(), list_data.objList);
        listview.setAdapter(adapter);
    }

    @Override
    public void doNet(Object obj) {
        // Only the first load shows the loading dialog; refreshes rely on the pull view's own
        // header and footer.
        final int type = (int) obj;
        if (type == List_Init) {
            mdialog.showLoading(Constant.Common_Remind);
        }
        threadUtl.doThread(new DlgInterface() {

            @Override
            public void sure(Object obj) {
                list_data_temp = operation_manager.getLiabilities(
                        app.orgId, app.merchantId, app.user.userId,
                        key.pageIndex, key.pageSize);
                if (list_data_temp.isSuccess()) {
                    if (type == List_Pull)
                        hd.sendEmptyMessage(List_Update);
                    else
                        hd.sendEmptyMessage(List_Init);
                } else {
                    // Code 4 matches no branch in hd, so a failed response changes nothing on
                    // screen and shows no message.
                    hd.sendEmptyMessage(4);
                }
                mdialog.dismissLoading();
            }

            @Override
            public void cancle(Object obj) {
                mdialog.showToast((String) obj);
                mdialog.dismissLoading();

            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
        doNet(List_Init);
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Re-applies the key's defaults, as init does, before reloading from the top.
        key.getDefault();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(List_Update);
                // hh is SimpleDateFormat's 12-hour field, so a refresh at 14:05:09 shows the time
                // as 02:05:09.
                view.onHeaderRefreshComplete("更新于"
                        + new SimpleDateFormat("MM-dd hh:mm:ss")
                        .format(new Date()));
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Each pull-up moves the offset on by 10 (for example 0, 10, 20), and the result is
        // appended through List_Update.
        key.pageIndex = key.pageIndex + 10;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(List_Pull);
                view.onFooterRefreshComplete();
            }
        }, 500);
    }
}
