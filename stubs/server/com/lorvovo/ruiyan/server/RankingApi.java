// Stand-in for the app's back-end server: the ranking calls. They rank data.json's "ranks" figures of the
// metric and period asked for; each rate is the figure as a share of the first one's (integer percent).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorvovo.ruiyan.server.RuiyanServer.num;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.page;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

class RankingApi {
	/** ActionPerformanceRanking's date (当月,上月,上季度,近半年,今年,去年) as a period of "ranks". */
	static final int[] PERF = { 3, 9, 10, 6, 7, 8 };

	static void register(final RuiyanServer s) {
		s.on("/ActionRankingCounselor", p -> staff(s, p, "顾问", num(p, "date", 0)));
		s.on("/ActionRankingCosmetologist", p -> staff(s, p, "美容师", num(p, "date", 0)));
		s.on("/ActionPerformanceRanking", p -> staff(s, p, null, PERF[num(p, "date", 0)]));
		// every store of the merchant, whatever orgId (the screen has no store switch)
		s.on("/ActionRankingStore", p -> {
			List<Object[]> rows = new ArrayList<Object[]>();
			for (JsonElement e : s.list("orgs"))
				if (str(e.getAsJsonObject(), "merchantId").equals(p.get("merchantId")))
					rows.add(row(str(e.getAsJsonObject(), "orgName"), fig(s, "orgs", str(e.getAsJsonObject(), "orgId"), num(p, "date", 0), num(p, "paramNum", 0))));
			return ranked(rows, "count", p);
		});
		s.on("/ActionRankingProduct", p -> goods(s, p, "products", "name", "brand", "series", "supplier"));
		s.on("/ActionRankingProject", p -> goods(s, p, "projects", "name", "brand", "series"));
		s.on("/ActionRankingCustomer", p -> customers(s, p));
		s.on("/ActionPerformanceRankingDetail", p -> detail(s, p));
	}

	static JsonObject ranks(RuiyanServer s) {
		return s.data.getAsJsonObject("ranks");
	}

	/** The figure of one entity ("staff"/"orgs"/"customers" by id) for a period and metric; 0 when it has none. */
	static double fig(RuiyanServer s, String kind, String id, int period, int metric) {
		JsonArray f = ranks(s).getAsJsonObject(kind).getAsJsonArray(id);
		return f == null ? 0 : f.get(period).getAsJsonArray().get(metric).getAsDouble();
	}

	static Object[] row(String name, double v) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		return new Object[] { o, v };
	}

	/** The rows best first, each with its figure under key and its rate; one page of them. */
	static JsonObject ranked(List<Object[]> rows, String key, Map<String, String> p) {
		Collections.sort(rows, (a, b) -> Double.compare((Double) b[1], (Double) a[1]));
		JsonArray l = new JsonArray();
		double max = rows.isEmpty() ? 0 : (Double) rows.get(0)[1];
		for (Object[] r : rows) {
			double v = (Double) r[1];
			((JsonObject) r[0]).addProperty(key, "" + Math.round(v));
			((JsonObject) r[0]).addProperty("rate", "" + (max == 0 ? 0 : Math.round(v * 100 / max)));
			l.add((JsonObject) r[0]);
		}
		JsonObject a = ok();
		a.add("objList", page(l, p));
		return a;
	}

	/** The staff of the stores asked for in the role (null: all, with their userId). */
	static JsonObject staff(RuiyanServer s, Map<String, String> p, String role, int period) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (JsonElement e : s.byOrg(s.list("staff"), p)) {
			JsonObject f = e.getAsJsonObject();
			if (role != null && !role.equals(str(f, "roleName")))
				continue;
			Object[] r = row(str(f, "name"), fig(s, "staff", str(f, "userId"), period, num(p, "paramNum", 0)));
			if (role == null)
				((JsonObject) r[0]).addProperty("userId", str(f, "userId"));
			rows.add(r);
		}
		return ranked(rows, "count", p);
	}

	/** Products or projects of the stores asked for, summed by the property (productProperty indexes
	 * props), in points or quantity (productNum 0/1). */
	static JsonObject goods(RuiyanServer s, Map<String, String> p, String kind, String... props) {
		String prop = props[num(p, "productProperty", 0)];
		Map<String, Double> sum = new LinkedHashMap<String, Double>();
		for (JsonElement e : s.byOrg(ranks(s).getAsJsonArray(kind), p)) {
			JsonObject g = e.getAsJsonObject();
			double v = g.getAsJsonArray("v").get(num(p, "date", 0)).getAsJsonArray().get(num(p, "productNum", 0)).getAsDouble();
			sum.merge(str(g, prop), v, Double::sum);
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Map.Entry<String, Double> e : sum.entrySet())
			rows.add(row(e.getKey(), e.getValue()));
		return ranked(rows, "amount", p);
	}

	/** Customers of the stores asked for, of the level ("-" = all) and with any of the tags (personality
	 * codes, comma-joined; none = all). */
	static JsonObject customers(RuiyanServer s, Map<String, String> p) {
		String level = p.get("level"), tag = p.get("tag");
		List<Object[]> rows = new ArrayList<Object[]>();
		for (JsonElement e : s.byOrg(s.list("customers"), p)) {
			JsonObject c = e.getAsJsonObject();
			if (!"-".equals(level) && !str(c, "level").equals(level))
				continue;
			if (tag != null && !tag.isEmpty()
					&& !Arrays.stream(tag.split(",")).anyMatch(t -> c.getAsJsonArray("personality").contains(new JsonPrimitive(t))))
				continue;
			Object[] r = row(str(c, "name"), fig(s, "customers", str(c, "consumerId"), num(p, "date", 0), num(p, "paramNum", 0)));
			((JsonObject) r[0]).addProperty("level", str(c, "level"));
			rows.add(r);
		}
		return ranked(rows, "count", p);
	}

	/** One staff member's eight figures for the period, each with its rank in the store and the chain. */
	static JsonObject detail(RuiyanServer s, Map<String, String> p) {
		JsonObject me = s.find("staff", "userId", p.get("userId"));
		int period = PERF[num(p, "date", 0)];
		JsonObject a = ok();
		a.addProperty("name", str(me, "name"));
		a.addProperty("orgName", s.orgName(str(me, "orgId")));
		a.addProperty("position", str(me, "roleName"));
		a.addProperty("picturePath", str(me, "picturePath"));
		Map<String, String> chain = Collections.singletonMap("merchantId", p.get("merchantId"));
		for (int i = 0; i < 8; i++) {
			double v = fig(s, "staff", str(me, "userId"), period, i);
			int org = 1, all = 1;
			for (JsonElement e : s.byOrg(s.list("staff"), chain))
				if (fig(s, "staff", str(e.getAsJsonObject(), "userId"), period, i) > v) {
					all++;
					if (str(e.getAsJsonObject(), "orgId").equals(str(me, "orgId")))
						org++;
				}
			JsonObject m = new JsonObject();
			m.addProperty("amount", Math.round(v));
			m.addProperty("orgRank", org);
			m.addProperty("merchantRank", all);
			a.add(PerformanceApi.METRICS[i], m);
		}
		return a;
	}
}
