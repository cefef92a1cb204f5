/*
 * Shows a pull-to-refresh list of records fetched page by page through
 * custom_manager.getRecordsInfoBirthday for the app's orgId and merchantId. lazyLoad builds the
 * views and starts the first load only once onCreateView has set isPrepared and the fragment is
 * visible. doNet runs the fetch inside threadUtl.doThread, stores the result in list_data_temp and
 * signals hd. hd then copies that result into list_data and updates the adapter. A header pull
 * reloads from index 0, and a footer pull advances the index and appends.
 */
package com.lorvovo.ruiyan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterMessageRemind;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.view.PullToRefreshView;

public class FragmentMemberBitrth extends FragmentBase implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Set only after the view is inflated, because lazyLoad returns early while it is false and so
     * never looks up views before view exists.
     */
    private boolean isPrepared;

    View view;

    AdapterMessageRemind adapter;

    ListView listview;

    /**
     * Backs the adapter: list_data.objList is replaced on a reload and extended on a page append.
     */
    ConsumerAppointmentListVO list_data = new ConsumerAppointmentListVO();

    /**
     * Filled inside the doThread callback and read by hd after the message arrives; a failed fetch
     * leaves list_data untouched.
     */
    ConsumerAppointmentListVO list_data_temp = new ConsumerAppointmentListVO();

    PullToRefreshView refershview;

    SearchKey key = new SearchKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_inventory, null);
        // Must be set before lazyLoad runs, otherwise this first call would skip init and the
        // first load.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {
        key.getDefault();
        listview = (ListView) view.findViewById(R.id.listview);
        refershview = (PullToRefreshView) view.findViewById(R.id.refreshview);
        refershview.setOnHeaderRefreshListener(this);
        refershview.setOnFooterRefreshListener(this);
        // The adapter starts on list_data's current list, which stays empty until the first
        // successful fetch.
        adapter = new AdapterMessageRemind(getActivity(), list_data.objList);
        listview.setAdapter(adapter);

        refershview.setTv_fail("暂时没有数据哦");
    }

    @Override
    public void doNet(Object obj) {
        // Load type: 1 is the first load, 2 is a header reload and 3 is a footer append; only type
        // 1 shows the loading dialog.
        final int type = (Integer) obj;
        if (type == 1) {
            mdialog.showLoading("拼命加载中..");
        }
        threadUtl.doThread(new DlgInterface() {

            @Override
            public void sure(Object obj) {
                list_data_temp = custom_manager.getRecordsInfoBirthday(app.orgId, app.merchantId,
                        key.pageIndex, key.pageSize);
                if (list_data_temp.isSuccess()) {
                    // Type 3 asks hd to append (message 2), and types 1 and 2 ask it to replace
                    // (message 1); after one footer pull, for example, pageIndex is 10 and that
                    // page's rows go below the ones already shown.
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
                // Takes over list_data_temp's list object itself, so a following append adds to
                // that same list.
                list_data.objList = list_data_temp.objList;
                adapter.update(list_data.objList);
                refershview.showErrorPage();
                mdialog.dismissLoading();
            } else if (msg.what == 2) {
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
        // Back to the first index, so the type 2 load replaces the list instead of appending.
        key.pageIndex = 0;
        // The fetch starts 500 ms later, and the header is marked complete straight after doNet
        // returns, not when the data arrives.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(2);
                view.onHeaderRefreshComplete("");
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Moves the index by 10 per pull (0, 10, 20 and so on); doNet(3) then appends whatever
        // that index returns.
        key.pageIndex += 10;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(3);
                view.onFooterRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold; each time they do, init rebuilds the adapter and listeners and a
        // type 1 load with the dialog follows.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            init();

            doNet(1);
        }
    }
}
