package com.lorvovo.ruiyan.service;

import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.json.entiy.UpdateInfo;
import com.lorvovo.ruiyan.uac.entiy.LoginVO;

/**
 * 账号: 登录, 版本检查, 找回密码. Every call blocks; run it on a worker thread.
 */
public class LoginService extends BaseService {

	/**
	 * App版本升级: the version the server offers, for the installed versionCode.
	 */
	public UpdateInfo android(int versionCode) {
		// versionCode is the installed build's number. The UpdateInfo that comes back carries the
		// url that AppUpdate downloads.
		return post(Constant.Url_doCheckVersion, UpdateInfo.class, "versionCode", versionCode);
	}

	public LoginVO login(String name, String password) {
		return post(Constant.Url_Login, LoginVO.class, "name", name, "password", password);
	}

	/**
	 * 修改密码 with the code the SMS brought.
	 */
	public Response changePassword(String name, String mobile, String code, String password) {
		// Pass the same mobile that sendSmsVerifyCode was called with, since code is the one that
		// SMS brought.
		return post(Constant.Url_ChangePwd, Response.class, "name", name, "mobile", mobile, "code", code,
				"password", password);
	}

	/**
	 * 发送验证码
	 */
	public Response sendSmsVerifyCode(String mobile) {
		return post(Constant.Url_MSN, Response.class, "mobile", mobile);
	}
}
