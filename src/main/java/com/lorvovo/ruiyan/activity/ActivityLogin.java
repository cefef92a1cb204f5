/*
 * Runs the sign-in screen. It checks both fields, asks the server for the newest app version, and
 * then either forces an update or logs in and opens ActivityPerformance. Work passed to
 * threadUtl.doThread reaches the screen only through handler messages and the mdialog "Handler"
 * calls: message 1 saves or clears the remembered name, and message 2 shows the update prompt. A
 * successful login fills app.user, app.merchantId and app.orgId, and adds the provinces from the
 * bundled city.txt asset to app.user.city before this activity finishes.
 */
package com.lorvovo.ruiyan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvovo.ruiyan.R;
import com.lorvovo.ruiyan.json.entiy.UpdateInfo;
import com.lorvovo.ruiyan.uac.entiy.City;
import com.lorvovo.ruiyan.uac.entiy.LoginVO;
import com.lorvovo.ruiyan.util.AppUpdate;
import com.lorvovo.ruiyan.util.DlgInterface;
import com.lorvovo.ruiyan.util.PageIntentParams;
import com.lorvovo.ruiyan.util.PreferenceUtils;
import com.lorvovo.ruiyan.util.SystemUtils;
import com.lorvovo.ruiyan.util.ViewTool;
import com.lorvovo.ruiyan.view.TopViewPx;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends ActivityNavigation {
	private EditText et_name;
	private EditText et_password;
	private int version_code;
	private CheckBox ck;
	private TopViewPx topview;
	/**
	 * Holds the version reply from the last login attempt, so the dialog raised by message 2 can
	 * hand it to AppUpdate.
	 */
	UpdateInfo info;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 follows a successful login. The name is stored under key "object" only when
			// the box is ticked; otherwise null is written, which init later reads back as
			// "nothing remembered".
			if (msg.what == 1) {
				if (ck.isChecked()) {
					PreferenceUtils.setPrefString(ActivityLogin.this, "object", et_name.getText().toString());
				} else {
					PreferenceUtils.setPrefString(ActivityLogin.this, "object", null);
				}
			} else if (msg.what == 2) {
				mdialog.showSureDialog(new DlgInterface() {
					
					@Override
					public void sure(Object obj) {
						new AppUpdate(ActivityLogin.this, info).start();
					}
					
					@Override
					public void cancle(Object obj) {
						// Declining a forced update ends the whole process, so the old version
						// can't be used.
						System.exit(0);
					}
				}, "有最新版本 是否立即更新?");
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup view = (ViewGroup)ViewTool.inflateLayoutPixels(this, R.layout.layout_login, width, height);
		setContentView(view);
		init();
	}

	private void init() {
		version_code = SystemUtils.getAppVersionCode(this);
		ck = (CheckBox) findViewById(R.id.ck);
		et_name = (EditText) findViewById(R.id.login_name);
		et_password = (EditText) findViewById(R.id.login_password);
		topview = (TopViewPx)findViewById(R.id.title_bar);
		topview.setTitle("登录");
		topview.setRightText("");
		topview.setBackHide(true);
		topview.setAddClick(new TopViewPx.onAddClck() {
			
			@Override
			public void add() {}

			@Override
			public void back() {
				finish();
				overridePendingTransition(R.anim.rightin,
				R.anim.rightout);
			}
		});
		// Round trip with message 1: a stored name refills the field and ticks the box again, so
		// the choice lasts until the user unticks it and logs in once more.
		String name = PreferenceUtils.getPrefString(this, "object", null);
		if (name != null) {
			et_name.setText(name);
			ck.setChecked(true);
		}
	}

	public void loginClick(View view) {
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			mdialog.showToast("请输入用户名");
		} else {
				if (TextUtils.isEmpty(et_password.getText().toString())) {
					mdialog.showToast("请输入密码");
				}else {
					mdialog.showLoading("正在登录");
					threadUtl.doThread(new DlgInterface() {
						
						@Override
						public void sure(Object obj) {
							try {
								info = loginservice.android(version_code);
								// Forces the update only when all three checks hold. For example,
								// installed 5, server code 6 and isForce 1 show the prompt and
								// skip login; isForce 0, or a server code of 5, goes on to log in.
								if (info.isSuccess()&&info.code>version_code&&info.isForce==1) {
									handler.sendEmptyMessage(2);
								}else {
									LoginVO user = loginservice.login(et_name.getText().toString(), et_password.getText().toString());
									if (user.isSuccess()) {
										app.user = user;
										loginChat(userName, password, new LoginChatListener() {
											public void onSuccess() {}
											public void onError(int code, String message) {}
										});
										// Both branches read the first org entry, so a successful
										// login with an empty org list throws here and the catch
										// below reports the failure.
										if (user.isBoss)
										{
											app.merchantId = user.org.get(0).merchantId;
											app.orgId =  "";
										}else {
											app.merchantId = user.org.get(0).merchantId;
											app.orgId =  user.org.get(0).orgId;
										}
										// Sent only after a successful login, so a failed attempt
										// leaves the remembered name unchanged.
										handler.sendEmptyMessage(1);
										PageIntentParams.initParams(user);
										
										// Must run after app.user is set, since the parsed cities
										// are added to app.user.city.
										getCityJson();
										intentTo(ActivityPerformance.class);
										finish();
									}else {
										mdialog.showToastHandler(user.getErrMsg());									
									}
									mdialog.dismissLoading();
								}
							} catch (Exception e) {
								e.printStackTrace();
								mdialog.dismissLoading();
								mdialog.showToastHandler("登录失败");
							}
						}
						
						@Override
						public void cancle(Object obj) {
							// Closes the spinner and shows obj, which must be a String because it
							// is cast for the toast.
							mdialog.dismissLoading();
							mdialog.showToast((String)obj);
						}
					});
				}
		}
	}
	public void changepwdClick(View view) {
		intentTo(ActivityChangePassWord.class);
	}
	public void getCityJson () {
		// An unreadable asset gives "", and the JSONObject constructor then throws, so no cities
		// are added.
		String json = getFromAssets("city.txt");
		try {
			JSONObject object = new JSONObject(json);
			JSONArray pros = object.optJSONArray("data");
			for (int i = 0; i < pros.length(); i++) {
				JSONObject pro = pros.optJSONObject(i);
				City city = new City();
				city.name = pro.optString("name");
				// For example, "cities" holding ["Hangzhou","Ningbo"] is read as text, loses its
				// brackets and quotes, and splits on commas to {"Hangzhou","Ningbo"}.
				city.cities = pro.optString("cities").replace("]", "").replace("[", "").replace("\"", "").split(",");
				app.user.city.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open(fileName), "utf-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a read error, returns whatever was read before it, possibly "".
		return Result;
	}
}
