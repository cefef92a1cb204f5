/*
 * Password-reset screen taking a name, mobile number, SMS code and new password. onGetMsnClick
 * checks the mobile number, starts a countdown on the code button and asks LoginService to send an
 * SMS code in a threadUtl callback. The title bar's right action passes all four fields to
 * changePassword the same way. The resulting text goes into the shared toast field and is shown by
 * handler message 1.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.service.LoginService;
import com.lorvovo.ruiyan.util.CountDownButtonHelper;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

public class ActivityChangePassWord extends ActivityBase{
	private EditText et_name,et_mobile,et_msn,et_pwd;
	private Button bt_getmsn;
	private LoginService loginservice;
	public TopViewPx topview;
	/**
	 * Written in the changePassword callback just before message 1 is sent, then read by
	 * handleMessage, so the value set first is the one shown.
	 */
	private String toast;
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				mdialog.showToast(toast);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup layout = (ViewGroup) ViewTool.inflateLayoutPixels(this,
				R.layout.layout_changepassword, width, height);
		setContentView(layout);
		init();
	}
	private void init(){
		loginservice = new LoginService();
		et_name = (EditText)findViewById(R.id.login_name);
		et_mobile = (EditText)findViewById(R.id.login_tel);
		et_msn = (EditText)findViewById(R.id.login_yz);
		et_pwd = (EditText)findViewById(R.id.login_newpwd);
		bt_getmsn = (Button)findViewById(R.id.bt_getmsn);
		bt_getmsn.setText("点击获取");
		
		topview = (TopViewPx)findViewById(R.id.title_bar);
		topview.setTitle("忘记密码");
		topview.setRightText("确定");
		topview.setAddClick(new TopViewPx.onAddClck(){  
            @Override  
            public void back() {  
            	ActivityChangePassWord.this.finish();
                overridePendingTransition(R.anim.rightin, R.anim.rightout);
            }  
  
            @Override  
            public void add() {  
            	mdialog.showLoading("拼命加载中..");
            	threadUtl.doThread(new DlgInterface() {
            		
            		@Override
            		public void sure(Object obj) {
            			Response vo = loginservice.changePassword(et_name.getText().toString(), et_mobile.getText().toString(), et_msn.getText().toString(), et_pwd.getText()
            					.toString());
            			// Only error code 0 counts as success; the screen is closed and the toast
            			// is still set, so the success message is shown. Any other code is turned
            			// into text by getErrMsg.
            			if (vo.getErrCode() == 0) {
            				finish();
            				toast = "修改成功";
            			}else{
            				toast = vo.getErrMsg(vo.getErrCode());
            			}
            			// Sent on both outcomes, so every attempt ends with a toast.
            			handler.sendEmptyMessage(1);
            			mdialog.dismissLoading();
            		}
            		
            		@Override
            		public void cancle(Object obj) {
            			mdialog.dismissLoading();
            			mdialog.showToast((String) obj);
            		}
            	});
            }  
        });  
	}
	CountDownButtonHelper helper;
	public void onGetMsnClick(View view){
		// The empty check runs first, so a blank field gets the "请输入手机号" prompt rather than the
		// format error.
		if(et_mobile.getText().toString().equals("")){
			mdialog.showToast("请输入手机号");
		}else if(!judge.isPhoneNum(et_mobile.getText().toString())){
			mdialog.showToast("手机号格式有误");
		}else{
			helper = new CountDownButtonHelper(bt_getmsn, "获取中", 10, 1);
			// When the countdown ends, the button is restyled red and relabelled 重新获取 so the user
			// can ask again.
			helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
				
				@Override
				public void finish() {
					bt_getmsn.setText("重新获取");
					bt_getmsn.setBackgroundResource(R.drawable.bk_yanzheng_red);
					bt_getmsn.setTextColor(getResources().getColor(R.color.app_red));
				}
			});
			// The countdown starts before the request is made, so the button is already counting
			// even if sending later fails.
			helper.start();
			threadUtl.doThread(new DlgInterface() {
				
				@Override
				public void sure(Object obj) {
					Response vo = loginservice.sendSmsVerifyCode(et_mobile.getText().toString());
					// Only failures are reported; a sent code gives no message, and cancle does
					// nothing.
					if (vo.getErrCode() != 0) {
						mdialog.showToastHandler(vo.getErrMsg(vo.getErrCode()));
					}
				}
				
				@Override
				public void cancle(Object obj) {
					
				}
			});
		}
	}
}
