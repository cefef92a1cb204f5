/*
 * Lists consumers who are due for a return visit, paged with pull-to-refresh at both ends.
 * lazyLoad runs init and the first load once the view is inflated and the fragment is visible.
 * doNet fetches in the background into list_data_temp and posts a code to hd, which replaces the
 * list on code 1 or appends on code 2. A header pull resets pageIndex to 0, and a footer pull
 * moves it forward by 10.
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

/**
 * 定时回访提醒
 */
public class FragmentInvest extends FragmentBase implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
	View view;
	// 数据区
	ListView listview;
	PullToRefreshView refershview;
	ConsumerAppointmentListVO list_data = new ConsumerAppointmentListVO();
	/**
	 * Filled by each fetch and read by hd only after its code is posted.
	 */
	ConsumerAppointmentListVO list_data_temp = new ConsumerAppointmentListVO();
	SearchKey key = new SearchKey();
	AdapterMessageRemind adapter;
	private boolean isPrepared;
	Handler hd = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				list_data.objList = list_data_temp.objList;
				adapter.update(list_data.objList);
				refershview.showErrorPage();
				mdialog.dismissLoading();
			}
			else if (msg.what == 2)
			{
				list_data.objList
						.addAll(list_data_temp.objList);
				adapter.update(list_data.objList);
				refershview.showErrorPage();
				mdialog.dismissLoading();
			}
			else if (msg.what == 3)
			{
				adapter.notifyDataSetChanged();
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Reuses the inventory layout, which supplies the listview and refreshview ids that init
		// looks up.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_fragment_inventory, null);
        // Set before lazyLoad so init has a view; the visibility check is still required.
        isPrepared = true;
        lazyLoad();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	
	}
	private void init()
	{
		initKey();
		// 数据区
		listview = (ListView) view.findViewById(R.id.listview);
		refershview = (PullToRefreshView) view
				.findViewById(R.id.refreshview);
		refershview.setOnHeaderRefreshListener(this);
		refershview.setOnFooterRefreshListener(this);
		adapter = new AdapterMessageRemind(getActivity(),list_data.objList);
		listview.setAdapter(adapter);
		refershview.setTv_fail("\u6682\u65f6\u6ca1\u6709\u6570\u636e\u54e6");
	}

	private void initKey()
	{
		key.getDefault();
	}

	public void doNet(Object obj)
	{
		// type 1 shows the loading dialog, 2 refreshes silently, and 3 makes hd append the page.
		final int type=(Integer) obj;
		if(type==1)//默认为第一个刷新情况则加载
			mdialog.showLoading("\u62fc\u547d\u52a0\u8f7d\u4e2d..");
		threadUtl.doThread(new DlgInterface()
		{
			@Override
			public void sure(Object obj)
			{
				// This query passes only org, merchant and paging; no user id is sent.
				list_data_temp = custom_manager.getToBeReturnVisitConsumerList( app.orgId, app.merchantId, key.pageIndex, key.pageSize);
				if(list_data_temp.isSuccess()){
					if(type==3)
						hd.sendEmptyMessage(2);
					else
						hd.sendEmptyMessage(1);
				}else{
					// Failure only shows a toast; no code is posted, so the current rows stay.
					mdialog.showToastHandler(list_data_temp.getErrMsg());
				}
				mdialog.dismissLoading();
			}
			
			@Override
			public void cancle(Object obj)
			{
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}
	
	// 刷新
	@Override
	public void onHeaderRefresh(final PullToRefreshView view)
	{
		// Back to the first page; the delayed doNet(2) then replaces the list.
		key.pageIndex=0;
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				doNet(2);
				view.onHeaderRefreshComplete("");
			}
		}, 500);
		
	}
	// 动加载更多
	@Override
	public void onFooterRefresh(final PullToRefreshView view)
	{
		// Each load-more moves the index by 10, for example from 0 to 10, and doNet(3) appends the
		// result.
		key.pageIndex+=10;
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				doNet(3);
				view.onFooterRefreshComplete();
			}
		}, 500);
		
	}

	@Override
	protected void lazyLoad() {
		if(isPrepared && isVisible){
			init();
			doNet(1);
        }
	}
}
