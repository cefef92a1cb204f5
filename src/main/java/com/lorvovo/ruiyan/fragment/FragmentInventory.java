/*
 * Lists brand inventory filtered by searchtype, paged with pull-to-refresh at both ends. Unlike
 * the lazy fragments, it loads as soon as the activity is created: lazyLoad is empty and
 * setUserVisibleHint clears needLazy. The fragment is also a DlgInterface, so whoever holds it can
 * pass it as a callback, and sure then takes a new search type and reloads from the first page.
 * Fetched pages go through list_data_temp to hd, which replaces the list on code 1 or appends on
 * code 2.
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

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.adapter.AdapterInventory;
import com.lorvovo.ruiyan.analysis.Inventory;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 品牌库存
 */
public class FragmentInventory extends FragmentBase implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,DlgInterface
{
	View view;
	// 数据区
	ListView listView;
	PullToRefreshView refershview;
	LinearLayout main_ll;
	Inventory list_data = new Inventory();
	/**
	 * Filled by each fetch and read by hd once the matching code arrives.
	 */
	Inventory list_data_temp = new Inventory();
	SearchKey key = new SearchKey();
	AdapterInventory adapter;
	/**
	 * Stays null when the no-argument constructor is used, until sure sets it.
	 */
	String searchtype;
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
	/** Android rebuilds a restored fragment through this one; its screen then puts a new one in its place. */
	public FragmentInventory()
	{
	}
	/**
	 * searchtype is only set when the code creates the fragment itself. It is used by every fetch.
	 */
	public FragmentInventory(String searchtype) 
	{
		this.searchtype=searchtype;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The base call's result is discarded; this layout is inflated here instead.
		super.onCreateView(inflater, container, savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_fragment_inventory, null);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before doNet, because hd uses the adapter and refershview that init
		// creates.
		init();
		doNet(1);
	}
	//listview的初始化
	private void init()
	{
		key.getDefault();
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setDivider(null);
		refershview = (PullToRefreshView) view
				.findViewById(R.id.refreshview);
		refershview.setOnHeaderRefreshListener(this);
		refershview.setOnFooterRefreshListener(this);
		refershview.setTv_fail("\u6682\u65f6\u6ca1\u6709\u6570\u636e\u54e6");
		adapter = new AdapterInventory(getActivity(),list_data.objList);
		listView.setAdapter(adapter);
	}
	//请求数据
	public void doNet(Object obj)
	{
		final int type=(Integer) obj;
		if(type==1)
			mdialog.showLoading("\u62fc\u547d\u52a0\u8f7d\u4e2d..");
		threadUtl.doThread(new DlgInterface()
		{
			
			@Override
			public void sure(Object obj)
			{
				list_data_temp=operation_manager.brandInventoryByPage(app.orgId, "", searchtype, key.pageIndex, key.pageSize);
				if(list_data_temp.isSuccess())
				{
					if(type==3)
						hd.sendEmptyMessage(2);
					else
						hd.sendEmptyMessage(1);
				}
				else
				{
					// On failure only the error toast appears; no code is posted, so the list
					// keeps its old rows.
					mdialog.showToastHandler(list_data_temp
							.getErrMsg());;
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
		// Resets the key so the delayed doNet(2) fetches from the start without the dialog.
		key.getDefault();
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				doNet(2);
				view.onHeaderRefreshComplete("\u66f4\u65b0\u4e8e"
						+ new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date()));
			}
		}, 500);

	}
	// 动加载更多
	@Override
	public void onFooterRefresh(final PullToRefreshView view)
	{
		// Moves the index by 10 per pull, from 0 to 10 to 20, and then doNet(3) appends the page.
		key.pageIndex += 10;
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
	/**
	 * Empty because loading starts in onActivityCreated, not on visibility.
	 */
	@Override
	protected void lazyLoad()
	{
	}
	@Override
	public void sure(Object obj)
	{
		// Changing the search type reloads from the first page with the dialog shown.
		searchtype=(String) obj;
		key.getDefault();
		doNet(1);
	}
	/**
	 * Cancelling a search-type choice leaves the current list and type unchanged.
	 */
	@Override
	public void cancle(Object obj)
	{
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Cleared before super runs, so the base class handling sees needLazy as false.
		needLazy=false;
		super.setUserVisibleHint(isVisibleToUser);
	}
}
