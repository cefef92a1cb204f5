// Stand-in for the app's back-end server: the operation analysis calls (经营分析).
package com.lorvovo.ruiyan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorvovo.ruiyan.server.RuiyanServer.num;
import static com.lorvovo.ruiyan.server.RuiyanServer.ok;
import static com.lorvovo.ruiyan.server.RuiyanServer.page;
import static com.lorvovo.ruiyan.server.RuiyanServer.str;

/**
 * The figures come from data.json "operation": per store one row of numbers a month (the order of its
 * "fields"), summed over the period asked for; stock, suppliers, customers, records and cards give the rest.
 */
class OperationApi {
	/** Indexes into a month row; a sum adds the stores' RENT and SALARY after them. */
	static final int CASH = 0, BANK = 1, CHEQUE = 2, HAND = 3, PRODUCT = 4, CARD = 5, COST = 6, GUESTS = 7, NEW = 8,
			ITEMS = 9, SERVICE = 10, CARDS = 11, PURE = 12, GIVE = 13, GIVE_ITEMS = 14, PRESTORE = 15, REPAY = 16,
			LEAVE = 17, RENT = 18, SALARY = 19;
	/** Card kinds, in the order of the liability columns vipBalance, faceBalance, treateBalance. */
	static final List<String> KINDS = Arrays.asList("vip", "bankcard", "medication");

	static void register(final RuiyanServer s) {
		s.on("/ActionOperatingRatings", p -> {
			int sum = 0;
			for (String org : s.stores(p))
				sum += store(s, org).get("score").getAsInt();
			return obj(ok(), "total", s.stores(p).isEmpty() ? 0 : sum / s.stores(p).size());
		});
		s.on("/ActionIncomeSummary", p -> {
			double[] t = sum(s, p, "date");
			double spend = t[HAND] + t[PRODUCT];
			return obj(ok(), "maxCount", top(Math.max(points(t), Math.max(spend, t[CARD]))),
					"pointIncome", obj(new JsonObject(), "branchOne", t[CASH], "branchTwo", t[BANK], "branchThree", t[CHEQUE], "amount", points(t)),
					"spend", obj(new JsonObject(), "branchOne", t[HAND], "branchTwo", t[PRODUCT], "amount", spend),
					"card", obj(new JsonObject(), "amount", t[CARD]));
		});
		s.on("/ActionMoreData", p -> {
			double[] t = sum(s, p, "date");
			double spend = t[HAND] + t[PRODUCT];
			return obj(ok(), "gusetPrice", "" + Math.round(spend / t[GUESTS]), "spend", "" + Math.round(spend),
					"guestFlow", "" + Math.round(t[GUESTS]), "serviceGusetPrice", "" + Math.round(t[HAND] / t[SERVICE]),
					"handWork", "" + Math.round(t[HAND]), "serviceCount", "" + Math.round(t[SERVICE]),
					"avgServiceCount", String.format("%.1f", t[ITEMS] / t[SERVICE]), "alreadyService", "" + Math.round(t[ITEMS]),
					"cardCount", "" + Math.round(t[CARDS]), "cardIncome", "" + Math.round(t[CARD]),
					"pureGuestAmoun", "" + Math.round(t[PURE]), "newGuestAmount", "" + Math.round(t[NEW]),
					"giveCash", "" + Math.round(t[GIVE]), "giveServiceCount", "" + Math.round(t[GIVE_ITEMS]),
					"prestoreService", "" + Math.round(t[PRESTORE]), "repaymentCount", "" + Math.round(t[REPAY]));
		});
		s.on("/ActionProfitList", p -> profit(s, p));
		s.on("/ActionDataContrast", p -> {
			int k = num(p, "paramNum", 0), c = now(s), y = c - s.today().getMonthValue() + 1;
			JsonArray thisYear = new JsonArray(), lastYear = new JsonArray();
			double max = 0;
			for (int i = y - 12; i <= c; i++) {
				double v = metric(sum(s, p, i, i), k);
				max = Math.max(max, v);
				(i < y ? lastYear : thisYear).add(obj(new JsonObject(), "amount", v));
			}
			return obj(ok(), "maxCount", top(max), "thisYear", thisYear, "lastYear", lastYear);
		});
		s.on("/ActionDiagnosisReport", p -> diagnosis(s, p));
		s.on("/brandInventoryByPage", p -> {
			Map<String, Double> brands = new LinkedHashMap<String, Double>();
			for (JsonElement e : s.byOrg(s.list("stock"), p))
				if (kind(p, e.getAsJsonObject()))
					brands.merge(str(e.getAsJsonObject(), "brand"), num(e.getAsJsonObject(), "currentStock"), Double::sum);
			JsonArray l = new JsonArray();
			brands.forEach((b, n) -> l.add(obj(new JsonObject(), "brand", b, "realAmount", "" + Math.round(n))));
			return obj(ok(), "objList", page(l, p));
		});
		s.on("/purchasingStatisticsByPage", p -> {
			JsonArray l = new JsonArray();
			for (JsonElement e : s.byOrg(s.list("suppliers"), p))
				if (kind(p, e.getAsJsonObject()))
					l.add(e);
			return obj(ok(), "objList", page(l, p));
		});
		s.on("/getSourceOfCustomers", p -> sources(s, p));
		s.on("/getCustomerStatistics", p -> {
			int[] n = count(s, p);
			JsonObject r = obj(new JsonObject(), "count1", "" + n[1], "count2", "" + n[2], "count3", "" + n[0], "count4",
					"" + n[3], "count5", "" + n[4], "count6", "" + n[5], "count7", "" + n[6], "count8",
					String.format("%.1f", n[7] / (double) n[0]), "count9", pct(n[2], n[0] - n[2]) + "%", "count10",
					pct(n[6], n[0]) + "%");
			JsonArray l = new JsonArray();
			l.add(r);
			return obj(ok(), "objList", l);
		});
		s.on("/getLiabilities", p -> liabilities(s, p));
		s.on("/debtStatisticsByPage", p -> {
			JsonArray l = new JsonArray();
			double sum = 0;
			for (JsonElement e : s.byOrg(s.list("customers"), p)) {
				JsonObject c = e.getAsJsonObject();
				if (num(c, "debt") > 0) {
					l.add(obj(new JsonObject(), "name", str(c, "name"), "picturePath", str(c, "picturePath"), "arrearAmount", str(c, "debt")));
					sum += num(c, "debt");
				}
			}
			return obj(ok(), "objList", page(l, p), "totalSum", Math.round(sum));
		});
	}

