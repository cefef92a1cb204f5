/*
 * Shows one person's targets: it takes the list row passed under "object", shows its picture and
 * name in the title, then requests the target figures for that user. The request runs through
 * threadUtl, and on success handler writes the figures of the first returned element into eight
 * text views. A button callback forwards the same person to the customer list screen.
 */
package com.lorvovo.ruiyan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.DailyPlanListData;
import com.lorvovo.ruiyan.util.BitmapUtil;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityTargetSeeDetail extends ActivityBase {
	public TopViewPx 					topview;
	
    TextView							tv_point;
    TextView							tv_point_person;
    TextView							tv_point_prduct;
    TextView							tv_cost;
    TextView							tv_custom;
    TextView							tv_new_custom;
    TextView							tv_price;
    TextView							tv_project;
    
    ImageView iv_icon;
    
    /**
     * Written by the worker callback in getTargetInfo and read by handler once message 1 arrives,
     * which happens only after the assignment.
     */
    DailyPlanListData	list;
    DailyPlanListData.DailyPlanData 	info;	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_target_see_detail, width, height);
		setContentView(view);
		init();
	}

	private void init(){
		// This is the same DailyPlanData that ActivityTargetSee put under "object".
		info = (DailyPlanListData.DailyPlanData)getIntent().getSerializableExtra("object");
		iv_icon = (ImageView)findViewById(R.id.image_icon);
		tv_point = (TextView)findViewById(R.id.tv_point);
		tv_point_person = (TextView)findViewById(R.id.tv_point_person);
		tv_point_prduct = (TextView)findViewById(R.id.tv_point_prduct);
		tv_cost = (TextView)findViewById(R.id.tv_cost);
		tv_custom = (TextView)findViewById(R.id.tv_custom);
		tv_new_custom = (TextView)findViewById(R.id.tv_new_custom);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_project = (TextView)findViewById(R.id.tv_project);
		if(info != null)
			ImageLoader.getInstance().displayImage(BitmapUtil.getPicPath(info.image),iv_icon);
		//标题栏
		topview = (TopViewPx) findViewById(R.id.title_bar);
		// Title is the person's name followed by "的目标".
		topview.setTitle(info.name+"的目标");
		topview.setRightText("");
		topview.setAddClick(new TopViewPx.onAddClck() {
			public void add() {
			}
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});
		// Called last, once all the text views are found, because handler writes into them when
		// the result arrives.
		getTargetInfo();
	}
	
	/** 我的客户 */
	public void OnMyCustomClick(View v){
		// Forwards the same person under "object" and slides in from the left, as the
		// list-to-detail transition does.
		Intent it = new Intent(this,ActivityTargetCustomList.class);
		it.putExtra("object", info);
		startActivity(it);
		overridePendingTransition(R.anim.leftin, R.anim.leftout);
	}	
	
	public void getTargetInfo() {
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			public void sure(Object obj) {
				// Queries by the app's orgId and the userId of the tapped person.
				list = workservice.getTargetInfo(app.orgId,info.userId);
				if (list.isSuccess()) {
					// Views are not touched here. Message 1 makes handler fill them on the main
					// thread.
					handler.sendEmptyMessage(1);
				} else
					mdialog.showToastHandler(list.getErrMsg());
				mdialog.dismissLoading();
			}

			public void cancle(Object obj) {
				// 请求网络失败
				mdialog.dismissLoading();
			}
		});
	}
	
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Only the first element is shown. An empty result leaves every field as the
				// layout set it.
				if (list.objList.size() > 0){
					tv_point.setText(list.objList.get(0).pointIncome);
					tv_point_person.setText(list.objList.get(0).handWork);
					tv_point_prduct.setText(list.objList.get(0).product);
					tv_cost.setText(list.objList.get(0).spend);
					tv_custom.setText(list.objList.get(0).guestFlow);
					tv_new_custom.setText(list.objList.get(0).newGuestAmount);
					tv_price.setText(list.objList.get(0).gusetPrice);
					tv_project.setText(list.objList.get(0).itemAmount);
				}
			}
		}
	};
}
