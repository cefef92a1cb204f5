/*
 * Shows the customers of one daily-plan entry, passed in the intent under "object", in a
 * pull-to-refresh list with their total count and amount. init builds the list, title and item
 * clicks, then doNet(1) loads the first page. Header pulls reload, and footer pulls move
 * key.pageIndex on by 10 and fetch more. doNet calls workservice.searchConsumerByUserId on a
 * worker thread and posts the page to handler, which either replaces list_vo and the totals or
 * appends to list_vo.objList, then refreshes the adapter. Tapping a row opens
 * ActivityTargetCustomDetail with the customer at that position.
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
import com.lorvovo.ruiyan.json.entiy.TargetCustomer;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.MyViewGroup;
import com.lorvovo.ruiyan.view.PullToRefreshView;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class ActivityTargetCustomList extends ActivityBase implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	PullToRefreshView refreshview;
	ListView listview;
	LinearLayout main_ll;
	/**
	 * Plan entry taken from the intent: its userId selects the customers and its name goes in the
	 * title.
	 */
	DailyPlanListData.DailyPlanData info;
	TopViewPx topview;
	TextView tv_total,tv_amount;//总数,总额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // Set before super.onCreate, so it is already false while the base onCreate runs.
		 needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup rootview = (ViewGroup) ViewTool.inflateLayoutPixels(ActivityTargetCustomList.this, R.layout.layout_targert_custom, width, height);
		setContentView(rootview);
		init();
	}
	
	private void init(){
		info = (DailyPlanListData.DailyPlanData)getIntent().getSerializableExtra("object");
		// Without a plan entry there is no userId to query, so the screen closes before any view
		// is bound.
		if(info == null){
			finshByAnim();
			return;
		}
		key.getDefault();
		
		tv_total = (TextView) findViewById(R.id.tv_number);
		tv_amount = (TextView) findViewById(R.id.tv_total);
		main_ll = (LinearLayout)findViewById(R.id.main_ll);
		View view = LayoutInflater.from(ActivityTargetCustomList.this).inflate(R.layout.layout_refreshlistview, null);
		refreshview = (PullToRefreshView)view.findViewById(R.id.refreshview);
		refreshview.setOnFooterRefreshListener(ActivityTargetCustomList.this);//底部监听事件
		refreshview.setOnHeaderRefreshListener(ActivityTargetCustomList.this);//顶部刷新事件
		
		listview = (ListView)view.findViewById(R.id.listview);
		// The adapter starts on the empty list_vo.objList, and the handler keeps it pointed at
		// list_vo.objList afterwards, so positions match that list.
		adapter = new AdapterTargetCustomList(ActivityTargetCustomList.this, list_vo.objList);
		listview.setDivider(null);
		listview.setAdapter(adapter);
		main_ll.addView(view);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle(info.name +"的顾客");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void back() {
				 finish();
		            overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
			
			@Override
			public void add() {
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent(ActivityTargetCustomList.this,ActivityTargetCustomDetail.class);
				// arg2 is the adapter position, which indexes list_vo.objList because the adapter
				// shows exactly that list.
				it.putExtra("object", list_vo.objList.get(arg2));
				startActivity(it);
				overridePendingTransition(R.anim.leftin, R.anim.leftout);//右进
			}
			
		});
		// Type 1 shows the loading dialog, and its page replaces the empty starting list.
		doNet(1);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// key is reset on the UI thread before the 500 ms delay, so the request that doNet(2)
		// builds sees the reset values.
		key.getDefault();
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doNet(2);
				// The header closes as soon as the request is queued, not when it returns, and is
				// stamped with the current time as MM-dd HH:mm:ss.
				view.onHeaderRefreshComplete( "更新于" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new java.util.Date()));
			}
		}, 500);

	}
	
	// type: 1 = first load with loading dialog, 2 = refresh, 3 = load next page
	protected void doNet(int obj) {
		final int type = Integer.valueOf(obj);
		// Only the first load shows the dialog; refresh and next page rely on the pull-to-refresh
		// indicator.
		if(type == 1){
			mdialog.showLoading("拼命加载中..");
			
		}
		threadUtl.doThread(new DlgInterface() {

			@Override
			public void sure(Object obj) {
			
				// Runs on the worker thread; the result is handed to the handler, which puts it in
				// list_vo_add on the UI thread.
				TargetCustomer page = workservice.searchConsumerByUserId(info.userId, key.pageIndex, key.pageSize);
				if(page.isSuccess()){
					// Type 3 appends through message 3, while types 1 and 2 replace the list and
					// totals through message 2.
					if(type == 3){
						handler.obtainMessage(3, page).sendToTarget();
					}else{
						handler.obtainMessage(2, page).sendToTarget();
					}
					
				}else{
					// A failed next page is asked for again on the next footer pull.
					if(type == 3) key.pageIndex -= 10;
					// Message 4 carries no page, so the handler keeps list_vo_add and only calls
					// showErrorPage.
					handler.sendEmptyMessage(4);
				}
				
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				// A cancelled next page undoes the footer's step too; for example, index 20 goes
				// back to 10.
				if(type == 3) key.pageIndex -= 10;
				mdialog.showToast((String)obj);
				mdialog.dismissLoading();
			}
		});
	}
	
	Handler handler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// Messages 2 and 3 carry the new page; message 4 has none and leaves list_vo_add as it
			// was.
			if(msg.obj != null)
				list_vo_add = (TargetCustomer) msg.obj;
			if(msg.what == 2){
				// The whole page object takes over, list and totals alike, and the adapter is
				// pointed at its objList so click positions still line up.
				list_vo = list_vo_add;
				adapter.update(list_vo.objList);
				tv_total.setText("" + list_vo.totalCount);
				tv_amount.setText("" + list_vo.totalSum);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what == 3){
				// Appends into the list the adapter already shows; update then redraws it.
				list_vo.objList.addAll(list_vo_add.objList);
				adapter.update(list_vo.objList);
				refreshview.showErrorPage();
				refreshview.onFooterRefreshComplete(false);
			}else if(msg.what == 4){
				refreshview.showErrorPage();
			}
		}
	};
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The index moves at once, so each pull inside the 500 ms delay moves it again; for
		// example 0 becomes 10, and goes back to 0 if that page fails.
		key.pageIndex +=10;
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doNet(3);
				// Completed right after queueing; messages 2 and 3 later call
				// onFooterRefreshComplete(false).
				view.onFooterRefreshComplete(true);
			}
		}, 500);

	}
	 /**
	  * List and totals on screen: a reload replaces them whole, and later pages extend objList.
	  */
	 TargetCustomer list_vo =new TargetCustomer();
	 /**
	  * Last page the handler received; it is written and read only inside handleMessage.
	  */
	 TargetCustomer  list_vo_add = new TargetCustomer();
	SearchKey key = new SearchKey();
	AdapterTargetCustomList adapter;
	/**
	 * Binds each TargetCustomer.Info to a recycled row: name, amount, a single-line strip of brand
	 * names, and a picture.
	 */
	class AdapterTargetCustomList extends BaseAdapter{
		List<TargetCustomer.Info> list ;
		private Context context;
		public AdapterTargetCustomList(Context context, List<TargetCustomer.Info> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		/**
		 * Swaps the backing list reference without copying, then redraws.
		 */
		public void update(List<TargetCustomer.Info> list2) {
			this.list = list2;
			notifyDataSetChanged();
		}
		
		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the Info; the click listener reads list_vo.objList
			// instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder mHolder = null;
			// New rows are inflated once and keep their child views in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if(convertView == null){
				convertView = ViewTool.inflateLayoutPixels(context, R.layout.list_item_target_customlist,ActivityBase.width , ActivityBase.height);
				mHolder = new ViewHolder();
				
				mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				mHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
				mHolder.vg = (MyViewGroup) convertView.findViewById(R.id.vg);
				mHolder.vg.setNeedSingleLine(true);//不用换行
				mHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
				
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.tv_name.setText(list.get(arg0).name);
			mHolder.tv_total.setText(list.get(arg0).amount);
			// Set on every bind, not only on inflate, so recycled rows get the same setting.
			mHolder.vg.setNeedRight(false);//不用显示右边箭头
			// Copies each brand entry's brand field into an array for MyViewGroup; an empty
			// brandList gives an empty strip.
			String[] brands = new String[list.get(arg0).brandList.size()];
			for (int i = 0; i < brands.length; i++)
				brands[i] = list.get(arg0).brandList.get(i).brand;
			mHolder.vg.setViews(brands);
			ImageLoader.getInstance().displayImage( BitmapUtil.getPicPath(list.get(arg0).picturePath), mHolder.iv);
		
			
			
			return convertView;
		}
		public class ViewHolder{
			public TextView tv_name = null; 
			public TextView tv_total = null; 
			public MyViewGroup vg = null; 
			public ImageView iv = null;
		}
		
	}

}
