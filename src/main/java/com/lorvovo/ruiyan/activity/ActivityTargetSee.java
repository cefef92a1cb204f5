/*
 * Shows a pull-to-refresh list of targets, each row with a picture, name, role and organisation,
 * and opens a detail screen for the tapped row. onCreate builds the views and makes the first
 * request. Header pulls reload the first page and footer pulls fetch the next one. Every request
 * goes through doNet, whose worker-thread callback passes the result to handler, and handler
 * replaces or extends list_vo before rebinding the adapter. The paging state in key is shared by
 * the refresh callbacks, doNet and its failure paths.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.SearchKey;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityTargetSee extends ActivityBase implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	TopViewPx 						topview;
	PullToRefreshView  				refreshview;
	AdapterTargetSee				adapter;
	ListView						listview;
	LinearLayout 					main_ll;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_target_see, width, height);
		setContentView(view);
		init();
		doNet(1);
	}

	private void init(){
		// Called on key before the first load, just as onHeaderRefresh and refreshOrgList do
		// before their first-page requests.
		key.getDefault();
		main_ll = (LinearLayout)findViewById(R.id.ll_main);
		// The refresh layout is inflated on its own with no parent and then appended to ll_main,
		// so the title bar from the activity layout stays above it.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView)view.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(this);
		refreshview.setOnHeaderRefreshListener(this);
		listview = (ListView)view.findViewById(R.id.listview);
		// The adapter is given list_vo.objList itself. The item click below relies on the adapter
		// always showing that same list so that a row position maps to the right element.
		adapter = new AdapterTargetSee(this,list_vo.objList);
		listview.setDivider( null);
		listview.setAdapter(adapter);
		main_ll.addView(view);
		//标题栏
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("目标查询");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {
			public void add() {
			}
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(ActivityTargetSee.this,ActivityTargetSeeDetail.class);
				// The element is passed under the key "object", which ActivityTargetSeeDetail
				// reads back with getSerializableExtra.
				it.putExtra("object", list_vo.objList.get(position));
				startActivity(it);
				overridePendingTransition(R.anim.leftin, R.anim.leftout);
			}
		});
	}
	
  	class AdapterTargetSee extends BaseAdapter {
  		private Context context = null;
  		List<DailyPlanListData.DailyPlanData> list;
  		public AdapterTargetSee(Context context,List<DailyPlanListData.DailyPlanData> list) {
  			this.context = context;
  			this.list = list;
  		}

  		public void update(List<DailyPlanListData.DailyPlanData> list) {
  			this.list = list;
  			notifyDataSetChanged();
  		}

  		@Override
  		public int getCount() {
  			return list.size();
  		}

  		@Override
  		public Object getItem(int arg0) {
  			return arg0;
  		}

  		@Override
  		public long getItemId(int arg0) {
  			return arg0;
  		}

  		@Override
  		public View getView(int position, View contentView, ViewGroup parent) {
  			ViewHolder mHolder = null;
  			// Row views are recycled. The holder's view references are looked up once per inflated
  			// row and reused through the tag.
  			if (contentView == null) {
  				contentView = ViewTool.inflateLayoutPixels(context,
  						R.layout.list_item_daily_plan, width, height);
  				mHolder = new ViewHolder();
  				mHolder.name 		= (TextView) contentView.findViewById(R.id.name);
  				mHolder.roleName 	= (TextView) contentView.findViewById(R.id.roleName);
  				mHolder.orgName 	= (TextView) contentView.findViewById(R.id.orgName);
  				mHolder.picturePath = (ImageView)contentView.findViewById(R.id.picturePath);
  				contentView.setTag(mHolder);
  			} else {
  				mHolder = (ViewHolder) contentView.getTag();
  			}
  				// All four fields are bound on every call, so a recycled row never keeps the
  				// previous item's picture or text.
  				ImageLoader.getInstance().displayImage(
  						BitmapUtil.getPicPath(list.get(position).image),
  						mHolder.picturePath);
  				mHolder.name.setText(list.get(position).name);
  				mHolder.roleName.setText(list.get(position).roleName);
  				mHolder.orgName.setText(list.get(position).orgName);
  			return contentView;
  		}

  		public class ViewHolder {
  			public TextView 			name 		= null;
  			public TextView 			roleName 	= null;
  			public TextView 			orgName 	= null;
  			public ImageView 			picturePath = null;
  		}
  	}
  	
  	/**
  	 * list_vo holds the rows on screen. list_vo_add holds the page most recently delivered to
  	 * handler.
  	 */
  	DailyPlanListData					list_vo = new DailyPlanListData();
  	DailyPlanListData					list_vo_add = new DailyPlanListData();
    /**
     * Paging state for requests. Only pageIndex and pageSize are sent to getTargetList.
     */
    SearchKey							key = new SearchKey();

  	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		key.getDefault();
		// After 500 ms the first page is reloaded with code 2, which replaces the list without the
		// loading dialog. The header then shows "更新于" followed by the current time as MM-dd
		// HH:mm:ss.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				doNet(2);
				view.onHeaderRefreshComplete("更新于"+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
			}
		}, 500);
	}

  	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// Each footer pull moves pageIndex forward by 10, for example from 0 to 10. If that
		// request fails, doNet moves it back to 0 so the same page is asked for again.
		key.pageIndex = key.pageIndex + 10;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				doNet(3);
				view.onFooterRefreshComplete(true);
			}
		}, 500);
	}
	
  	/**
  	 * Created on the main thread, so handleMessage runs there and may touch views. Code 2 replaces
  	 * the rows, code 3 appends a page and code 4 only shows the error page.
  	 */
  	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// A message without obj keeps the previous list_vo_add.
			if (msg.obj != null)
				list_vo_add = (DailyPlanListData) msg.obj;
			if (msg.what == 2) {
				// list_vo now points at the new page object, and the adapter is pointed at its
				// objList so clicks and rows stay in step.
				list_vo = list_vo_add;
				adapter.update(list_vo.objList);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what == 3){
				// The new page is appended in place, so the adapter's list and list_vo.objList
				// remain one list.
				list_vo.objList.addAll(list_vo_add.objList);
				adapter.update(list_vo.objList);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if (msg.what == 4) {
				refreshview.showErrorPage();
			}
		}
	};
	
	/**
	 * i selects the request kind: 1 is the first load with a dialog, 2 is a header reload and 3 is
	 * the next page. Codes 1 and 2 both end as a replacing message 2.
	 */
	protected void doNet(final int i) {
		final Integer type = Integer.valueOf(i);
		if (type == 1)
			mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			public void sure(Object obj) {
				// Runs on the worker thread, so the result is handed to the UI thread through
				// handler (which puts it in list_vo_add) rather than touching views here.
				DailyPlanListData page = workservice.getTargetList(app.orgId, app.merchantId, key.pageIndex, key.pageSize);
				if (page.isSuccess()) {
					if(type == 3)
						handler.obtainMessage(3, page).sendToTarget();
					else
						handler.obtainMessage(2, page).sendToTarget();
				}else {
					// A failed next page is asked for again on the next footer pull.
					if (type == 3) key.pageIndex -= 10;
					mdialog.showToastHandler(page.getErrMsg());
				}
				mdialog.dismissLoading();
			}

			public void cancle(Object obj) {
				// 请求网络失败
				if (type == 3) key.pageIndex -= 10;
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
	}
	
	@Override
	public void refreshOrgList(){
		// Reloads from the first page with the loading dialog before handing over to the base
		// implementation.
		key.getDefault();
		doNet(1);
		super.refreshOrgList();
	}
}
