/*
 * Shows the consumer appointment list for the current org and merchant in a pull-to-refresh
 * ListView. lazyLoad waits until the view exists and the page is visible, then init wires up the
 * list and doNet fetches a page through threadUtl. The worker posts the result to hd, which
 * replaces or appends list_data.objList and refreshes the adapter. key.pageIndex is shared state:
 * a pull-down resets it to 0 and a pull-up advances it by 10.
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
import com.lorvovo.ruiyan.adapter.AdapterMessageTicket;
import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.consumer.entiy.ConsumerAppointmentListVO;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.view.PullToRefreshView;

public class FragmentAppointment extends FragmentBase implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    View view;
    AdapterMessageTicket adapter;
    PullToRefreshView refershview;
    ConsumerAppointmentListVO list_data = new ConsumerAppointmentListVO();
    SearchKey key= new SearchKey();
    ListView listview;
    private boolean isPrepared;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the inventory layout, whose listview and refreshview ids init looks up.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_inventory, null);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. List_Init replaces the shown
     * list with the response's list, and List_Update appends it for paging.
     */
    Handler hd = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == List_Init) {
                list_data.objList = ((ConsumerAppointmentListVO) msg.obj).objList;
                adapter.update(list_data.objList);
                refershview.showErrorPage();
                mdialog.dismissLoading();
            } else if (msg.what == List_Update) {
                list_data.objList.addAll(((ConsumerAppointmentListVO) msg.obj).objList);
                adapter.update(list_data.objList);
                refershview.showErrorPage();
                mdialog.dismissLoading();

            }else if(msg.what==List_Pull){
                adapter.notifyDataSetChanged();
            }
        }
    };
    private void init() {
        key.getDefault();
        listview =(ListView) view.findViewById(R.id.listview);
        refershview =(PullToRefreshView)view.findViewById(R.id.refreshview);
        refershview.setOnHeaderRefreshListener(this);
        refershview.setOnFooterRefreshListener(this);
        adapter=new AdapterMessageTicket(getActivity(),list_data.objList);
        listview.setAdapter(adapter);
        refershview.setTv_fail("暂时没有数据哦");
    }

    @Override
    public void doNet(Object obj) {
        final int type= (int) obj;
        if(type==List_Init) {
            mdialog.showLoading(Constant.Common_Remind);
        }
        threadUtl.doThread(new DlgInterface() {

            @Override
            public void sure(Object obj) {
                ConsumerAppointmentListVO list_data_temp = custom_manager.getConsumerAppointmentList(app.orgId,app.merchantId,key.pageIndex,key.pageSize);
                if (list_data_temp.isSuccess()) {
                    // A pull-down calls doNet(List_Update), which is not List_Pull, so its result
                    // comes back as List_Init and replaces the list instead of appending to it.
                    if(type==List_Pull)
                    hd.obtainMessage(List_Update, list_data_temp).sendToTarget();
                    else hd.obtainMessage(List_Init, list_data_temp).sendToTarget();
                }else {
                    if(type==List_Pull)
                    key.pageIndex -= 10;// the failed page is asked for again on the next pull-up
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

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Back to the first page; for example, after two pull-ups pageIndex is 20 and becomes 0
        // here.
        key.pageIndex =0;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header is closed right after doNet returns, whether or not the request later
                // succeeds.
                doNet(List_Update);
                view.onHeaderRefreshComplete("");
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The offset steps by 10 per pull-up (0, 10, 20); a failed pull-up takes the 10 off again
        // in doNet.
        key.pageIndex=key.pageIndex+10;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                doNet(List_Pull);
                view.onFooterRefreshComplete();
            }
        }, 500);
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed because onCreateView and setUserVisibleHint can come in either
        // order, and whichever comes last does the load. isVisible is only set after
        // setUserVisibleHint has created mdialog and threadUtl, so doNet can use them even before
        // onActivityCreated.
        if(!isPrepared  || !isVisible){
            return;
        }
        init();
        doNet(List_Init);
    }
}
