// Stand-in for the app's back-end server, which can't be had: a small HTTP server on 127.0.0.1 that
// answers the app's calls from stubs/server/data.json, held in memory (writes change it).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The server. Each area's class registers its paths with {@link #on}; the helpers here are shared.
 * Requests are handled one at a time (on the server's one thread); a test's reset waits for the one
 * being answered.
 */
public class RuiyanServer {

	/** One path's handler: the request parameters in, the JSON answer out. */
	public interface Call {
		JsonElement answer(Map<String, String> p) throws Exception;
	}

	/** data.json as loaded; the handlers read and change it. */
	public final JsonObject data;
	/** SMS codes issued, by mobile. */
	final Map<String, String> sms = new HashMap<String, String>();
	/** Uploaded images by path ("/img/..."), served before the files. */
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private HttpServer http;

	public RuiyanServer() throws IOException {
		data = load();
	}

	private static JsonObject load() throws IOException {
		return JsonParser.parseString(new String(read("data.json"), UTF_8)).getAsJsonObject();
	}

	/** Puts data.json back as loaded and forgets the SMS codes and uploads (a test's fresh start). */
	public synchronized void reset() throws IOException {
		for (String k : new ArrayList<String>(data.keySet()))
			data.remove(k);
		for (Map.Entry<String, JsonElement> e : load().entrySet())
			data.add(e.getKey(), e.getValue());
		sms.clear();
		images.clear();
	}

	/** Starts on the given port of 127.0.0.1 (0 = a free port). */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		files("/img/");
		files("/apk/");
		CoreApi.register(this);
		PerformanceApi.register(this);
		CustomerApi.register(this);
		OperationApi.register(this);
		RankingApi.register(this);
		WorkApi.register(this);
		http.start();
	}

	/** "http://127.0.0.1:PORT"; images are served under getUrl() + "/" (picturePath "img/..."). */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS code last issued to this mobile, or null. */
	public String smsCode(String mobile) {
		return sms.get(mobile);
	}

	/** Makes the version check answer a newer version. */
	public void setVersion(int code, int isForce, String info) {
		JsonObject v = data.getAsJsonObject("version");
		v.addProperty("code", code);
		v.addProperty("isForce", isForce);
		v.addProperty("info", info);
	}

	/** Serves the path (a servlet's is "/Name") with the call; its answer goes out as JSON. */
	public void on(String path, final Call call) {
		http.createContext(path, ex -> {
			JsonElement a;
			try {
				Map<String, String> p = params(ex);
				synchronized (this) {
					a = call.answer(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				a = err(-1, "服务器错误");
			}
			send(ex, 200, "application/json;charset=UTF-8", a.toString().getBytes(UTF_8));
		});
	}

	/** Files under stubs/server/DIR (the images, the apk) served as they are. */
	private void files(String dir) {
		http.createContext(dir, ex -> {
			byte[] b;
			try {
				b = images.containsKey(ex.getRequestURI().getPath()) ? images.get(ex.getRequestURI().getPath())
						: read(ex.getRequestURI().getPath().substring(1));
			} catch (IOException e) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			send(ex, 200, dir.equals("/img/") ? "image/png" : "application/vnd.android.package-archive", b);
		});
	}

	static byte[] read(String name) throws IOException {
		InputStream in = RuiyanServer.class.getResourceAsStream("/" + name);
		if (in == null)
			in = new FileInputStream("stubs/server/" + name);
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	/** Query and form-encoded parameters; a JSON object body gives its members (non-strings as JSON);
	 * any other body comes as "body". */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
				if (!e.getValue().isJsonNull())
					p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		} else if (body.contains("=")) {
			form(body, p);
		} else if (!body.isEmpty()) {
			p.put("body", body);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	// ---- answers ----

	public static JsonObject ok() {
		return err(0, "");
	}

	public static JsonObject err(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errCode", code);
		o.addProperty("errMsg", msg);
		return o;
	}

	// ---- data ----

	public JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	/** The first row of the list whose field equals the value, or null. */
	public JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key))
			if (str(e.getAsJsonObject(), field).equals(value))
				return e.getAsJsonObject();
		return null;
	}

	/** A field as a string; "" when absent. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A number field; 0 when absent or empty. */
	public static double num(JsonObject o, String field) {
		String s = str(o, field);
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** An int parameter, or def when absent or empty. */
	public static int num(Map<String, String> p, String name, int def) {
		String s = p.get(name);
		return s == null || s.isEmpty() ? def : Integer.parseInt(s);
	}

	public String orgName(String orgId) {
		JsonObject o = find("orgs", "orgId", orgId);
		return o == null ? "" : str(o, "orgName");
	}

	/** The stores asked for: p's orgId, or for orgId "" every store of p's merchantId (of all when none). */
	public List<String> stores(Map<String, String> p) {
		List<String> ids = new ArrayList<String>();
		String orgId = p.get("orgId"), merchantId = p.get("merchantId");
		if (orgId != null && !orgId.isEmpty()) {
			ids.add(orgId);
			return ids;
		}
		for (JsonElement e : list("orgs"))
			if (merchantId == null || merchantId.isEmpty() || str(e.getAsJsonObject(), "merchantId").equals(merchantId))
				ids.add(str(e.getAsJsonObject(), "orgId"));
		return ids;
	}

	/** The rows of the stores asked for (see stores). */
	public JsonArray byOrg(JsonArray rows, Map<String, String> p) {
		List<String> ids = stores(p);
		JsonArray r = new JsonArray();
		for (JsonElement e : rows)
			if (ids.contains(str(e.getAsJsonObject(), "orgId")))
				r.add(e);
		return r;
	}

	/** One page: pageIndex (or startIndex) is a row offset, pageSize rows (10 when not sent). */
	public static JsonArray page(JsonArray rows, Map<String, String> p) {
		int from = num(p, "pageIndex", num(p, "startIndex", 0)), size = num(p, "pageSize", 10);
		JsonArray r = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++)
			r.add(rows.get(i));
		return r;
	}

	// ---- calendar: the stand-in's "today" is data.json's, so answers don't change with the clock ----

	public LocalDate today() {
		return LocalDate.parse(data.get("today").getAsString());
	}

	/** First and last day of a period: "sevenDays", "thisMonth" (to today) or "lastMonth". */
	public LocalDate[] range(String period) {
		LocalDate t = today();
		if (period.equals("sevenDays"))
			return new LocalDate[] { t.minusDays(6), t };
		if (period.equals("thisMonth"))
			return new LocalDate[] { t.withDayOfMonth(1), t };
		LocalDate first = t.withDayOfMonth(1).minusMonths(1);
		return new LocalDate[] { first, first.plusDays(first.lengthOfMonth() - 1) };
	}

	/** A store's takings on a day (data.json "income": daily amounts per store from "from"). */
	public int income(String orgId, LocalDate day) {
		JsonObject in = data.getAsJsonObject("income");
		int i = (int) (day.toEpochDay() - LocalDate.parse(in.get("from").getAsString()).toEpochDay());
		JsonArray a = in.getAsJsonArray(orgId);
		return a == null || i < 0 || i >= a.size() ? 0 : a.get(i).getAsInt();
	}

	/** Whether a birthday ("yyyy-MM-dd") falls within the seven days from today. */
	public boolean birthdaySoon(String birthday) {
		LocalDate t = today();
		LocalDate d = MonthDay.parse("--" + birthday.substring(5)).atYear(t.getYear());
		if (d.isBefore(t))
			d = MonthDay.from(d).atYear(t.getYear() + 1);
		return d.toEpochDay() - t.toEpochDay() < 7;
	}
}
