// Stand-in for the app's back-end server: the customer calls (CustomerManager).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lorvovo.ruiyan.server.RuiyanServer.err;
import static com.lorvovo.ruiyan.server.RuiyanServer.num;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.page;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

class CustomerApi {

	/** The nursing log's ratings, worst first (按评价 sorts by their mean). */
	static final List<String> RATES = Arrays.asList("不满意", "一般", "满意", "非常满意");

	static void register(final RuiyanServer s) {
		s.on("/queryConsumerListByPage", p -> query(s, p));
		s.on("/getPersonalInfoById", p -> {
			JsonObject c = s.find("customers", "consumerId", p.get("consumerId"));
			return c == null ? err(1, "顾客不存在") : list(one(row(s, c)));
		});
		s.on("/newCustomerInfo", p -> add(s, p));
		s.on("/updatePersonalInfoById", p -> {
			JsonObject c = s.find("customers", "consumerId", p.get("consumerId"));
			if (c == null)
				return err(1, "顾客不存在");
			for (Map.Entry<String, JsonElement> e : record(p).entrySet())
				if (!e.getKey().matches("consumerId|orgId|merchantId|orgName|picturePath"))
					c.add(e.getKey(), e.getValue());
			return ok();
		});
		s.on("/uploadConsumerImage", p -> {
			JsonObject c = s.find("customers", "consumerId", p.get("consumerId"));
			if (c == null)
				return err(1, "顾客不存在");
			String path = "img/u" + p.get("consumerId") + "-" + s.images.size() + ".png";
			s.images.put("/" + path, Base64.getDecoder().decode(p.get("image")));
			c.addProperty("picturePath", path);
			return list(one(row(s, c)));
		});
		s.on("/getRecordsInfoById", p -> list(page(rows(s, "records", p, "time", "orgName", "cashAmount"), p)));
		s.on("/getReservationRecordById",
				p -> list(page(rows(s, "appointments", p, "time", "orgName", "productName", "duration"), p)));
		s.on("/getNursing", p -> list(page(rows(s, "nursing", p, "time", "name", "productName", "employee",
				"report", "evaluate"), p)));
		s.on("/getRemainingCardsById", p -> {
			JsonObject a = ok();
			for (String kind : new String[] { "vip", "medication", "bankcard" })
				a.add(kind, new JsonArray());
			for (JsonElement e : s.list("cards"))
				if (str(e.getAsJsonObject(), "consumerId").equals(p.get("consumerId")))
					a.getAsJsonArray(str(e.getAsJsonObject(), "kind")).add(e);
			return a;
		});
		s.on("/getRecordsInfoBirthday", p -> remind(s, p, 0));
		s.on("/getMembersToVisit", p -> remind(s, p, 1));
		s.on("/getAppointmentToday", p -> remind(s, p, 2));
	}

	/** The store's customers (level, searchWord: name, phone or personality name), sorted by sort
	 * "0".."6" (消费, 到店次数, 客单价, 评价, 欠款, 余额, 到店时间, the highest first, then the newest);
	 * the rows hold the list's fields only; success is 200. */
	static JsonObject query(final RuiyanServer s, Map<String, String> p) {
		String level = p.get("vipLevel"), word = p.get("searchWord");
		int sort = num(p, "sort", 0);
		List<JsonObject> found = new ArrayList<JsonObject>();
		final Map<JsonObject, String> key = new HashMap<JsonObject, String>();
		for (JsonElement e : s.byOrg(s.list("customers"), p)) {
			JsonObject c = e.getAsJsonObject();
			if (level != null && !level.isEmpty() && !str(c, "level").equals(level))
				continue;
			if (word != null && !word.isEmpty() && !str(c, "name").contains(word) && !str(c, "phone").contains(word)
					&& !personality(s, c).contains(word))
				continue;
			String id = str(c, "consumerId");
			double paid = 0, visits = 0, rate = 0, rated = 0, balance = 0;
			String last = "";
			for (JsonElement r : s.list("records"))
				if (str(r.getAsJsonObject(), "consumerId").equals(id)) {
					paid += num(r.getAsJsonObject(), "cashAmount");
					visits++;
					last = str(r.getAsJsonObject(), "time").compareTo(last) > 0 ? str(r.getAsJsonObject(), "time") : last;
				}
			for (JsonElement r : s.list("nursing"))
				if (str(r.getAsJsonObject(), "consumerId").equals(id)) {
					rate += RATES.indexOf(str(r.getAsJsonObject(), "evaluate"));
					rated++;
				}
			for (JsonElement r : s.list("cards"))
				if (str(r.getAsJsonObject(), "consumerId").equals(id))
					balance += num(r.getAsJsonObject(), "balance");
			double[] v = { paid, visits, visits == 0 ? 0 : paid / visits, rated == 0 ? -1 : rate / rated,
					num(c, "debt"), balance };
			key.put(c, (sort == 6 ? String.format("%-16s", last) : String.format("%020.3f", v[sort] + 1)) + str(c, "registerTime"));
			found.add(c);
		}
		found.sort(Comparator.comparing((JsonObject c) -> key.get(c)).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject c : found) {
			JsonObject r = row(s, c);
			r.keySet().retainAll(Arrays.asList("consumerId", "orgId", "merchantId", "orgName", "name", "level",
					"personality", "picturePath"));
			rows.add(r);
		}
		JsonObject a = list(page(rows, p));
		a.addProperty("errCode", 200);
		return a;
	}

