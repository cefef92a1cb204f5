package com.lorvovo.ruiyan.util;

import com.google.gson.Gson;

public class JsonUtil {
	private static JsonUtil instance;
	private Gson gson = new Gson();

	public static synchronized JsonUtil getInstance() {
		if (instance == null)
			instance = new JsonUtil();
		return instance;
	}

	public <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
