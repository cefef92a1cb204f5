/*
 * Shows the customers' debt: a total at the top and a paged list below, both refreshed by
 * pull-to-refresh at either end. As with the other fragments, lazyLoad builds the widgets once the
 * view exists and the fragment is visible, then doNet fetches a page in the background and posts a
 * code to hd. Code 1 replaces the list and writes totalSum into tv_debtall. Code 2, produced by a
 * footer load, appends the page and leaves the total alone. The header resets key via getDefault,
 * and the footer moves pageIndex forward by 10 before it fetches.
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
import com.lorvovo.ruiyan.adapter.AdapterDebt;
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;

//欠款合计的funragment
public class FragmentDebt extends FragmentBase implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
	View view;
	// 数据区
	TextView tv_title, tv_debtall;// 标题的顾客拖欠字样的textview和总共欠款的textview
	ListView listview;// refreshview里面放的listview
	PullToRefreshView refershview;// 刷新控件
	CustomerAnalysis list_data = new CustomerAnalysis();
	/**
	 * Receives each fetch; hd reads it only after the background call posts its code.
	 */
	CustomerAnalysis list_data_temp = new CustomerAnalysis();
	SearchKey key = new SearchKey();// 查询条件
	AdapterDebt adapter;
	private boolean isPrepared;
	LinearLayout main_ll;// 主控区域
	Handler hd = new Handler()//处理加载的数据格式
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				list_data.objList = list_data_temp.objList;
				adapter.update(list_data.objList);
				// The total is written only on a full load; appended pages do not change it.
				tv_debtall.setText(list_data_temp.totalSum+"");
			}
			else if (msg.what == 2)
			{
				list_data.objList
						.addAll(list_data_temp.objList);
				adapter.update(list_data.objList);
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
		view = (ViewGroup) ViewTool.inflateLayoutPixels(getActivity(),
				R.layout.layout_fragment_customerdebt,
				width, height);
        // Must be true before lazyLoad so init has a view to search.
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
		key.getDefault();
		// 数据区
		main_ll = (LinearLayout) view.findViewById(R.id.mainLl);
		// The refresh list is inflated separately and replaces whatever main_ll held.
		View viewlist = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_refreshlistview, null);
		refershview = (PullToRefreshView) viewlist
				.findViewById(R.id.refreshview);
		refershview.setOnHeaderRefreshListener(this);
		refershview.setOnFooterRefreshListener(this);
		listview = (ListView) viewlist.findViewById(R.id.listview);
		main_ll.removeAllViews();
		main_ll.addView(viewlist);
		tv_title = (TextView) view.findViewById(R.id.title_debt);
		tv_title.setText("\u6b20\u6b3e\u5408\u8ba1");
		tv_debtall=(TextView) view.findViewById(R.id.tv_debtall);
		// The adapter shares list_data's list until update swaps in the fetched one.
		adapter = new AdapterDebt(getActivity(), list_data.objList);
		listview.setAdapter(adapter);
	}
	/**
	 * type 1 shows the loading dialog, 2 is a silent refresh, and 3 makes hd append rather than
	 * replace.
	 */
	public void doNet(Object obj){
		final int type=(Integer) obj;//类型
		if(type==1)//默认为第一个刷新情况则加载
			mdialog.showLoading("\u62fc\u547d\u52a0\u8f7d\u4e2d..");
		threadUtl.doThread(new DlgInterface()
		{
			@Override
			public void sure(Object obj)
			{
				list_data_temp = operation_manager.debtStatisticsByPage(app.orgId,
						app.merchantId,app.user.userId,
						key.pageIndex,key.pageSize);
				if (list_data_temp.isSuccess())
				{
					if(type==3)//第三种类型为再添加的情况
						hd.sendEmptyMessage(2);
					else
						hd.sendEmptyMessage(1);
				}
				else//请求失败
				{
					// hd has no branch for code 4, so a failed request leaves the list and the
					// total as they were.
					hd.sendEmptyMessage(4);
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
	@Override
	protected void lazyLoad()
	{
		if(isPrepared && isVisible){
			init();
			doNet(1);
        }
    }
	@Override
	public void onHeaderRefresh(final PullToRefreshView view)
	{
		// Resets the query key, which the next fetch uses, before the delayed refresh.
		key.getDefault();
		view.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				doNet(2);
				// The label adds a time of the form MM-dd hh:mm:ss; hh is the 12-hour hour.
				view.onHeaderRefreshComplete("\u66f4\u65b0\u4e8e"+new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date()));
			}
		}, 500);
	}
	@Override
	public void onFooterRefresh(final PullToRefreshView view)
	{
		// Each load-more moves the index by 10, so successive footer pulls request 10, 20, 30 and
		// so on.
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
}
