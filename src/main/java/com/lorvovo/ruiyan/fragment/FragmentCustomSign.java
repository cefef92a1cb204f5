/*
 * Shows one set of customer statistics as ten numbers in fixed text views. lazyLoad waits for both
 * a created view and visibility, then init looks up the views and doNet fetches the statistics
 * through threadUtl. The worker stores the result in res and sends message 1, after which hd fills
 * the views from the first list entry.
 */
package com.lorvovo.ruiyan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;

public class FragmentCustomSign extends FragmentBase {
    TextView card_number,newcustomer_number,total_number,active_number,often_number,
            lost_number,haslost_number,average_number,raiserate,lostrate;
    /**
     * Set on the worker thread in doNet and read by hd after message 1.
     */
    CustomerAnalysis res;
    View view;
    SearchKey key= new SearchKey();
    private boolean isPrepared;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) ViewTool.inflateLayoutPixels(getActivity(),R.layout.layout_fragment_customersigned, width, height);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    Handler hd = new Handler() {

        public void handleMessage(Message msg) {
            // Message 1 is what doNet sends on success; an empty objList leaves the views
            // unchanged.
            if (msg.what == 1) {
                if(res.objList.size()>0)
                    setInfo();
            }
        }
    };
    private void init() {
        key.getDefault();
       // Runs on each lazyLoad, so these ids must exist in layout_fragment_customersigned, which
       // onCreateView inflates.
       card_number= (TextView)view.findViewById(R.id.card_number);
        newcustomer_number= (TextView)view.findViewById(R.id.newcustomer_number);
        total_number= (TextView)view.findViewById(R.id.total_number);
        active_number= (TextView)view.findViewById(R.id.active_number);
        often_number= (TextView)view.findViewById(R.id.often_number);
        lost_number= (TextView)view.findViewById(R.id.lost_number);
        haslost_number= (TextView)view.findViewById(R.id.haslost_number);
        average_number= (TextView)view.findViewById(R.id.average_number);
        raiserate= (TextView)view.findViewById(R.id.raiserate);
        lostrate= (TextView)view.findViewById(R.id.lostrate);
    }
    /**
     * Copies count1 through count10 of the first list entry into the ten views in order, from
     * card_number to lostrate; each count is passed straight to setText.
     */
    public void setInfo(){

       card_number.setText(res.objList.get(0).count1);
        newcustomer_number.setText(res.objList.get(0).count2);
        total_number.setText(res.objList.get(0).count3);
        active_number.setText(res.objList.get(0).count4);
        often_number.setText(res.objList.get(0).count5);
       lost_number.setText(res.objList.get(0).count6);
        haslost_number.setText(res.objList.get(0).count7);
        average_number.setText(res.objList.get(0).count8);
       raiserate.setText(res.objList.get(0).count9);
        lostrate.setText(res.objList.get(0).count10);
    }
    @Override
    public void doNet(Object obj) {
        // Every call shows the loading dialog, whatever obj holds; the type argument is not read.
        mdialog.showLoading(Constant.Common_Remind);
        threadUtl.doThread(new DlgInterface() {

            @Override
            public void sure(Object obj) {
                // Passes the paging values from key, set by key.getDefault() in init, although
                // only the first entry is displayed.
                res =  operation_manager.getCustomerStatistics(app.orgId,app.merchantId,app.user.userId,key.pageIndex,key.pageSize);
                if (res.isSuccess()) {
                        hd.sendEmptyMessage(1);
                }else {
                    mdialog.showToastHandler(res.getErrMsg());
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
       if(!isPrepared  || !isVisible){
           return;
       }
        init();
            doNet(1);
    }
}