	/** The names of the customer's personality codes, joined. */
	static String personality(RuiyanServer s, JsonObject c) {
		StringBuilder b = new StringBuilder();
		for (JsonElement code : c.getAsJsonArray("personality"))
			for (JsonElement o : s.data.getAsJsonObject("options").getAsJsonArray("personality"))
				if (str(o.getAsJsonObject(), "code").equals(code.getAsString()))
					b.append(str(o.getAsJsonObject(), "name")).append(',');
		return b.toString();
	}

	/** The new customer as sent; a phone already on record is refused. It starts at the first level. */
	static JsonObject add(RuiyanServer s, Map<String, String> p) {
		if (s.find("customers", "phone", p.get("phone")) != null)
			return err(2, "该手机号已登记");
		JsonObject c = record(p);
		int id = 0;
		for (JsonElement e : s.list("customers"))
			id = Math.max(id, e.getAsJsonObject().get("consumerId").getAsInt());
		c.addProperty("consumerId", id + 1);
		c.addProperty("level", str(s.data.getAsJsonObject("options").getAsJsonArray("card").get(0).getAsJsonObject(), "code"));
		c.add("personality", new JsonArray());
		c.addProperty("picturePath", "img/customer.png");
		s.list("customers").add(c);
		return ok();
	}

	/** A JSON body's members back as JSON (arrays come as their JSON text). */
	static JsonObject record(Map<String, String> p) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet())
			c.add(e.getKey(), e.getValue().startsWith("[") ? JsonParser.parseString(e.getValue()) : new JsonPrimitive(e.getValue()));
		return c;
	}

	/** A customer as the app reads it: ids as numbers, the store's name added. */
	static JsonObject row(RuiyanServer s, JsonObject c) {
		JsonObject r = c.deepCopy();
		r.addProperty("orgId", c.get("orgId").getAsInt());
		r.addProperty("merchantId", c.get("merchantId").getAsInt());
		r.addProperty("orgName", s.orgName(str(c, "orgId")));
		return r;
	}

	/** The customer's rows of a list (of p's stores), the newest first, with the given fields; name is the
	 * customer's, orgName the store's, employee the staff member's. */
	static JsonArray rows(RuiyanServer s, String list, Map<String, String> p, String... fields) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : s.byOrg(s.list(list), p))
			if (str(e.getAsJsonObject(), "consumerId").equals(p.get("consumerId")))
				found.add(e.getAsJsonObject());
		found.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
		JsonArray a = new JsonArray();
		for (JsonObject r : found) {
			JsonObject o = new JsonObject();
			for (String f : fields)
				o.addProperty(f, f.equals("name") ? str(s.find("customers", "consumerId", p.get("consumerId")), "name")
						: f.equals("orgName") ? s.orgName(str(r, "orgId"))
						: f.equals("employee") ? str(s.find("staff", "userId", str(r, "userId")), "name") : str(r, f));
			a.add(o);
		}
		return a;
	}

	/** The reminder lists of p's stores: 0 birthdays today, 1 members to call back (no visit in the 30 days
	 * before today; time = the last visit), 2 today's appointments. */
	static JsonObject remind(RuiyanServer s, Map<String, String> p, int kind) {
		String today = s.today().toString(), since = s.today().minusDays(30).toString();
		JsonArray rows = new JsonArray();
		if (kind == 2) {
			for (JsonElement e : s.byOrg(s.list("appointments"), p)) {
				JsonObject r = e.getAsJsonObject();
				if (str(r, "time").startsWith(today))
					rows.add(item(s, s.find("customers", "consumerId", str(r, "consumerId")), str(r, "time"),
							str(r, "productName")));
			}
		} else {
			for (JsonElement e : s.byOrg(s.list("customers"), p)) {
				JsonObject c = e.getAsJsonObject();
				String last = "";
				for (JsonElement r : s.list("records"))
					if (str(r.getAsJsonObject(), "consumerId").equals(str(c, "consumerId"))
							&& str(r.getAsJsonObject(), "time").compareTo(last) > 0)
						last = str(r.getAsJsonObject(), "time");
				if (kind == 0 && str(c, "birthday").endsWith(today.substring(4))) {
					JsonObject i = item(s, c, null, null);
					i.addProperty("birthday", str(c, "birthday"));
					rows.add(i);
				} else if (kind == 1 && last.compareTo(since) < 0)
					rows.add(item(s, c, last.isEmpty() ? "无" : last.substring(0, 10), null));
			}
		}
		return list(page(rows, p));
	}

	static JsonObject item(RuiyanServer s, JsonObject c, String time, String productName) {
		JsonObject i = new JsonObject();
		i.addProperty("name", str(c, "name"));
		i.addProperty("phone", str(c, "phone"));
		i.addProperty("picturePath", str(c, "picturePath"));
		i.addProperty("orgName", s.orgName(str(c, "orgId")));
		i.addProperty("time", time);
		i.addProperty("productName", productName);
		return i;
	}

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	static JsonObject list(JsonArray rows) {
		JsonObject a = ok();
		a.add("objList", rows);
		return a;
	}
}
