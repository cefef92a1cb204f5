package com.lorvovo.ruiyan.service;

import com.google.gson.Gson;
import com.lorvovo.ruiyan.config.Constant;
import com.lorvovo.ruiyan.entiy.Response;
import com.lorvovo.ruiyan.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The blocking POST every service call makes. Called on worker threads only. Never returns null:
 * a failed request or an unreadable answer comes back as a VO with errCode -1.
 */
abstract class BaseService {

	/**
	 * Posts name/value pairs as a form; a pair whose value is null is left out.
	 */
	<T extends Response> T post(String url, Class<T> cls, Object... params) {
		StringBuilder form = new StringBuilder();
		try {
			// Params come as name, value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < params.length; i += 2) {
				if (params[i + 1] == null)
					continue;
				if (form.length() > 0)
					form.append('&');
				// Only values are encoded and names go in raw; e.g. value "a b" is sent as a+b.
				form.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this never fires.
			throw new RuntimeException(e);
		}
		return send(url, form.toString(), Constant.ContenType_FORM, cls);
	}

	/**
	 * Posts a whole bean as a JSON body.
	 */
	<T extends Response> T postJson(String url, Class<T> cls, Object bean) {
		// A null bean is sent as the JSON text null.
		return send(url, new Gson().toJson(bean), Constant.ContenType_JSON, cls);
	}

	private <T extends Response> T send(String url, String body, String contentType, Class<T> cls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 10 s to connect and 20 s to read; a timeout lands in the catch as a failure.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Throws on an HTTP error status, so 4xx and 5xx answers also end as errCode -1.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				json.write(buf, 0, n);
			in.close();
			conn.disconnect();
			// An empty or unreadable answer reads as a failed request in fromJson.
			return JsonUtil.getInstance().fromJson(json.toString("UTF-8"), cls);
		} catch (Exception e) {
			// 网络不通或服务器出错: 按请求失败处理
		}
		// Reached only when the try threw.
		return JsonUtil.getInstance().fromJson(JsonUtil.FAIL, cls);
	}
}
