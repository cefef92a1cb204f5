// Stand-in for the app's back-end server: the account calls (login, version check, SMS code, password).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import static com.lorvovo.ruiyan.server.RuiyanServer.err;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

class CoreApi {

	static void register(final RuiyanServer s) {
		s.on("/loginmobile", p -> login(s, p));
		s.on("/doCheckVersion", p -> version(s, p));
		s.on("/rss/service/sendSmsVerifyCode", p -> {
			s.sms.put(p.get("mobile"), String.format("%06d", new Random().nextInt(1000000)));
			return ok();
		});
		s.on("/rss/service/getPassword", p -> password(s, p));
	}

	/** name, password -> the user, its stores (a boss: all of the merchant's) and the option lists. */
	static JsonObject login(RuiyanServer s, Map<String, String> p) {
		JsonObject u = s.find("users", "name", p.get("name"));
		if (u == null)
			return err(1, "用户不存在");
		if (!str(u, "password").equals(p.get("password")))
			return err(2, "密码错误");
		boolean boss = u.get("isBoss").getAsBoolean();
		JsonObject a = ok();
		a.addProperty("isBoss", boss);
		a.addProperty("userId", str(u, "userId"));
		a.addProperty("picturePath", str(u, "picturePath"));
		JsonArray org = new JsonArray();
		for (JsonElement e : s.list("orgs")) {
			JsonObject o = e.getAsJsonObject();
			if (boss ? str(o, "merchantId").equals(str(u, "merchantId")) : str(o, "orgId").equals(str(u, "orgId")))
				org.add(o);
		}
		a.add("org", org);
		for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("options").entrySet())
			a.add(e.getKey(), e.getValue());
		return a;
	}

	/** versionCode (the installed one) -> the current version and where to download it. */
	static JsonObject version(RuiyanServer s, Map<String, String> p) {
		JsonObject v = s.data.getAsJsonObject("version"), a = ok();
		int code = v.get("code").getAsInt();
		a.addProperty("code", code);
		a.addProperty("isForce", v.get("isForce").getAsInt());
		a.addProperty("info", code > RuiyanServer.num(p, "versionCode", 0) ? str(v, "info") : "当前已是最新版本");
		a.addProperty("url", s.getUrl() + "/" + str(v, "url"));
		return a;
	}

	/** name, mobile, code, password (the new one): the code issued to the mobile sets the user's new password. */
	static JsonObject password(RuiyanServer s, Map<String, String> p) {
		String mobile = p.get("mobile");
		String code = s.sms.get(mobile);
		if (code == null || !code.equals(p.get("code")))
			return err(3, "验证码错误");
		JsonObject u = s.find("users", "name", p.get("name"));
		if (u == null || !str(u, "mobile").equals(mobile))
			return err(4, "用户名与手机号不匹配");
		u.addProperty("password", p.get("password"));
		s.sms.remove(mobile);
		return ok();
	}
}
