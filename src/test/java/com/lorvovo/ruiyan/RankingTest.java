package com.lorvovo.ruiyan;

import static com.lorvovo.ruiyan.server.RuiyanServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lorvovo.ruiyan.activity.*;
import com.lorvovo.ruiyan.util.PageIntentParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rankings (operation analysis → 排行榜) and the performance ranking of work management, against the stand-in. */
public class RankingTest extends AppHost {
	/**
	 * Metric labels by their index into a figure row, as the performance page lists them: index 0
	 * is 点数收入, 4 is 客流量 and 7 is 项目数.
	 */
	static final String[] METRICS = { "点数收入", "手工点数", "产品点数", "实耗", "客流量", "新客数", "客单价", "项目数" };

	/** Logs in, then 经营分析 → 排行榜 → the entry. */
	<T extends Activity> T ranking(String name, String pwd, String entry, Class<T> cls) {
		tap(home(name, pwd), "经营分析");
		tap(next(ActivityOperationAnalysis.class), "排行榜");
		tap(next(ActivityRankingList.class), entry);
		T a = next(cls);
		// Waiting for the first answer here means every caller starts from a loaded list.
		answered();
		return a;
	}

	static long fig(String kind, String id, int period, int metric) {
		// ranks, then kind, then id, gives an array of periods, each an array of metric figures. A
		// missing id leaves a null array and throws, and an out-of-range index throws rather than
		// yielding zero.
		return server.data.getAsJsonObject("ranks").getAsJsonObject(kind).getAsJsonArray(id).get(period).getAsJsonArray().get(metric).getAsLong();
	}

	/** Staff of the stores (all when org is null) in the role (all when null): name → figure. */
	static Map<String, Long> staff(String org, String role, int period, int metric) {
		// LinkedHashMap keeps the staff list's order, which decides the order of equal figures
		// after the stable sort in ranked. A repeated name keeps only its last figure.
		Map<String, Long> m = new LinkedHashMap<String, Long>();
		for (JsonElement e : server.list("staff")) {
			JsonObject s = e.getAsJsonObject();
			if ((org == null || org.equals(str(s, "orgId"))) && (role == null || role.equals(str(s, "roleName"))))
				m.put(str(s, "name"), fig("staff", str(s, "userId"), period, metric));
		}
		return m;
	}

	/** Products or projects of all stores summed by the property. */
	static Map<String, Long> goods(String kind, String prop, int period, int num) {
		Map<String, Long> m = new LinkedHashMap<String, Long>();
		for (JsonElement e : server.data.getAsJsonObject("ranks").getAsJsonArray(kind)) {
			JsonObject g = e.getAsJsonObject();
			// merge with Long::sum adds up items that share the property, so two products of one
			// brand make a single row with their combined figure. num 0 is used for 按点数 and 1 for
			// 按数量.
			m.merge(str(g, prop), g.getAsJsonArray("v").get(period).getAsJsonArray().get(num).getAsLong(), Long::sum);
		}
		return m;
	}

	/** Customers of store 101 of the level (null: all) with the tag (null: any): "name level" → figure. */
	static Map<String, Long> customers(String level, String tag, int period, int metric) {
		Map<String, Long> m = new LinkedHashMap<String, Long>();
		for (JsonElement e : server.list("customers")) {
			JsonObject c = e.getAsJsonObject();
			// Only store 101's customers count. The tag check uses JsonArray.contains on
			// personality, so that field must be an array of strings.
			if (str(c, "orgId").equals("101") && (level == null || level.equals(str(c, "level")))
					&& (tag == null || c.getAsJsonArray("personality").contains(new JsonPrimitive(tag))))
				m.put(str(c, "name") + " " + PageIntentParams.map_level_type.get(str(c, "level")), fig("customers", str(c, "consumerId"), period, metric));
		}
		return m;
	}

