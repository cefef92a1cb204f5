// Stand-in for the app's back-end server: the work management calls (daily plans, targets, expenses).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.lorvovo.ruiyan.server.PerformanceApi.METRICS;
import static com.lorvovo.ruiyan.server.PerformanceApi.with;
import static com.lorvovo.ruiyan.server.RuiyanServer.err;
import static com.lorvovo.ruiyan.server.RuiyanServer.num;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.page;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

class WorkApi {

	static final String[] QUARTERS = { "第一季度", "第二季度", "第三季度", "第四季度" };

	static void register(final RuiyanServer s) {
		s.on("/ActionDailyPlan", p -> plans(s, p, false));
		s.on("/ActionDailyPlanDetails", p -> plans(s, p, true));
		s.on("/shopTarget", p -> shopTarget(s, p));
		s.on("/shopTargetDetail", p -> {
			JsonObject last = null;
			for (JsonElement e : s.byOrg(s.list("targets"), p))
				if (last == null || str(e.getAsJsonObject(), "month").compareTo(str(last, "month")) > 0)
					last = e.getAsJsonObject();
			return with("objList", last == null ? new JsonArray() : one(figures(last, 0)));
		});
		s.on("/setTarget", p -> setTarget(s, p));
		s.on("/getTargetList", p -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.byOrg(s.list("staff"), p))
				l.add(person(s, e.getAsJsonObject(), "image"));
			return with("objList", page(l, p));
		});
		s.on("/getTargetInfo", p -> {
			JsonArray t = s.data.getAsJsonObject("staffTargets").getAsJsonArray(p.get("userId"));
			return with("objList", t == null ? new JsonArray() : one(figures(t, 1)));
		});
		s.on("/searchConsumerByUserId", p -> customers(s, p));
		s.on("/expenseList", p -> {
			List<JsonElement> rows = new ArrayList<JsonElement>();
			s.byOrg(s.list("expenses"), p).forEach(rows::add);
			rows.sort((x, y) -> key(y).compareTo(key(x)));
			JsonArray l = new JsonArray();
			rows.forEach(l::add);
			return with("objList", page(l, p));
		});
		s.on("/addExpense", p -> {
			JsonObject x = new JsonObject();
			int id = 0;
			for (JsonElement e : s.list("expenses"))
				id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
			x.addProperty("id", "" + (id + 1));
			x.addProperty("createTime", s.today().toString());
			x.addProperty("orgId", p.get("orgId"));
			JsonObject r = expense(x, p);
			if (r.get("errCode").getAsInt() == 0)
				s.list("expenses").add(x);
			return r;
		});
		s.on("/updateExpense", p -> {
			JsonObject x = s.find("expenses", "id", p.get("id"));
			return x == null ? err(1, "支出不存在") : expense(x, p);
		});
	}

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/** The eight figures, from a target record (by name) or an array (by position). */
	static JsonObject figures(JsonElement t, int array) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < 8; i++)
			r.addProperty(METRICS[i], array == 1 ? t.getAsJsonArray().get(i).getAsString() : str(t.getAsJsonObject(), METRICS[i]));
		return r;
	}

	static JsonObject person(RuiyanServer s, JsonObject f, String photo) {
		JsonObject r = new JsonObject();
		r.addProperty("userId", str(f, "userId"));
		r.addProperty("name", str(f, "name"));
		r.addProperty("roleName", str(f, "roleName"));
		r.addProperty("orgName", s.orgName(str(f, "orgId")));
		r.addProperty(photo, str(f, "picturePath"));
		return r;
	}

	/** The staff of the stores asked for who have a plan; details: the plans of the user asking. */
	static JsonObject plans(RuiyanServer s, Map<String, String> p, boolean details) {
		JsonArray l = new JsonArray();
		for (JsonElement e : s.byOrg(details ? s.list("plans") : s.list("staff"), p)) {
			JsonObject f = e.getAsJsonObject();
			if (details ? str(f, "userId").equals(p.get("userId")) : s.find("plans", "userId", str(f, "userId")) != null)
				l.add(details ? f : person(s, f, "picturePath"));
		}
		return with("objList", page(l, p));
	}

	/** sort: 0 by month, 1 by quarter, 2 by year; vipLevel: the metric. Per store and period, newest
	 * first: the target (summed over the period's target months; 客单价 averaged), the reached amount
	 * of those months and the rate. */
	static JsonObject shopTarget(RuiyanServer s, Map<String, String> p) {
		int sort = num(p, "sort", 0), m = num(p, "vipLevel", 0);
		TreeMap<String, double[]> sums = new TreeMap<String, double[]>();
		for (JsonElement e : s.byOrg(s.list("targets"), p)) {
			JsonObject t = e.getAsJsonObject();
			String month = str(t, "month"), org = str(t, "orgId");
			int mo = Integer.parseInt(month.substring(5, 7));
			String period = sort == 0 ? month : month.substring(0, 4) + (sort == 1 ? "-" + (mo + 2) / 3 : "");
			double[] a = reached(s, org, month), sum = sums.computeIfAbsent(period + "|" + org, k -> new double[4]);
			sum[0] += num(t, METRICS[m]);
			sum[1]++;
			sum[2] += m == 6 ? a[0] : a[m];
			sum[3] += a[4];
		}
		JsonArray l = new JsonArray();
		for (Map.Entry<String, double[]> e : sums.descendingMap().entrySet()) {
			String[] k = e.getKey().split("\\|");
			double[] v = e.getValue();
			double target = m == 6 ? v[0] / v[1] : v[0], amount = m == 6 ? (v[3] == 0 ? 0 : v[2] / v[3]) : v[2];
			JsonObject r = new JsonObject();
			r.addProperty("type", sort == 0 ? "" : sort == 1 ? QUARTERS[k[0].charAt(5) - '1'] : "全年");
			r.addProperty("time", sort == 0 ? k[0] : k[0].substring(0, 4));
			r.addProperty("orgName", s.orgName(k[1]));
			r.addProperty("targetAmount", "" + Math.round(target));
			r.addProperty("amount", "" + Math.round(amount));
			r.addProperty("achieveRate", "" + (target == 0 ? 0 : Math.round(amount * 1000 / target) / 10.0));
			l.add(r);
		}
		return with("objList", page(l, p));
	}

	/** A store's eight figures reached in a month ("yyyy-MM"): this month's (to the stand-in's today)
	 * and last month's from "figures" and "income", older months' from "pastFigures". */
	static double[] reached(RuiyanServer s, String org, String month) {
		LocalDate first = LocalDate.parse(month + "-01"), t = s.today();
		String period = month.equals(t.toString().substring(0, 7)) ? "thisMonth"
				: first.equals(t.withDayOfMonth(1).minusMonths(1)) ? "lastMonth" : month;
		double[] a = new double[8];
		for (JsonElement e : s.list(period.equals(month) ? "pastFigures" : "figures")) {
			JsonObject f = e.getAsJsonObject();
			if (str(f, "orgId").equals(org) && str(f, "period").equals(period))
				for (int i = 0; i < 8; i++)
					a[i] = num(f, METRICS[i]);
		}
		for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1))
			a[0] += s.income(org, d);
		a[6] = a[4] == 0 ? 0 : a[0] / a[4];
		return a;
	}

	/** Stores the eight figures as the store's target of the month sent (targetMongth, its first day). */
	static JsonObject setTarget(RuiyanServer s, Map<String, String> p) {
		String org = p.get("orgId"), month = p.get("targetMongth");
		if (org == null || org.isEmpty() || month == null || month.length() < 7)
			return err(1, "请选择门店和月份");
		for (String k : METRICS)
			if (p.get(k) == null || !p.get(k).matches("\\d+(\\.\\d+)?"))
				return err(2, "目标数值有误");
		month = month.substring(0, 7);
		JsonObject t = null;
		for (JsonElement e : s.list("targets"))
			if (str(e.getAsJsonObject(), "orgId").equals(org) && str(e.getAsJsonObject(), "month").equals(month))
				t = e.getAsJsonObject();
		if (t == null) {
			t = new JsonObject();
			t.addProperty("orgId", org);
			t.addProperty("month", month);
			s.list("targets").add(t);
		}
		for (String k : METRICS)
			t.addProperty(k, p.get(k));
		return ok();
	}

	/** The customers the staff member looks after, with what each spent per brand (from "records"). */
	static JsonObject customers(RuiyanServer s, Map<String, String> p) {
		JsonArray l = new JsonArray();
		int sum = 0;
		for (JsonElement e : s.list("customers")) {
			JsonObject c = e.getAsJsonObject();
			if (!str(c, "userId").equals(p.get("userId")))
				continue;
			TreeMap<String, Integer> brands = new TreeMap<String, Integer>();
			int amount = 0;
			for (JsonElement x : s.list("records")) {
				JsonObject r = x.getAsJsonObject();
				if (str(r, "consumerId").equals(str(c, "consumerId"))) {
					amount += (int) num(r, "cashAmount");
					if (r.has("brand"))
						brands.merge(str(r, "brand"), (int) num(r, "cashAmount"), Integer::sum);
				}
			}
			JsonObject r = new JsonObject();
			JsonArray bl = new JsonArray();
			for (Map.Entry<String, Integer> b : brands.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("brand", b.getKey());
				o.addProperty("amount", "" + b.getValue());
				bl.add(o);
			}
			r.addProperty("consumerId", str(c, "consumerId"));
			r.addProperty("userId", str(c, "userId"));
			r.addProperty("name", str(c, "name"));
			r.addProperty("amount", "" + amount);
			r.addProperty("picturePath", str(c, "picturePath"));
			r.add("brandList", bl);
			l.add(r);
			sum += amount;
		}
		JsonObject a = with("objList", page(l, p));
		a.addProperty("totalCount", l.size());
		a.addProperty("totalSum", sum);
		return a;
	}

	/** Newest first: by createTime, then by id. */
	static String key(JsonElement e) {
		return str(e.getAsJsonObject(), "createTime") + String.format("%6s", str(e.getAsJsonObject(), "id"));
	}

	/** Writes the sent fields into the expense; type and cost are needed. */
	static JsonObject expense(JsonObject x, Map<String, String> p) {
		if (p.get("type") == null || p.get("cost") == null)
			return err(2, "请填写类别和费用");
		for (String k : new String[] { "userId", "type", "cost", "content" })
			x.addProperty(k, p.getOrDefault(k, ""));
		return ok();
	}
}
