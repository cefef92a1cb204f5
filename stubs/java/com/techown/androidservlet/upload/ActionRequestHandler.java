// Stands in for the techown androidservlet library's ActionRequestHandler: POSTs "servlet:Name" requests to <ruiyan.server>/Name.
package com.techown.androidservlet.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ActionRequestHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ActionRequestHandler(Context context) {
	}

	/** Sends the params form-encoded (UTF-8). */
	public void doRequest(String servletName, Map<String, String> params, ActionResponseHandler responseHandler) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String v = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		post(servletName, sb.toString(), "application/x-www-form-urlencoded; charset=UTF-8", responseHandler);
	}

	/** Sends the body as JSON. */
	public void doRequest(String servletName, String body, ActionResponseHandler responseHandler) {
		post(servletName, body, "application/json; charset=UTF-8", responseHandler);
	}

	private void post(final String servletName, final String body, final String contentType,
			final ActionResponseHandler responseHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					String name = servletName.substring(servletName.indexOf(':') + 1);
					HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("ruiyan.server") + "/" + name).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", contentType);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					result = bytes.toString("UTF-8");
				} catch (Exception e) {
					result = "{\"errCode\":-1,\"errMsg\":\"请求网络失败\"}";
				}
				final String response = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						responseHandler.onResponse(response);
					}
				});
			}
		}).start();
	}

	public interface ActionResponseHandler {
		void onResponse(String body);
	}
}
