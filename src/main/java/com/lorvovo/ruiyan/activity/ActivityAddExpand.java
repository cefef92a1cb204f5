/*
 * Form screen for adding a new expense or editing an existing one. The intent extra "value" picks
 * the mode. In edit mode, "object" supplies the record whose category, cost and remark prefill the
 * three text views. Tapping a field opens a dialog that writes the choice back into that view. The
 * title bar's right action checks the fields with judge() and then calls doNet(), which sends an
 * add or update request built from the current view texts and closes the screen on success.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.IntentInfo;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.json.entiy.ExpandInfo;
import com.lorvovo.ruiyan.uac.entiy.LoginInfo;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

public class ActivityAddExpand extends ActivityBase{

	ExpandInfo.Info expandinfo; //编辑时的参数
	IntentInfo info;
	public TopViewPx topview;
	public final int TYPE_ADD=11;
	public final int TYPE_EDIT=12;
	int type;
	TextView tv_type,tv_pay,tv_ps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because the base class reads this flag inside its
		// onCreate to decide whether to build the floating marker.
		needShowPop=false;
		super.onCreate(savedInstanceState);
		ViewGroup viewGroup=(ViewGroup) ViewTool.inflateLayoutPixels(ActivityAddExpand.this,R.layout.layout_add_expand,width,height);
		setContentView(viewGroup);
		init();
	}
	/**
	 * init
	 */
	private void init() {
		// When the extra is missing the default is 11, which is TYPE_ADD; only TYPE_EDIT reads the
		// record to prefill.
		type=getIntent().getIntExtra("value",11);
		if (type==TYPE_EDIT) {
			expandinfo=(ExpandInfo.Info) getIntent().getSerializableExtra("object");
		}
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_pay=(TextView) findViewById(R.id.tv_pay);
		tv_ps=(TextView) findViewById(R.id.tv_ps);
		topview=(TopViewPx) findViewById(R.id.title_bar);
		topview.setTitle("新增支出");
		if (expandinfo!=null) {
			// The stored category value is turned into display text through map_expense; doNet
			// later looks the displayed text up in the same map to get the value it sends.
			tv_type.setText(PageIntentParams.map_expense.get(expandinfo.type));
			tv_pay.setText(expandinfo.cost);
			tv_ps.setText(expandinfo.content);
			topview.setTitle("编辑支出");
		}
		topview.setRightText("完成");
		// The right action submits in the current mode only after judge() passes; back closes the
		// screen with the slide-out animation.
		topview.setAddClick(new TopViewPx.onAddClck() {
			
			@Override
			public void add() {
				if (type==TYPE_ADD) {
					if (judge()) {
						doNet(TYPE_ADD);
					}
				}else if (judge()) {
					doNet(TYPE_EDIT);
				}
			}
			
			@Override
			public void back() {
				ActivityAddExpand.this.finish();
				ActivityAddExpand.this.overridePendingTransition(R.anim.rightin, R.anim.rightout);
			}
		});
	}
/**
 * Returns true only when both category and cost are non-empty; the remark is optional. Only the
 * first missing field is reported, category before cost.
 */
public boolean judge(){
		boolean isOk=false;
		if (TextUtils.isEmpty(tv_type.getText().toString())) {
			mdialog.showToast("请选择类别");
		}else if (TextUtils.isEmpty(tv_pay.getText().toString())) {
			mdialog.showToast("请输入费用");
		}else {
			isOk=true;
		}
		return isOk;
	}
public void OnTypeClick(View view){
	mdialog.showMutiListDialog(app.user.expense, new DlgInterface() {
		
		@Override
		public void sure(Object obj) {
			LoginInfo[] roles=(LoginInfo[]) obj;	
			// Only the first selected entry is used; an empty selection clears the category, which
			// judge() then rejects.
			tv_type.setText(roles.length==0?"":roles[0].name);
		}
		
		@Override
		public void cancle(Object obj) {
			
		}
	},"支出类别",false,false);
}
public void OnPayClick(View view){
	// The edit dialog is seeded with the current cost, and the confirmed string replaces the view
	// text unchanged.
	info=new IntentInfo("支出费用",tv_pay.getText().toString(),75,"元");
	mdialog.showEditDlg(info,new DlgInterface() {
		
	@Override
	public void sure(Object obj) {
		tv_pay.setText((String) obj);;
	}
	
	@Override
	public void cancle(Object obj) {
	}
	});
}
public void OnPSClick(View view){
	info=new IntentInfo("备注",tv_ps.getText().toString(),71);
	mdialog.showEditDlg(info,new DlgInterface() {
		
	@Override
	public void sure(Object obj) {
		tv_ps.setText((String) obj);;
	}
	
	@Override
	public void cancle(Object obj) {
	}
	});
}
	/**
	 * The type parameter shadows the field, so the request kind is whatever the caller passes. The
	 * request is made inside threadUtl.doThread's sure callback. The edit branch reads
	 * expandinfo.id, so it needs the record passed in through the intent.
	 */
	public void doNet(final int type){
		mdialog.showLoading("拼命加载中..");
		threadUtl.doThread(new DlgInterface() {
			
			@Override
			public void sure(Object obj) {
				switch (type) {
				case TYPE_ADD:
					// The category text is converted through map_expense, while cost and remark
					// are sent as displayed; orgId and userId come from the application.
					Response res=workservice.addExpense(app.orgId, app.user.userId, PageIntentParams.map_expense.get(tv_type.getText().toString()), tv_pay.getText().toString(), tv_ps.getText().toString());
					if (res.isSuccess()) {
						mdialog.showToastHandler("添加成功");
						finshByAnim();
					}else {
						mdialog.showToastHandler("添加失败");
					}
					break;
				case TYPE_EDIT:
					Response res2=workservice.updateExpense(app.orgId, app.user.userId, PageIntentParams.map_expense.get(tv_type.getText().toString()), tv_pay.getText().toString(), tv_ps.getText().toString(),expandinfo.id);
					if (res2.isSuccess()) {
						mdialog.showToastHandler("修改成功");
						finshByAnim();
					}else {
						mdialog.showToastHandler("修改失败");
					}
					break;
				}
				// Loading is dismissed after either outcome; on success finshByAnim has already
				// been called.
				mdialog.dismissLoading();
			}
			
			@Override
			public void cancle(Object obj) {
				// The cancel path receives a message string, shows it and also clears the loading
				// indicator.
				mdialog.showToast((String) obj);
				mdialog.dismissLoading();
			}
		});
		
	}
}
