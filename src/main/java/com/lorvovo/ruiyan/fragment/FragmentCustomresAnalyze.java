/*
 * Shows where customers came from: a row of ViewRectLayout views, one per source, each given its
 * entry and the overall total, above a pull-to-refresh list of source, count and income. Loading
 * is lazy: onCreateView marks the view ready and calls lazyLoad, which builds the widgets and
 * starts doNet only when isVisible is also true. doNet fetches a page inside threadUtl.doThread
 * into list_data_temp and posts a result code to hd. hd then updates list_data and the adapter
 * from list_data_temp, and a full load also stores the new total and rebuilds the rects.
 */
package com.lorvovo.ruiyan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.activity.ActivityBase;
import com.lorvovo.ruiyan.analysis.CustomerAnalysis;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.ViewRectLayout;

import java.util.List;

public class FragmentCustomresAnalyze extends FragmentBase implements PullToRefreshView.OnHeaderRefreshListener
{
	View view;
	LinearLayout ll_main;
	/**
	 * Holds one view per entry of list_data.objList; initRect rebuilds it from scratch on each
	 * full load.
	 */
	ViewRectLayout[] layout;
	/**
	 * Sum from the latest full load, passed to every rect together with its entry.
	 */
	double total;
    private boolean isPrepared;
    LinearLayout ll_list;
	PullToRefreshView refreshview;
	ListView listview;
	/**
	 * list_data is what the adapter shows; list_data_temp receives each fetch and is read by hd
	 * only after the fetch posts its code.
	 */
	CustomerAnalysis list_data=new CustomerAnalysis();
	CustomerAnalysis list_data_temp=new CustomerAnalysis();
	AdapterTargetCustomResList adapter;
	SearchKey key=new SearchKey();
	/**
	 * Codes: 1 replaces the list with the fetched page and redraws the rects, 2 appends the page,
	 * 3 only redraws the list.
	 */
	Handler hd=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what==1)
			{
				// Takes the fetched list by reference, so the adapter and initRect both see the
				// new page.
				list_data.objList=list_data_temp.objList;
				adapter.update(list_data.objList);
				mdialog.dismissLoading();
				// total must be set before initRect, because every rect is built with it.
				total=list_data_temp.totalSum;
				initRect();
			}
			else if(msg.what==2)
			{
				// Append path for a load-more (doNet type 3); the rects and total stay as they
				// were.
				list_data.objList.addAll(list_data_temp.objList);
				adapter.update(list_data.objList);
				mdialog.dismissLoading();
			}
			else if(msg.what==3)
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
				R.layout.layout_fragment_customres_analyze,
				width, height);
        // isPrepared must be true before lazyLoad, because init looks up widgets in view.
        isPrepared = true;
        lazyLoad();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser)
	{
        super.setUserVisibleHint(isVisibleToUser);
    }
	/**
	 * Clears ll_main and adds one rect per entry, each 80 wide with a 28 left and 30 bottom
	 * margin, then scales the container with ViewTool.initPixels. Three entries give three rects;
	 * an empty list leaves the row empty.
	 */
	public void initRect()
	{
		ll_main.removeAllViews();
		layout=new ViewRectLayout[list_data.objList.size()];
		for (int i = 0; i < list_data.objList.size(); i++)
		{
			layout[i]=new ViewRectLayout(
					getActivity(), list_data.objList.get(i),
					total);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					80, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(28, 0, 0, 30);
			layout[i].setLayoutParams(lp);
			ll_main.addView(layout[i]);
		}
		ViewTool.initPixels(ll_main, width, height);
	}

	private void init()
	{
		key.getDefault();
		// Set after getDefault so that call cannot overwrite the page size of 20.
		key.pageSize=20;
		ll_main=(LinearLayout) view.findViewById(R.id.main_ll);
		
		//列表
		ll_list=(LinearLayout) view.findViewById(R.id.ll_list);
		// The refresh list is inflated on its own and put in ll_list in place of the last one, so
		// its listener and adapter must be set here before it is shown.
		View viewlist=LayoutInflater.from(getActivity()).inflate(R.layout.layout_refreshlistview,null);
		refreshview=(PullToRefreshView) viewlist.findViewById(R.id.refreshview);
		refreshview.setFoot(false);
		// Only a header listener is registered, so the only gesture this list handles is
		// pull-to-refresh from the top.
		refreshview.setOnHeaderRefreshListener(this);
		listview=(ListView) viewlist.findViewById(R.id.listview);
		// The adapter starts on list_data's own list; update later swaps in a new reference.
		adapter=new AdapterTargetCustomResList(getActivity(), list_data.objList);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		// Clearing first means a repeated init leaves a single list instead of stacking them.
		ll_list.removeAllViews();
		ll_list.addView(viewlist);
	}
	/**
	 * type 1 is the first load and shows the loading dialog, 2 is a header refresh with no dialog,
	 * and 3 asks hd to append instead of replace.
	 */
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
				// Fetches inside threadUtl.doThread; views are changed only through hd.
				list_data_temp=operation_manager.getSourceOfCustomers(
						app.orgId, app.merchantId, app.user.userId, key.pageIndex, key.pageSize);
				// On success, type 3 posts code 2 (append) and any other type posts code 1
				// (replace). On failure only the error toast is shown, so the list keeps its old
				// rows.
				if(list_data_temp.isSuccess())
				{
					if(type==3)
						hd.sendEmptyMessage(2);
					else
						hd.sendEmptyMessage(1);
				}
				else
				{
					mdialog.showToastHandler(list_data_temp
							.getErrMsg());
				}
				// Runs after either branch, so the dialog is dismissed whether the request
				// succeeds or fails.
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
	public void onHeaderRefresh(final PullToRefreshView view){
		// Resetting to 0 makes the refresh fetch the first page. After 500 ms doNet(2) runs and
		// the header closes with an empty label.
		key.pageIndex=0;
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doNet(2);
				view.onHeaderRefreshComplete("");
			}
		}, 500);
	}
	//客户来源的适配器
	class AdapterTargetCustomResList extends BaseAdapter
	{
		private Context context;
		List<CustomerAnalysis.CustomerAnalysisInfo> list;
		
		public AdapterTargetCustomResList(Context context,
				List<CustomerAnalysis.CustomerAnalysisInfo> list)
		{
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
		public void update(List<CustomerAnalysis.CustomerAnalysisInfo> list){
			this.list = list;
			this.notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int postion)
		{
			// Returns the position itself, not the entry; getItemId returns 0 for every row.
			return postion;
		}
		
		@Override
		public long getItemId(int postion)
		{
			return 0;
		}
		
		@Override
		public View getView(final int postion, View convertView, ViewGroup parent)
		{
			// A recycled convertView already carries its ViewHolder, so inflation and lookups run
			// only for new rows.
			if (convertView == null)
			{
				convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_custom_resource, 
						ActivityBase.width, ActivityBase.height);
				ViewHolder mHolder = new ViewHolder();
				mHolder.tv_way = (TextView) convertView
						.findViewById(R.id.tv_way);
				mHolder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				mHolder.tv_get=(TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(mHolder);
			}
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			mHolder.tv_way.setText(list.get(postion).inStoreWay);
			// Appending an empty string makes the value a String, so setText treats it as text and
			// not, for an int, as a resource id.
			mHolder.tv_count.setText(list.get(postion).count+"");
			mHolder.tv_get.setText(list.get(postion).income);
			return convertView;
		}
		public class ViewHolder
		{
			public TextView tv_way = null, tv_count = null,tv_get=null;
		}
	}
}
