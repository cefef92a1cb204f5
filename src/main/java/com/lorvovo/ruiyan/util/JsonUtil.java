package com.lorvovo.ruiyan.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtil {
	private static JsonUtil instance;
	private Gson gson = new Gson();
	/** The answer a failed request reads as. */
	public static final String FAIL = "{\"errCode\":-1,\"errMsg\":\"请求网络失败\"}";

	/**
	 * The lazy init is synchronized so threads share one Gson.
	 */
	public static synchronized JsonUtil getInstance() {
		if (instance == null)
			instance = new JsonUtil();
		return instance;
	}

	/**
	 * The answer read as cls. An answer that is empty or no JSON reads as a failed request
	 * (FAIL), as BaseService takes a failed connection, so its screen shows the failure instead
	 * of crashing.
	 */
	public <T> T fromJson(String json, Class<T> cls) {
		try {
			T t = gson.fromJson(json, cls);
			// Gson returns null for an empty string, so that case also falls through to FAIL.
			if (t != null)
				return t;
		} catch (JsonSyntaxException e) {
		}
		// FAIL is parsed into cls, so only a cls with errCode and errMsg fields carries the -1.
		// Any other class comes back empty.
		return gson.fromJson(FAIL, cls);
	}
}