	/** Adds the name/value pairs: JSON as it is, numbers as numbers (doubles rounded), the rest as strings. */
	static JsonObject obj(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof JsonElement)
				o.add(k, (JsonElement) v);
			else if (v instanceof Double)
				o.addProperty(k, Math.round((Double) v));
			else if (v instanceof Number)
				o.addProperty(k, (Number) v);
			else
				o.addProperty(k, String.valueOf(v));
		}
		return o;
	}

	static JsonObject store(RuiyanServer s, String orgId) {
		return s.data.getAsJsonObject("operation").getAsJsonObject("stores").getAsJsonObject(orgId);
	}

	/** The month index (from operation.from, a January) of today. */
	static int now(RuiyanServer s) {
		return (int) first(s).until(YearMonth.from(s.today()), ChronoUnit.MONTHS);
	}

	static YearMonth first(RuiyanServer s) {
		return YearMonth.parse(s.data.getAsJsonObject("operation").get("from").getAsString());
	}

	/** The sums over the period in parameter key, a code of ActivityOperationReportDate1: 当月, 上月, 上季度,
	 * 近半年 (the six months before this one), 今年, 去年. */
	static double[] sum(RuiyanServer s, Map<String, String> p, String key) {
		int m = s.today().getMonthValue(), c = now(s), y = c - m + 1, q = c - (m - 1) % 3;
		int[] r = new int[][] { { c, c }, { c - 1, c - 1 }, { q - 3, q - 1 }, { c - 6, c - 1 }, { y, c }, { y - 12, y - 1 } }[num(p, key, 0)];
		return sum(s, p, r[0], r[1]);
	}

	/** The month rows of the stores asked for summed over months a..b, with their rent and salary (this
	 * month's up to today). */
	static double[] sum(RuiyanServer s, Map<String, String> p, int a, int b) {
		double[] t = new double[SALARY + 1];
		LocalDate d = s.today();
		for (String org : s.stores(p)) {
			JsonObject st = store(s, org);
			for (int i = a; i <= b; i++) {
				JsonArray r = st.getAsJsonArray("months").get(i).getAsJsonArray();
				for (int f = 0; f < RENT; f++)
					t[f] += r.get(f).getAsDouble();
				double share = i == now(s) ? (double) d.getDayOfMonth() / d.lengthOfMonth() : 1;
				t[RENT] += num(st, "rent") * share;
				t[SALARY] += num(st, "salary") * share;
			}
		}
		return t;
	}

	/** 点数收入 */
	static double points(double[] t) {
		return t[CASH] + t[BANK] + t[CHEQUE];
	}

	static double profit(double[] t) {
		return points(t) - t[COST] - t[RENT] - t[SALARY];
	}

	/** The metric of code k: 点数收入, 手工点数, 产品点数, 实耗, 客流量, 新客数, 客单价 (实耗 / 客流量), 项目数. */
	static double metric(double[] t, int k) {
		double spend = t[HAND] + t[PRODUCT];
		return new double[] { points(t), t[HAND], t[PRODUCT], spend, t[GUESTS], t[NEW], t[GUESTS] == 0 ? 0 : spend / t[GUESTS], t[ITEMS] }[k];
	}

	/** The top of a chart's axis: max rounded up at its second digit (152340 -> 160000). */
	static int top(double max) {
		double u = Math.pow(10, Math.max(0, (int) Math.log10(Math.max(max, 1)) - 1));
		return (int) (Math.ceil(max / u) * u);
	}

	static long pct(double a, double b) {
		return b == 0 ? 0 : Math.round(a * 100 / b);
	}

	/** Whether the row is of the searchtype asked for ("1" 院装, "2" 家居; none or "0" is all). */
	static boolean kind(Map<String, String> p, JsonObject o) {
		String t = p.get("searchtype");
		return t == null || t.isEmpty() || t.equals("0") || t.equals(str(o, "type"));
	}

	/** paramNum "0": the months of this year; "1": the years. */
	static JsonObject profit(RuiyanServer s, Map<String, String> p) {
		boolean year = "1".equals(p.get("paramNum"));
		int c = now(s), step = year ? 12 : 1;
		JsonArray l = new JsonArray();
		double max = 0;
		for (int a = year ? 0 : c - s.today().getMonthValue() + 1; a <= c; a += step) {
			double[] t = sum(s, p, a, Math.min(a + step - 1, c));
			max = Math.max(max, points(t));
			l.add(obj(new JsonObject(), "profit", profit(t), "turnover", points(t), "number",
					year ? first(s).getYear() + a / 12 : a % 12 + 1, "rate", pct(profit(t), points(t))));
		}
		return obj(ok(), "maxCount", top(max), "dateTime", l);
	}

	static JsonObject diagnosis(RuiyanServer s, Map<String, String> p) {
		double[] t = sum(s, p, "type");
		int[] n = count(s, p);
		int contract = 0, lack = 0;
		double owed = 0;
		for (String org : s.stores(p))
			contract += store(s, org).get("contract").getAsInt();
		for (JsonElement e : s.byOrg(s.list("stock"), p))
			if (num(e.getAsJsonObject(), "currentStock") < num(e.getAsJsonObject(), "minStock"))
				lack++;
		for (JsonElement e : s.byOrg(s.list("customers"), p))
			owed += num(e.getAsJsonObject(), "debt");
		JsonObject op = new JsonObject();
		String[] names = { "pointIncome", "handWork", "product", "orgidSpengDestination", "visitCount", "newGuestAmount",
				"orgidGusetPriceDestination", "itemAmount" };
		for (int k = 0; k < names.length; k++)
			op.addProperty(names[k], "" + Math.round(metric(t, k)));
		double in = points(t);
		return obj(ok(), "PersonnelMatters", obj(new JsonObject(), "count", "" + Math.round(t[LEAVE]), "contract", "" + contract),
				"CustomerManagement", obj(new JsonObject(), "count1", "" + pct(n[5], n[0]), "count2", "" + pct(n[6], n[0])),
				"OperationManagement", op, "DenominationCard", obj(new JsonObject(), "inventoryCount", "" + lack),
				"salaryPPoint", obj(new JsonObject(), "owed", "" + Math.round(owed), "rate", pct(profit(t), in) + "%",
						"depreciationPPoint", pct(t[RENT], in) + "%", "costPPoint", pct(t[COST], in) + "%",
						"salaryPPoint", pct(t[SALARY], in) + "%"));
	}

	/** The stores' customers: [all, with a card, new this year, active (last visit within 30 days), regular
	 * (two visits or more), 3-6 months away, over 6 months away, visits]. One who never came counts from
	 * her registration. */
	static int[] count(RuiyanServer s, Map<String, String> p) {
		int[] n = new int[8];
		LocalDate d = s.today();
		for (JsonElement e : s.byOrg(s.list("customers"), p)) {
			JsonObject c = e.getAsJsonObject();
			String id = str(c, "consumerId"), last = str(c, "registerTime");
			int visits = 0, cards = 0;
			for (JsonElement r : s.list("records"))
				if (str(r.getAsJsonObject(), "consumerId").equals(id)) {
					visits++;
					String day = str(r.getAsJsonObject(), "time").substring(0, 10);
					last = day.compareTo(last) > 0 ? day : last;
				}
			for (JsonElement k : s.list("cards"))
				if (str(k.getAsJsonObject(), "consumerId").equals(id))
					cards++;
			n[0]++;
			n[1] += cards > 0 ? 1 : 0;
			n[2] += str(c, "registerTime").startsWith("" + d.getYear()) ? 1 : 0;
			n[3] += last.compareTo(d.minusDays(30).toString()) >= 0 ? 1 : 0;
			n[4] += visits >= 2 ? 1 : 0;
			n[5] += last.compareTo(d.minusMonths(3).toString()) < 0 && last.compareTo(d.minusMonths(6).toString()) >= 0 ? 1 : 0;
			n[6] += last.compareTo(d.minusMonths(6).toString()) < 0 ? 1 : 0;
			n[7] += visits;
		}
		return n;
	}

	/** Per way in (options.inStoreWay) its customers and what they paid (records); totalSum is all they paid. */
	static JsonObject sources(RuiyanServer s, Map<String, String> p) {
		JsonArray l = new JsonArray();
		double sum = 0;
		for (JsonElement w : s.data.getAsJsonObject("options").getAsJsonArray("inStoreWay")) {
			int n = 0;
			double paid = 0;
			for (JsonElement e : s.byOrg(s.list("customers"), p))
				if (str(e.getAsJsonObject(), "inStoreWay").equals(str(w.getAsJsonObject(), "code"))) {
					n++;
					for (JsonElement r : s.list("records"))
						if (str(r.getAsJsonObject(), "consumerId").equals(str(e.getAsJsonObject(), "consumerId")))
							paid += num(r.getAsJsonObject(), "cashAmount");
				}
			if (n > 0)
				l.add(obj(new JsonObject(), "inStoreWay", str(w.getAsJsonObject(), "name"), "count", "" + n, "income", "" + Math.round(paid)));
			sum += paid;
		}
		return obj(ok(), "objList", page(l, p), "totalSum", Math.round(sum));
	}

	/** The card balances of the stores' customers who hold cards; totalSum is all of them. */
	static JsonObject liabilities(RuiyanServer s, Map<String, String> p) {
		JsonArray l = new JsonArray();
		double sum = 0;
		for (JsonElement e : s.byOrg(s.list("customers"), p)) {
			JsonObject c = e.getAsJsonObject();
			double[] b = new double[3];
			int cards = 0;
			for (JsonElement x : s.list("cards"))
				if (str(x.getAsJsonObject(), "consumerId").equals(str(c, "consumerId"))) {
					cards++;
					b[KINDS.indexOf(str(x.getAsJsonObject(), "kind"))] += num(x.getAsJsonObject(), "balance");
				}
			if (cards > 0)
				l.add(obj(new JsonObject(), "name", str(c, "name"), "picturePath", str(c, "picturePath"), "vipBalance",
						"" + Math.round(b[0]), "faceBalance", "" + Math.round(b[1]), "treateBalance", "" + Math.round(b[2]),
						"total", "" + Math.round(b[0] + b[1] + b[2])));
			sum += b[0] + b[1] + b[2];
		}
		return obj(ok(), "objList", page(l, p), "totalSum", Math.round(sum));
	}
}
