/*
 * Lets the user view and edit a shop's eight monthly target figures and save them. On creation it
 * loads the existing target on a worker thread. Through the Handler, it copies the first returned
 * entry into both the on-screen TextViews and the shared targetinfo object. Each row click opens
 * an edit dialog, and confirming it writes the entered string to that row's TextView and the
 * matching targetinfo field. The title bar's right action saves only when all eight fields are
 * non-null: it stamps the month, posts targetinfo on a worker thread and closes the screen on
 * success.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.json.entiy.TargetInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.JudgeMethods;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

public class ActivityTargetSetting extends ActivityBase{
	public TopViewPx topview;
	IntentInfo info;
	/**
	 * Replaced by the server reply in getTargetInfo; the handler reads objList from whatever
	 * instance this field holds when message 2 arrives.
	 */
	TargetInfo target = new TargetInfo();
	/**
	 * Collects the values to save. Its fields stay null until a dialog confirms a value or loaded
	 * data fills them, and that is what the save check tests.
	 */
	TargetInfo.Info targetinfo;
	TextView tv_point,tv_price,tv_point_person,tv_point_prduct,tv_cost,tv_custom,tv_new_custom,tv_project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class's
		// onCreate runs.
		needShowPop = false;
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_target_setting, width, height);
		setContentView(view);
		init();
	}

	private void init() {
		targetinfo = target.new Info();
		tv_point = (TextView)findViewById(R.id.tv_point);
		tv_point_person = (TextView)findViewById(R.id.tv_point_person);
		tv_point_prduct = (TextView)findViewById(R.id.tv_point_prduct);
		tv_cost = (TextView)findViewById(R.id.tv_cost);
		tv_custom = (TextView)findViewById(R.id.tv_custom);
		tv_new_custom = (TextView)findViewById(R.id.tv_new_custom);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_project = (TextView)findViewById(R.id.tv_project);
		topview = (TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("设置目标");
		topview.setRightText("设置");
		topview.setAddClick(new TopViewPx.onAddClck() {
			@Override
			public void add() {
				// All eight fields must be non-null. Only null is tested, so an empty string
				// confirmed in a dialog still passes.
				if(targetinfo.pointIncome != null  &&  targetinfo.handWork != null  && 
						 targetinfo.product != null  && targetinfo.spend != null   &&
							targetinfo.guestFlow != null  &&  targetinfo.newGuestAmount != null  &&
							targetinfo.gusetPrice != null  &&  targetinfo.itemAmount != null ){
					// The target month is set just before sending, from
					// JudgeMethods.getFirstDay(), so it reflects the moment of saving rather than
					// of loading.
					targetinfo.targetMongth = JudgeMethods.getFirstDay();
					doNet();
				}else{
					mdialog.showToast("请填写完整数据");
				}
			}
			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}

		});
		getTargetInfo();
	}

	//页面单击事件
	public void OnPointClick(View v) {
		// Every row handler follows this pattern: the dialog gets a title, the row's current text
		// as its starting value, and 75. Its sure() copies the returned String into both the
		// TextView and the targetinfo field, so screen and payload match.
		info = new IntentInfo("点数收入",tv_point.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){
			@Override
			public void sure(Object obj) {
				tv_point.setText((String)obj);
				targetinfo.pointIncome = (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
		
	}
	public void OnPontPersonClick(View v) {
		info = new IntentInfo("手工点数",tv_point_person.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_point_person.setText((String)obj);
				targetinfo.handWork = (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	
	public void OnProdcutClick(View v) {
		info = new IntentInfo("产品点数",tv_point_prduct.getText().toString(),75);
		
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_point_prduct.setText((String)obj);
				targetinfo.product = (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	
	public void OnCostClick(View v) {
		info = new IntentInfo("实耗",tv_cost.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_cost.setText((String)obj);
				targetinfo.spend = (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	public void OnCustomClick(View v) {
		info = new IntentInfo("客流量",tv_custom.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_custom.setText((String)obj);
				targetinfo.guestFlow = (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	public void OnNewCustomClick(View v) {
		info = new IntentInfo("新客数",tv_new_custom.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_new_custom.setText((String)obj);
				targetinfo.newGuestAmount= (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	public void OnPriceClick(View v) {
		info = new IntentInfo("客单价",tv_price.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_price.setText((String)obj);
				targetinfo.gusetPrice= (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}
	public void OnProjectClick(View v) {
		info = new IntentInfo("项目数",tv_project.getText().toString(),75);
		mdialog.showEditDlg(info, new DlgInterface(){

			@Override
			public void sure(Object obj) {
				tv_project.setText((String)obj);
				targetinfo.itemAmount= (String)obj;
			}

			@Override
			public void cancle(Object obj) {}
		});
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. The worker
	 * callbacks send message 1 after a successful save to close the screen, and message 2 after a
	 * successful load to fill the form.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finshByAnim();
			}else if (msg.what == 2) {
				// An empty list leaves the form blank and targetinfo's fields null, so every value
				// must then be entered before saving.
				if(target.objList.size()>0){
					targetinfo.itemAmount = target.objList.get(0).itemAmount;
					targetinfo.guestFlow = target.objList.get(0).guestFlow; 
					targetinfo.gusetPrice = target.objList.get(0).gusetPrice;
					targetinfo.product = target.objList.get(0).product;
					targetinfo.handWork = target.objList.get(0).handWork;
					targetinfo.spend = target.objList.get(0).spend;
					targetinfo.pointIncome = target.objList.get(0).pointIncome;
					targetinfo.newGuestAmount = target.objList.get(0).newGuestAmount;
					
					tv_point.setText(targetinfo.pointIncome);
					tv_point_person.setText(targetinfo.handWork);
					tv_point_prduct.setText(targetinfo.product);
					tv_cost.setText(targetinfo.spend);
					tv_custom.setText(targetinfo.guestFlow);
					tv_new_custom.setText(targetinfo.newGuestAmount);
					tv_price.setText(targetinfo.gusetPrice);
					tv_project.setText(targetinfo.itemAmount);
				}
			}
		};
	};

	/**
	 * Called once from init. The request runs through threadUtl on another thread, and the form is
	 * filled only via the handler.
	 */
	public void getTargetInfo(){
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface(){

			@Override
			public void sure(Object obj) {
				target = workservice.shopTargetDetail(app.orgId);
				if(target.isSuccess()){
					handler.sendEmptyMessage(2);
				}else{
					mdialog.showToastHandler(
							target.getErrMsg());
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				mdialog.dismissLoading();
				mdialog.showToast((String)obj);
			}
		});
	}
	
	/**
	 * Sends targetinfo together with app.orgId and app.merchantId. On success a toast is shown and
	 * message 1 closes the activity; on failure the screen stays open with the server message.
	 */
	public void doNet() {
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface(){

			@Override
			public void sure(Object obj) {
				Response res = workservice.setTarget(app.orgId,app.merchantId,targetinfo);
				if(res.isSuccess()){
					mdialog.showToastHandler("设置成功");
					handler.sendEmptyMessage(1);
				}else{
					mdialog.showToastHandler(
							res.getErrMsg());
				}
				mdialog.dismissLoading();
			}

			@Override
			public void cancle(Object obj) {
				mdialog.dismissLoading();
				mdialog.showToast((String)obj);
			}
		});
	}
}
