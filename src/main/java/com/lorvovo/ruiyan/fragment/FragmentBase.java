/*
 * Base for lazily loaded fragments. It builds the shared helpers (application, dialog, thread
 * helper, service managers) and calls lazyLoad when the fragment becomes visible, while subclasses
 * also call lazyLoad from onCreateView. Subclasses supply doNet for the request and lazyLoad for
 * the view setup. They use the List_ codes both as doNet types and as handler message codes.
 */
package com.lorvovo.ruiyan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovo.ruiyan.BaseApplication;
import com.lorvovo.ruiyan.service.CustomerManager;
import com.lorvovo.ruiyan.service.OperationAnalysisService;
import com.lorvovo.ruiyan.util.Mdialog;
import com.lorvovo.ruiyan.util.ThreadUtil;

public abstract class FragmentBase extends Fragment {
    protected boolean isVisible;
    ThreadUtil threadUtl;
    CustomerManager custom_manager;
    public BaseApplication app;
    public Mdialog mdialog;
    /**
     * Reference screen size that subclasses pass to ViewTool.inflateLayoutPixels.
     */
    public final int width = 1080;
    public final int height = 1920;
    final int List_Init = 1;
    final int List_Update = 2; //刷新
    final int List_Pull = 3;  //拉动下一页动作
    /**
     * When false, visibility changes are ignored: isVisible stays false and lazyLoad is never
     * triggered from here.
     */
    protected boolean needLazy = true;
    OperationAnalysisService  operation_manager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void doNet(Object obj);

    protected abstract void lazyLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (BaseApplication) getActivity().getApplication();
        custom_manager =  new CustomerManager();
        operation_manager = new OperationAnalysisService();
        // Keeps a dialog already made by setUserVisibleHint, which may run before this.
        if (mdialog == null) mdialog = new Mdialog(getActivity());
        threadUtl = ThreadUtil.getIntance(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needLazy) {
            // The helpers are rebuilt on every show, and getActivity() is dereferenced, so a
            // visible hint must only arrive while the fragment is attached.
            if (getUserVisibleHint()) {
                app = (BaseApplication) getActivity().getApplication();
                mdialog = new Mdialog(getActivity());
                threadUtl = ThreadUtil.getIntance(getActivity());
                custom_manager =  new CustomerManager();
                operation_manager = new OperationAnalysisService();
                isVisible = true;
                onVisible();
            } else {
                isVisible = false;
                onInvisible();
            }
        }
    }

    protected void onVisible() {
        lazyLoad();
    }


    protected void onInvisible() {
    }

}