	/** The rows as shown: best first, the rank number from the fourth on. */
	static List<String> ranked(Map<String, Long> m) {
		List<Map.Entry<String, Long>> l = new ArrayList<Map.Entry<String, Long>>(m.entrySet());
		// Sorts highest first, and List.sort is stable, so ties keep the map's order. For example,
		// a 90, b 70, c 70, d 40 become "a 90", "b 70", "c 70", "4 d 40".
		l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < l.size(); i++)
			r.add((i < 3 ? "" : (i + 1) + " ") + l.get(i).getKey() + " " + l.get(i).getValue());
		return r;
	}

	/**
	 * Reads the top-ten layout, then the remaining layout. For each row it joins the visible
	 * count, name, level and point texts with spaces and skips any field that is missing or
	 * hidden, so the top three rows come out without a number, as ranked expects.
	 */
	static List<String> rows(Activity a, int top10, int all) {
		List<String> r = new ArrayList<String>();
		for (int id : new int[] { top10, all }) {
			ViewGroup g = (ViewGroup) a.findViewById(id);
			for (int i = 0; i < g.getChildCount(); i++) {
				String s = "";
				for (int t : new int[] { R.id.count, R.id.name, R.id.level, R.id.point }) {
					TextView v = (TextView) g.getChildAt(i).findViewById(t);
					if (v != null && v.getVisibility() == View.VISIBLE)
						s += " " + v.getText();
				}
				r.add(s.trim());
			}
		}
		return r;
	}

	/** Waits for the ranking to show these rows. */
	void see(Activity a, Map<String, Long> m, int... ids) {
		int top10 = ids.length > 0 ? ids[0] : R.id.rankingTop10Layout, all = ids.length > 0 ? ids[1] : R.id.rankingTopAllLayout;
		List<String> want = ranked(m);
		// Polls for up to ten seconds of wall time, running 50 ms of looper time per try, then
		// asserts so that a mismatch reports both lists.
		long end = System.currentTimeMillis() + 10000;
		while (!rows(a, top10, all).equals(want) && System.currentTimeMillis() < end)
			run(50);
		assertEquals(want, rows(a, top10, all));
	}

	/** Opens a drop-down by its header and picks an item, then waits for its answer, as the loading dialog makes a user do. */
	void pick(Activity a, String header, String item) {
		tap(a, header);
		tap(a, item);
		answered();
	}

	@Test
	public void menuOpensTheSixRankings() {
		tap(home("admin", "123456"), "经营分析");
		tap(next(ActivityOperationAnalysis.class), "排行榜");
		ActivityRankingList list = next(ActivityRankingList.class);
		Object[][] six = { { "项目排行", ActivityRankingProject.class }, { "产品排行", ActivityRankingProduct.class },
				{ "顾问排行", ActivityRankingCounselor.class }, { "美容师排行", ActivityRankingCosmetologist.class },
				{ "门店排行", ActivityRankingStore.class }, { "客户排行", ActivityRankingCustomer.class } };
		for (Object[] r : six) {
			tap(list, (String) r[0]);
			shows(next((Class<? extends Activity>) r[1]), (String) r[0]);
		}
	}

	@Test
	public void counselorRankingReloadsForMetricAndPeriodWithMedalsAndBars() {
		ActivityRankingCounselor c = ranking("admin", "123456", "顾问排行", ActivityRankingCounselor.class);
		Map<String, Long> m = staff(null, "顾问", 3, 0);
		see(c, m);
		ViewGroup top = (ViewGroup) c.findViewById(R.id.rankingTop10Layout);
		List<Integer> want = new ArrayList<Integer>(), bars = new ArrayList<Integer>();
		List<Long> v = new ArrayList<Long>(m.values());
		v.sort(Collections.reverseOrder());
		for (long x : v)
			want.add((850 * (int) Math.round(x * 100.0 / v.get(0)) / 100 + 19) / 20 * 20);
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds, because bar widths settle only after the rows are shown.
		do {
			run(100);
			bars.clear();
			for (int i = 0; i < top.getChildCount(); i++)
				bars.add(top.getChildAt(i).findViewById(R.id.rankingLayout).getLayoutParams().width);
		} while (!bars.equals(want) && System.currentTimeMillis() < end);
		assertEquals(want, bars);
		// The first row's rank cell uses the first-place medal drawable rather than a number.
		assertEquals(R.drawable.ranking_list_top1_icon, shadowOf(top.getChildAt(0).findViewById(R.id.countLayout).getBackground()).getCreatedFromResId());
		// Metric and period change independently: 客流量 sets metric 4, and 去年 keeps that metric
		// while moving to period 8.
		pick(c, "点数收入", "客流量");
		see(c, staff(null, "顾问", 3, 4));
		pick(c, "当月", "去年");
		see(c, staff(null, "顾问", 8, 4));
		assertTrue(texts(c).containsAll(List.of("客流量", "去年")));
	}

	@Test
	public void cosmetologistsOfTheStoreAndStoresOfTheChain() {
		ActivityRankingCosmetologist b = ranking("zhangli", "888888", "美容师排行", ActivityRankingCosmetologist.class);
		see(b, staff("101", "美容师", 3, 0));
		// The store ranking is launched directly, so its first answer is awaited before the
		// drop-downs are used.
		ActivityRankingStore s = launch(ActivityRankingStore.class);
		answered();
		pick(s, "点数收入", "实耗");
		pick(s, "当月", "近三月");
		Map<String, Long> m = new LinkedHashMap<String, Long>();
		for (JsonElement e : server.list("orgs"))
			m.put(str(e.getAsJsonObject(), "orgName"), fig("orgs", str(e.getAsJsonObject(), "orgId"), 5, 3));
		see(s, m);
	}

	@Test
	public void productRankingByPropertyCountAndDate() {
		ActivityRankingProduct p = ranking("admin", "123456", "产品排行", ActivityRankingProduct.class);
		see(p, goods("products", "name", 3, 0));
		pick(p, "按产品", "按品牌");
		see(p, goods("products", "brand", 3, 0));
		pick(p, "按点数", "按数量");
		see(p, goods("products", "brand", 3, 1));
		tap(p, "时间");
		ActivityDiagnoseReportDate d = next(ActivityDiagnoseReportDate.class);
		// The date picker opens with its fourth row, index 3, ticked, matching the current period
		// 3.
		assertTrue(((ViewGroup) d.findViewById(R.id.rightLayout)).getChildAt(3).findViewById(R.id.tick_tag).isShown());
		tap(d, "去年");
		result(d, p);
		see(p, goods("products", "brand", 8, 1));
	}

	@Test
	public void projectRankingBySeriesAndDatePickerFinish() {
		ActivityRankingProject p = ranking("admin", "123456", "项目排行", ActivityRankingProject.class);
		int[] ids = { R.id.rankingProjectTop10Layout, R.id.rankingProjectTopAllLayout };
		pick(p, "按项目", "按系列");
		see(p, goods("projects", "series", 3, 0), ids);
		tap(p, "时间");
		ActivityDiagnoseReportDate d = next(ActivityDiagnoseReportDate.class);
		tap(d, "完成");
		// 完成 with nothing chosen hands back the current period as the string "3"; the ranking then
		// keeps period 3 and does not finish.
		assertEquals("3", shadowOf(d).getResultIntent().getStringExtra("date"));
		result(d, p);
		see(p, goods("projects", "series", 3, 0), ids);
		assertTrue(!p.isFinishing());
	}

	@Test
	public void customerRankingFiltersByMetricLevelTagAndPeriod() {
		ActivityRankingCustomer c = ranking("zhangli", "888888", "客户排行", ActivityRankingCustomer.class);
		see(c, customers(null, null, 3, 0));
		// The top-ten layout holds exactly ten rows, so the rest of store 101's customers fall
		// into the second layout.
		assertEquals(10, ((ViewGroup) c.findViewById(R.id.rankingTop10Layout)).getChildCount());
		tap(c, "筛选");
		ActivityRankingFiltrate f = next(ActivityRankingFiltrate.class);
		// These taps choose metric 消费点数 (index 1), level 普通会员 (code "1"), tag 温和型 (code "p1") and
		// period 近半年 (6), then 完成.
		for (String t : new String[] { "消费点数", "普通会员", "温和型", "时间", "近半年", "完成" })
			tap(f, t);
		assertEquals("p1", shadowOf(f).getResultIntent().getStringExtra("tag"));
		result(f, c);
		see(c, customers("1", "p1", 6, 1));
	}

	@Test
	public void filterOpensForAUserWithNoCards() {
		// An empty card list leaves no level options before the login.
		server.data.getAsJsonObject("options").add("card", new JsonArray());
		ActivityRankingCustomer c = ranking("zhangli", "888888", "客户排行", ActivityRankingCustomer.class);
		tap(c, "筛选");
		next(ActivityRankingFiltrate.class);
		// A second filter screen is launched directly and finished at once; with no cards, the
		// level extra comes back as "-".
		ActivityRankingFiltrate f = launch(ActivityRankingFiltrate.class);
		tap(f, "完成");
		assertEquals("-", shadowOf(f).getResultIntent().getStringExtra("level"));
	}

	@Test
	public void performanceRankingOpensThePersonsFigures() {
		tap(home("admin", "123456"), "工作管理");
		tap(next(ActivityWorkManagement.class), "业绩排行");
		ActivityRankingPerformance r = next(ActivityRankingPerformance.class);
		// The performance ranking starts on 近半年, period 6, over all staff of every role.
		see(r, staff(null, null, 6, 0));
		pick(r, "点数收入", "项目数");
		pick(r, "近半年", "上月");
		see(r, staff(null, null, 9, 7));
		ViewGroup top = (ViewGroup) r.findViewById(R.id.rankingTop10Layout);
		top.getChildAt(4).performClick();
		ActivityWorkPerformance w = next(ActivityWorkPerformance.class);
		// The fifth row's tag holds the userId that the expected detail page is built from.
		String id = (String) top.getChildAt(4).getTag();
		JsonObject me = server.find("staff", "userId", id);
		shows(w, str(me, "name") + "的业绩");
		assertTrue(texts(w).containsAll(List.of(server.orgName(str(me, "orgId")), str(me, "roleName"))));
		ViewGroup rows = (ViewGroup) w.findViewById(R.id.listLayout);
		for (int i = 0; i < 8; i++) {
			long v = fig("staff", id, 9, i);
			// Only strictly higher figures count toward a rank, so ties share one. With others at
			// 80, 80 and 50, a figure of 50 ranks 3; org counts only those from the same store.
			int org = 1, all = 1;
			for (JsonElement e : server.list("staff"))
				if (fig("staff", str(e.getAsJsonObject(), "userId"), 9, i) > v) {
					all++;
					org += str(e.getAsJsonObject(), "orgId").equals(str(me, "orgId")) ? 1 : 0;
				}
			// Each metric row must show the label with a full-width colon, then the figure, the
			// store rank and the overall rank.
			assertEquals(List.of(METRICS[i] + "：", "" + v, "" + org, "" + all), texts(rows.getChildAt(i)));
		}
	}

	/**
	 * Reads one metric row in the order name, count, shopTop, peopleTop; a missing field makes the
	 * call on it throw.
	 */
	static List<String> texts(View row) {
		List<String> r = new ArrayList<String>();
		for (int t : new int[] { R.id.name, R.id.count, R.id.shopTop, R.id.peopleTop })
			r.add(((TextView) row.findViewById(t)).getText().toString());
		return r;
	}

	/** Tapping outside a drop-down closes it; its header then opens it again (five of the screens forgot the flag). */
	@Test
	public void dropDownOpensAgainAfterTappingOutside() {
		home("admin", "123456");
		for (Class<? extends Activity> cls : List.of(ActivityRankingCounselor.class, ActivityRankingCosmetologist.class,
				ActivityRankingStore.class, ActivityRankingProduct.class, ActivityRankingProject.class)) {
			Activity a = launch(cls);
			View panel = a.findViewById(R.id.querySearchLayout);
			// The header is read from each screen rather than written in, so the same steps work
			// on all five.
			String header = ((TextView) a.findViewById(R.id.query_search_left_text)).getText().toString();
			tap(a, header);
			assertTrue(panel.isShown());
			// A tap on the panel stands in for a tap outside the list.
			tap(a, R.id.querySearchLayout);
			assertTrue(!panel.isShown());
			tap(a, header);
			assertTrue(cls.getSimpleName(), panel.isShown());
		}
	}

	@Test
	public void errorReplyKeepsTheList() {
		ActivityRankingCounselor c = ranking("admin", "123456", "顾问排行", ActivityRankingCounselor.class);
		Map<String, Long> m = staff(null, "顾问", 3, 0);
		see(c, m);
		server.data.remove("ranks");
		pick(c, "点数收入", "客单价");
		toast("服务器错误");
		assertEquals(ranked(m), rows(c, R.id.rankingTop10Layout, R.id.rankingTopAllLayout));
	}
}
