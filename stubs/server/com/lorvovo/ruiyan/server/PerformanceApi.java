// Stand-in for the app's back-end server: the performance home's servlet calls.
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.lorvovo.ruiyan.server.RuiyanServer.err;
import static com.lorvovo.ruiyan.server.RuiyanServer.num;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.page;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

class PerformanceApi {

	/** PerformanceAction's date "0", "1", "2". */
	static final List<String> PERIODS = Arrays.asList("sevenDays", "thisMonth", "lastMonth");
	/** The eight figures, in the app's order; gusetPrice (客单价) is pointIncome / guestFlow. */
	static final String[] METRICS = { "pointIncome", "handWork", "product", "spend", "guestFlow", "newGuestAmount",
			"gusetPrice", "itemAmount" };

	static void register(final RuiyanServer s) {
		s.on("/PerformanceAction", p -> performance(s, p));
		s.on("/ActionBirthday", p -> birthdays(s, p));
		s.on("/ActionExpenditureRecord", p -> records(s, p));
		s.on("/ActionMerchandiseInventory", p -> stockLack(s, p));
		s.on("/ActionStoresTheTarget", p -> storeTargets(s, p));
		s.on("/PermissionApplicationListAction", p -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.list("orders"))
				if (str(e.getAsJsonObject(), "status").equals("0"))
					l.add(e);
			return with("applications", l);
		});
		s.on("/Infotainers", p -> with("data", s.list("articles")));
		s.on("/CategoryListAction", p -> with("data", s.list("categories")));
	}

	static JsonObject with(String key, JsonArray l) {
		JsonObject a = ok();
		a.add(key, l);
		return a;
	}

	/** The staff of the stores asked for whose birthday falls within seven days (the count PerformanceAction gives). */
	static JsonObject birthdays(RuiyanServer s, Map<String, String> p) {
		JsonArray l = new JsonArray();
		for (JsonElement e : s.byOrg(s.list("staff"), p)) {
			JsonObject f = e.getAsJsonObject(), r = new JsonObject();
			if (!s.birthdaySoon(str(f, "birthday")))
				continue;
			r.addProperty("birthday", str(f, "birthday").substring(5));
			r.addProperty("name", str(f, "name"));
			r.addProperty("orgName", s.orgName(str(f, "orgId")));
			r.addProperty("picturePath", str(f, "picturePath"));
			l.add(r);
		}
		return with("objList", page(l, p));
	}

	/** The consume records of the stores asked for, newest first. */
	static JsonObject records(RuiyanServer s, Map<String, String> p) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		s.byOrg(s.list("records"), p).forEach(rows::add);
		rows.sort((x, y) -> str(y.getAsJsonObject(), "time").compareTo(str(x.getAsJsonObject(), "time")));
		JsonArray l = new JsonArray();
		for (JsonElement e : rows) {
			JsonObject c = e.getAsJsonObject(), r = new JsonObject();
			JsonObject who = s.find("customers", "consumerId", str(c, "consumerId"));
			r.addProperty("cashAmount", str(c, "cashAmount"));
			r.addProperty("name", str(who, "name"));
			r.addProperty("time", str(c, "time"));
			r.addProperty("orgName", s.orgName(str(c, "orgId")));
			r.addProperty("picturePath", str(who, "picturePath"));
			l.add(r);
		}
		return with("objList", page(l, p));
	}

	/** The products of the stores asked for whose stock is below its minimum. */
	static JsonObject stockLack(RuiyanServer s, Map<String, String> p) {
		JsonArray l = new JsonArray();
		for (JsonElement e : s.byOrg(s.list("stock"), p)) {
			JsonObject o = e.getAsJsonObject(), r = new JsonObject();
			if (num(o, "currentStock") < num(o, "minStock")) {
				r.addProperty("productName", str(o, "productName"));
				r.addProperty("currentStock", str(o, "currentStock"));
				l.add(r);
			}
		}
		return with("objList", page(l, p));
	}

	/** The stores asked for that have set next month's target (PerformanceAction's targetList). */
	static JsonObject storeTargets(RuiyanServer s, Map<String, String> p) {
		String next = s.today().plusMonths(1).toString().substring(0, 7);
		JsonArray l = new JsonArray();
		for (String o : s.stores(p))
			for (JsonElement e : s.list("targets"))
				if (str(e.getAsJsonObject(), "orgId").equals(o) && str(e.getAsJsonObject(), "month").equals(next)) {
					JsonObject r = new JsonObject();
					r.addProperty("orgName", s.orgName(o));
					r.addProperty("orgCode", str(s.find("orgs", "orgId", o), "orgCode"));
					l.add(r);
				}
		return with("objList", page(l, p));
	}

	/** orgId ("" = all stores), merchantId, date -> the chart of daily takings, the eight figures
	 * against the month's targets (seven days: 7 days' share), the last consume record and the counts. */
	static JsonObject performance(RuiyanServer s, Map<String, String> p) {
		int d = Arrays.asList("0", "1", "2").indexOf(p.get("date"));
		if (d < 0)
			return err(1, "日期参数错误");
		String period = PERIODS.get(d);
		LocalDate[] r = s.range(period);
		List<String> orgs = s.stores(p);
		JsonObject a = ok();
		JsonArray chart = new JsonArray();
		double[] real = new double[8], target = new double[8];
		int max = 0;
		for (LocalDate day = r[0]; !day.isAfter(r[1]); day = day.plusDays(1)) {
			int v = 0;
			for (String o : orgs)
				v += s.income(o, day);
			JsonObject pt = new JsonObject();
			pt.addProperty("date", day.format(DateTimeFormatter.ofPattern("MM-dd")));
			pt.addProperty("achievement", v);
			chart.add(pt);
			real[0] += v;
			max = Math.max(max, v);
		}
		a.add("chart", chart);
		a.addProperty("maxCount", (max / 2000 + 1) * 2000);
		String month = r[1].toString().substring(0, 7);
		int targets = 0;
		for (String o : orgs)
			for (JsonElement e : s.list("figures")) {
				JsonObject f = e.getAsJsonObject();
				if (str(f, "orgId").equals(o) && str(f, "period").equals(period))
					for (int i = 1; i < 8; i++)
						real[i] += num(f, METRICS[i]);
			}
		for (JsonElement e : s.byOrg(s.list("targets"), p)) {
			JsonObject t = e.getAsJsonObject();
			if (str(t, "month").equals(month)) {
				targets++;
				for (int i = 0; i < 8; i++)
					target[i] += num(t, METRICS[i]) * (i == 6 || d > 0 ? 1 : 7.0 / r[1].lengthOfMonth());
			}
		}
		real[6] = real[4] == 0 ? 0 : real[0] / real[4];
		target[6] = targets == 0 ? 0 : target[6] / targets;
		for (int i = 0; i < 8; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("targetAmount", "" + Math.round(target[i]));
			m.addProperty("realAmount", "" + Math.round(real[i]));
			m.addProperty("completionRate", "" + (target[i] == 0 ? 0 : Math.round(real[i] * 100 / target[i])));
			a.add(METRICS[i], m);
		}
		JsonObject last = null;
		for (JsonElement e : s.byOrg(s.list("records"), p))
			if (last == null || str(e.getAsJsonObject(), "time").compareTo(str(last, "time")) > 0)
				last = e.getAsJsonObject();
		JsonObject rec = new JsonObject();
		if (last != null) {
			rec.addProperty("cashAmount", str(last, "cashAmount"));
			rec.addProperty("name", str(s.find("customers", "consumerId", str(last, "consumerId")), "name"));
			rec.addProperty("orgName", s.orgName(str(last, "orgId")));
			rec.addProperty("time", str(last, "time"));
		}
		a.add("consumeRecord", rec);
		int birthdays = 0, audits = 0, lack = 0, next = 0;
		for (JsonElement e : s.byOrg(s.list("staff"), p))
			if (s.birthdaySoon(str(e.getAsJsonObject(), "birthday")))
				birthdays++;
		for (JsonElement e : s.byOrg(s.list("orders"), p))
			if (str(e.getAsJsonObject(), "status").equals("0"))
				audits++;
		for (JsonElement e : s.byOrg(s.list("stock"), p))
			if (num(e.getAsJsonObject(), "currentStock") < num(e.getAsJsonObject(), "minStock"))
				lack++;
		String thisMonth = s.today().toString().substring(0, 7);
		for (JsonElement e : s.byOrg(s.list("targets"), p))
			if (str(e.getAsJsonObject(), "month").compareTo(thisMonth) > 0)
				next++;
		a.addProperty("birthdayAmount", birthdays);
		a.addProperty("orderAuditAmount", audits);
		a.addProperty("stockLackAmount", lack);
		a.addProperty("targetList", next);
		return a;
	}
}
