/*
 * Shows a pull-to-refresh list of purchasing statistics fetched page by page from
 * operation_manager.purchasingStatisticsByPage, filtered by searchtype. The views are built in
 * init and the first load starts from onActivityCreated, not on visibility. This needs
 * onCreateView to have inflated view first. doNet fetches into list_data_temp and signals hd,
 * which replaces or extends list_data. The fragment is also its own dialog callback: sure switches
 * searchtype and reloads.
 */
package com.lorvovo.ruiyan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterInventorySupply;
import com.lorvovo.ruiyan.analysis.Supply;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentSupply extends FragmentBase implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, DlgInterface {

    View view;

    /**
     * Passed unchanged to every fetch; stays null after the no-argument constructor until sure
     * sets it.
     */
    String searchtype;

    AdapterInventorySupply adapter;

    ListView listView;

    Supply list_data = new Supply();

    /**
     * Written inside the doThread callback and read by hd after the message; a failed fetch leaves
     * list_data as it was.
     */
    Supply list_data_temp = new Supply();

    PullToRefreshView refershview;

    SearchKey key = new SearchKey();

    /** Android rebuilds a restored fragment through this one; its screen then puts a new one in its place. */
    public FragmentSupply() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSupply(String searchtype) {
        this.searchtype = searchtype;
    }

    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_inventory, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already inflated when init looks up the list and
        // refresh views.
        init();
        doNet(1);
    }

    private void init() {
        key.getDefault();
        listView = (ListView) view.findViewById(R.id.listview);
        refershview = (PullToRefreshView) view.findViewById(R.id.refreshview);
        refershview.setOnHeaderRefreshListener(this);
        refershview.setOnFooterRefreshListener(this);
        refershview.setTv_fail("暂时没有数据哦");
        adapter = new AdapterInventorySupply(getActivity(), list_data.objList);
        listView.setAdapter(adapter);
    }

    @Override
    public void doNet(Object obj) {
        // 1 loads with the dialog (first load and search change), 2 is a header reload and 3 is a
        // footer append; a non-Integer argument fails this cast.
        final int type = (Integer) obj;
        if (type == 1) {
            mdialog.showLoading("拼命加载中..");
        }
        threadUtl.doThread(new DlgInterface() {

            @Override
            public void sure(Object obj) {
                // Uses the current searchtype and paging key; on failure the error text goes to a
                // toast and the shown rows stay as they were.
                list_data_temp = operation_manager.purchasingStatisticsByPage(app.orgId, app.merchantId,
                        searchtype, key.pageIndex, key.pageSize);
                if (list_data_temp.isSuccess()) {
                    // Type 3 appends via message 2; every other type replaces via message 1.
                    if (type == 3) {
                        hd.sendEmptyMessage(2);
                    } else {

                        hd.sendEmptyMessage(1);
                    }
                } else {
                    mdialog.showToastHandler(list_data_temp.getErrMsg());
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

    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Reuses list_data_temp's list object, so a later append grows that same list.
                list_data.objList = list_data_temp.objList;
                adapter.update(list_data.objList);
                refershview.showErrorPage();
                mdialog.dismissLoading();
            } else if (msg.what == 2) {
                // Adds the newly fetched page after the rows already shown; for example, 10 shown
                // plus 10 fetched gives the adapter 20.
                list_data.objList.addAll(list_data_temp.objList);
                adapter.update(list_data.objList);
                refershview.showErrorPage();
                mdialog.dismissLoading();
            } else if (msg.what == 3) {
                adapter.notifyDataSetChanged();
            }
        }

        ;
    };

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Restores the key's defaults, the same state init starts from, before the replacing
        // reload.
        key.getDefault();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(2);
                // The pattern hh gives a 12-hour hour with no AM/PM marker, so a refresh at
                // 14:05:09 shows the hour as 02.
                view.onHeaderRefreshComplete("更新于" + new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date()));
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Advances by 10 per pull (0, 10, 20); each pull's page is appended by doNet(3).
        key.pageIndex += 10;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(3);
                view.onFooterRefreshComplete();
            }
        }, 500);
    }

    /**
     * Left empty, since loading here is driven by onActivityCreated and by sure, not by
     * visibility.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void sure(Object obj) {
        // Dialog confirm: takes the chosen search type and reloads from the first page with a
        // loading dialog.
        searchtype = (String) obj;
        key.getDefault();
        doNet(1);
    }

    @Override
    public void cancle(Object obj) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needLazy is cleared before the base call, so whatever the base class does with it during
        // that call already sees false.
        needLazy = false;
        super.setUserVisibleHint(isVisibleToUser);
    }
}
