/*
 * Drives the operation-analysis screens under Robolectric: it logs in, opens the hub from the home
 * screen and walks into the score pie, the report and profit bar charts, the comparison lines, the
 * diagnosis report, stock analysis and customer analysis. Helpers find views by their shown text
 * or by id, draw views into bitmaps so frame-driven charts move on, and pass a picker activity's
 * result back to the screen that opened it. Tests wait with until or run before they assert,
 * because figures, axes and bar heights settle only after the looper has run. Bar heights are read
 * from layout params while the bars grow, so the clock is run well past the growth before heights
 * are compared.
 */
package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovo.ruiyan.activity.*;
import com.lorvovo.ruiyan.view.ViewBigPieChart;
import com.lorvovo.ruiyan.view.ViewDataComparisonChart;
import com.lorvovo.ruiyan.view.ViewRectLayout;
import com.lorvovo.ruiyan.view.ViewReportProfitChart;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 经营分析: the score, the business reports, the diagnosis, stock and customer analysis (store 101, June 2025). */
public class OperationTest extends AppHost {

	/** Logs in as the store manager and opens 经营分析 from the bottom bar. */
	ActivityOperationAnalysis hub() {
		// home(...) yields the screen reached after logging in with these credentials, and next()
		// takes the hub activity the tap started, so each test begins from a fresh login.
		tap(home("zhangli", "888888"), "经营分析");
		return next(ActivityOperationAnalysis.class);
	}

	/** Opens one of the hub's entries. */
	<T extends Activity> T open(String entry, Class<T> cls) {
		tap(hub(), entry);
		return next(cls);
	}

	/** Taps the entry of the shown drop-down (querySearchLayout). */
	static void pick(Activity a, String text) {
		// The search covers only querySearchLayout, so a header with the same text elsewhere on
		// the screen is never picked.
		View v = find(a.findViewById(R.id.querySearchLayout), text);
		assertNotNull("no entry " + text, v);
		// When the matching label is not clickable itself, the walk climbs to its nearest
		// clickable ancestor and clicks that instead.
		while (!v.isClickable())
			v = (View) v.getParent();
		// performClick answers true only when a click listener ran, so an entry without a handler
		// fails here.
		assertTrue(v.performClick());
	}

	/**
	 * Searches depth first, in child order, for a TextView whose whole text equals the string. It
	 * returns the first match, or null when there is none; a view that is neither a match nor a
	 * group ends that branch.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), text) != null)
				return find(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

	/** The texts of a layout's TextView children (an axis). */
	static String axis(Activity a) {
		// Every child of countLayout is cast to TextView. The list's toString gives the bracketed
		// form the tests compare, such as "[55点, 46点, 37点, 27点, 18点, 0点]".
		ViewGroup g = (ViewGroup) a.findViewById(R.id.countLayout);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++)
			l.add(((TextView) g.getChildAt(i)).getText().toString());
		return l.toString();
	}

	static int height(Activity a, int id) {
		// Reads the layout-param height, which is the value the bar animation sets, rather than
		// the measured height.
		return a.findViewById(id).getLayoutParams().height;
	}

	static int line(ListView lv, int row) {
		// Turns the adapter position into a child index by subtracting the first visible position.
		// The row must be on screen, or getChildAt returns null.
		return lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(R.id.line).getVisibility();
	}

	/** Draws the view into a bitmap, as the looper would draw a frame on a device. */
	static void draw(View v) {
		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Draws the pie frame by frame until it shows the text. */
	void count(ViewBigPieChart pie, String text) {
		// until repeats this draw-and-compare pair, one frame per try, until the exact text
		// appears or the wait fails with this message.
		until("pie " + text, () -> {
			draw(pie);
			return pie.getText().toString().equals(text);
		});
	}

	/** Picks a row of the picker the activity opens from 筛选 and hands its result back. */
	<T extends Activity> void choose(Activity a, Class<T> picker, String row) {
		choose(a, "筛选", picker, row);
	}

	<T extends Activity> void choose(Activity a, String button, Class<T> picker, String row) {
		// The picker is taken with next, so it must be the activity this button starts. The row is
		// tapped inside it before result(...) carries its answer back to a.
		tap(a, button);
		Activity d = next(picker);
		tap(d, row);
		result(d, a);
	}

	@Test
	public void hubCountsUpToTheScoreAndAgainOnTouch() {
		ActivityOperationAnalysis a = hub();
		ViewBigPieChart pie = (ViewBigPieChart) a.findViewById(R.id.viewBigPieChart);
		View circle = a.findViewById(R.id.operation_analysis_circle);
		count(pie, "86");
		// Once 86 is reached, one more frame and 50 ms of looper time must leave the pie clean and
		// the circle without an animation, so the count-up has stopped rather than repeating.
		draw(pie);
		run(50);
		assertFalse(pie.isDirty()); // the finished pie asks for no more frames
		assertNull(circle.getAnimation());
		// A single ACTION_DOWN at (100,100) restarts the effect: the number goes back to 0, the
		// circle gets an animation again, and the count climbs to 86 once more.
		pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		run(50);
		assertEquals("0", pie.getText().toString());
		assertNotNull(circle.getAnimation());
		count(pie, "86");
	}

	@Test
	public void reportBarsFollowThePeriodAndMoreDataToo() {
		ActivityOperationReport r = open("经营报表", ActivityOperationReport.class);
		// The axis labels are the first sign that the report has loaded; the 1500 ms that follow
		// let the bars finish growing.
		until("axis", () -> axis(r).equals("[55点, 46点, 37点, 27点, 18点, 0点]"));
		run(1500);
		assertEquals(773, height(r, R.id.pointsView), 26); // 55380 of 56000 in 782 px
		assertEquals(329, height(r, R.id.cashView), 11);
		choose(r, ActivityOperationReportDate1.class, "上月");
		// Picking 上月 rescales the axis to 180点 at the top. The 办卡 bar then works out as 52100 /
		// 180000 × 782 ≈ 226 px.
		until("上月", () -> axis(r).equals("[180点, 150点, 120点, 90点, 60点, 0点]"));
		run(1500);
		assertEquals(226, height(r, R.id.manualSubtotalView1), 8); // 办卡 52100
		tap(r, "更多数据");
		ActivityMoreData m = next(ActivityMoreData.class);
		// Each ratio row reads quotient=numerator/denominator, rounded. For example, 158800 / 467
		// ≈ 340.04 shows 340, 91720 / 381 ≈ 240.7 shows 241, and 658 / 381 ≈ 1.73 shows 1.7.
		shows(m, "340=158800/467");
		assertTrue(texts(m).containsAll(Arrays.asList("241=91720/381", "1.7=658/381", "办卡人数=32", "办卡收入=52100",
				"纯客数=258", "新客数=51", "赠送金额=2370", "赠送项目数=22", "预存服务数=74", "还款点数=4330")));
	}

	@Test
	public void smallBarsGrowAndTheAnimationStops() {
		ActivityOperationReport r = open("经营报表", ActivityOperationReport.class);
		until("axis", () -> axis(r).startsWith("[55点"));
		run(1500);
		assertEquals(7, height(r, R.id.chequeView)); // 460 of 56000: a 6 px target, one px a step
		// Robolectric's main looper reports a zero next-task time when nothing is queued, so the
		// bars must stop scheduling steps once they reach their targets.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void profitShowsMonthsThenYears() {
		ActivityOperationReport r = open("经营报表", ActivityOperationReport.class);
		tap(r, "利润统计");
		ActivityOperationReportProfit p = next(ActivityOperationReportProfit.class);
		ViewGroup cols = (ViewGroup) p.findViewById(R.id.monthValueLayout);
		ViewReportProfitChart chart = (ViewReportProfitChart) p.findViewById(R.id.ViewReportProfitChart);
		// Six columns mean the monthly answer has been laid out; chart.Data then holds one value
		// per column.
		until("months", () -> cols.getChildCount() == 6);
		assertEquals("[31, 28, 34, 32, 38, 32]", Arrays.toString(chart.Data));
		assertEquals("[180点, 150点, 120点, 90点, 60点, 0点]", axis(p));
		assertTrue(texts(p).containsAll(Arrays.asList("1", "6")));
		run(1500);
		assertEquals(155, cols.getChildAt(0).findViewById(R.id.profitView).getLayoutParams().height, 4); // 45820 of 180000
		// Switching to 年利润 replaces the six monthly columns with two yearly ones, and the axis top
		// becomes 1800点.
		choose(p, ActivityOperationReportDate.class, "年利润");
		until("years", () -> cols.getChildCount() == 2);
		assertEquals("[32, 33]", Arrays.toString(chart.Data));
		assertTrue(texts(p).containsAll(Arrays.asList("2024", "2025", "1800点")));
	}

	@Test
	public void comparisonSwitchesTheMetric() {
		ActivityOperationReport r = open("经营报表", ActivityOperationReport.class);
		tap(r, "数据比对");
		ActivityDataComparison c = next(ActivityDataComparison.class);
		ViewDataComparisonChart now = (ViewDataComparisonChart) c.findViewById(R.id.ViewReportProfitChart);
		ViewDataComparisonChart last = (ViewDataComparisonChart) c.findViewById(R.id.ViewReportProfitChart1);
		// Data stays null until the chart is filled, so the wait keys on it.
		until("lines", () -> now.Data != null);
		assertEquals("[189点, 158点, 126点, 94点, 63点, 0点]", axis(c));
		// The current series has twelve slots with null after the sixth, while the earlier series
		// is filled in all twelve.
		assertEquals("[78, 73, 88, 86, 93, 29, null, null, null, null, null, null]", Arrays.toString(now.Data));
		assertEquals("[71, 67, 78, 73, 78, 77, 83, 81, 72, 81, 80, 95]", Arrays.toString(last.Data));
		// Fourteen draws, 20 ms apart, let the line animation run before the metric changes.
		for (int i = 0; i < 14; i++) {
			draw(now);
			run(20);
		}
		choose(c, ActivityDataContrastDate.class, "客流量");
		// The first value moving from 78 to 75 shows that the new metric has arrived; the title
		// follows it.
		until("客流量", () -> now.Data[0].equals("75"));
		assertEquals("客流量", ((TextView) c.findViewById(R.id.name)).getText().toString());
		assertEquals("[75, 73, 88, 83, 93, 28, null, null, null, null, null, null]", Arrays.toString(now.Data));
	}

	@Test
	public void diagnosisFillsItsGroupsForThePeriod() {
		ActivityDiagnoseReport d = open("诊断报告", ActivityDiagnoseReport.class);
		// shows waits for the current-period figure before the grouped labels are compared.
		shows(d, "点数收入：55380");
		assertTrue(texts(d).containsAll(Arrays.asList("员工离职：0人", "未签合同：1人", "3-6个月会员未到店率：46%",
				"6个月以上会员未到店率：0%", "客单价：339", "产品缺货数量：2", "欠款金额：600", "利润率：32%", "薪资支出/点数收入：25%")));
		// This screen's period picker opens from 时间 rather than 筛选, hence the four-argument
		// choose.
		choose(d, "时间", ActivityOperationReportDate1.class, "上月");
		shows(d, "点数收入：177090");
		assertTrue(texts(d).containsAll(Arrays.asList("员工离职：1人", "利润率：38%", "客流量：467")));
	}

	@Test
	public void diagnosisFailureShowsNoFigures() {
		ActivityDiagnoseReport d = open("诊断报告", ActivityDiagnoseReport.class);
		shows(d, "点数收入：55380");
		// Requests made inside this block go to port 1 on the local host. The screen is then
		// expected to report 请求网络失败.
		via("http://127.0.0.1:1", () -> {
			choose(d, "时间", ActivityOperationReportDate1.class, "上月");
			toast("请求网络失败");
		});
		// After the failure the labels remain but lose their figures, so the earlier period's
		// numbers are not left on screen.
		assertTrue(texts(d).containsAll(Arrays.asList("员工离职：", "点数收入：", "利润率：")));
		assertFalse(texts(d).contains("点数收入：10"));
	}

	@Test
	public void stockAnalysisComesBackAfterRotation() {
		ActivityInventory a = open("库存分析", ActivityInventory.class);
		until("brands", () -> rows(a) == 10);
		// recreate rebuilds the last launched activity the way a configuration change does, and
		// the brand list must load again into the new instance.
		Activity b = launched.get(launched.size() - 1).recreate().get();
		until("brands again", () -> rows(b) == 10);
		tap(b, "品牌库存");
		pick(b, "采购明细");
		until("suppliers", () -> rows(b) == 2);
		// A second recreation starts from the brand view again with ten rows, not from the
		// supplier view chosen before it.
		Activity c = launched.get(launched.size() - 1).recreate().get();
		until("brands anew", () -> rows(c) == 10);
	}

	@Test
	public void stockPagesAndFollowsBothPickers() {
		ActivityInventory a = open("库存分析", ActivityInventory.class);
		until("brands", () -> rows(a) == 10);
		assertTrue(texts(a).containsAll(Arrays.asList("水之源", "4", "植萃坊", "47")));
		View list = a.findViewById(R.id.refreshview);
		// Drags upward until the next page arrives, at most eight times, allowing 800 ms for the
		// load after each drag.
		for (int i = 0; i < 8 && rows(a) == 10; i++) {
			drag(list, 500, 1200, 500, 300, 200);
			run(800);
		}
		assertEquals(11, rows(a));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		until("row 11", () -> lv.getLastVisiblePosition() == 10);
		assertEquals(View.VISIBLE, line(lv, 9)); // the last row of the first page keeps its divider now
		assertEquals(View.GONE, line(lv, 10));
		tap(a, "全部");
		pick(a, "院装"); // from the first page again, not from the page reached
		until("院装", () -> rows(a) == 5);
		tap(a, "品牌库存");
		pick(a, "采购明细");
		until("suppliers", () -> rows(a) == 1);
		shows(a, "供应商名称: 广州美源化妆品有限公司");
		tap(a, "院装");
		pick(a, "全部");
		until("all", () -> rows(a) == 2);
		shows(a, "总余额: ￥1800");
	}

	@Test
	public void closingTheDropDownLetsItsHeaderOpenItAgain() {
		ActivityInventory a = open("库存分析", ActivityInventory.class);
		View panel = a.findViewById(R.id.querySearchLayout);
		tap(a, "品牌库存");
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A tap on the panel itself closes it, and the header must then reopen it on the next tap.
		tap(a, R.id.querySearchLayout);
		assertEquals(View.GONE, panel.getVisibility());
		tap(a, "品牌库存");
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void customerAnalysisShowsItsFourViews() {
		ActivityCustomAnalyze a = open("客户分析", ActivityCustomAnalyze.class);
		// total_number reading 13 is the sign that the statistics view has loaded.
		until("statistics", () -> ((TextView) a.findViewById(R.id.total_number)).getText().toString().equals("13"));
		assertTrue(texts(a).containsAll(Arrays.asList("2", "11", "6", "0.3", "550%", "0%")));
		tap(a, "客户统计");
		pick(a, "客户来源");
		until("sources", () -> rows(a) == 2);
		assertTrue(texts(a).containsAll(Arrays.asList("朋友介绍", "1960", "网络推广", "380")));
		ViewGroup bars = (ViewGroup) a.findViewById(R.id.main_ll);
		assertEquals(2, bars.getChildCount());
		// Each source gets its own bar view, here a ViewRectLayout.
		assertTrue(bars.getChildAt(0) instanceof ViewRectLayout);
		tap(a, "客户来源");
		pick(a, "客户负债");
		shows(a, "5500");
		assertTrue(texts(a).containsAll(Arrays.asList("负债合计", "周雨桐", "会员卡余额:3200", "小计:4700", "吴佳琪")));
		tap(a, "客户负债");
		pick(a, "客户欠款");
		shows(a, "欠款累计:600");
		assertTrue(texts(a).containsAll(Arrays.asList("欠款合计", "600", "吴佳琪")));
		assertEquals(1, rows(a));
	}

	/** Picks the view, then marks its page hidden and shown again, as a pager's tab away and back does. */
	void showAgain(ActivityCustomAnalyze a, String from, String to, int list) {
		tap(a, from);
		pick(a, to);
		// The view's own answer is awaited before the page is hidden and shown again, so any load
		// the re-show starts must replace the list rather than add to it.
		answered();
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_ll);
		f.setUserVisibleHint(false);
		f.setUserVisibleHint(true);
		answered();
		// Exactly one child means that showing the page again did not append a second copy of the
		// list.
		assertEquals(1, ((ViewGroup) a.findViewById(list)).getChildCount());
	}

	@Test
	public void customerViewsShownAgainKeepOneList() {
		ActivityCustomAnalyze a = open("客户分析", ActivityCustomAnalyze.class);
		showAgain(a, "客户统计", "客户来源", R.id.ll_list);
		showAgain(a, "客户来源", "客户负债", R.id.mainLl);
		showAgain(a, "客户负债", "客户欠款", R.id.mainLl);
		ViewRectLayout bar = new ViewRectLayout(a, null); // as a layout declaring it builds it
		// The test passes when a ViewRectLayout built with null attributes measures at 80 by 300
		// px without throwing.
		bar.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
	}

	@Test
	public void pickersKeepTheChoiceOnFinishAndCancelOnBack() {
		ActivityOperationReport r = open("经营报表", ActivityOperationReport.class);
		until("axis", () -> axis(r).startsWith("[55点"));
		tap(r, "利润统计");
		ActivityOperationReportProfit p = next(ActivityOperationReportProfit.class);
		ViewGroup cols = (ViewGroup) p.findViewById(R.id.monthValueLayout);
		until("months", () -> cols.getChildCount() == 6); // the first answer in, before the pick
		choose(p, ActivityOperationReportDate.class, "年利润");
		until("years", () -> cols.getChildCount() == 2);
		// 完成 with no new choice must keep 年利润, and 返回 must cancel without changing it: after 500
		// ms there are still two columns.
		choose(p, ActivityOperationReportDate.class, "完成");
		choose(p, ActivityOperationReportDate.class, "返回");
		run(500);
		assertEquals(2, cols.getChildCount());
		tap(p, "数据比对");
		ActivityDataComparison c = next(ActivityDataComparison.class);
		ViewDataComparisonChart now = (ViewDataComparisonChart) c.findViewById(R.id.ViewReportProfitChart);
		until("first metric", () -> now.Data != null);
		choose(c, ActivityDataContrastDate.class, "新客数");
		// 新客数 is recognised by its first value, 76. The same 完成-then-返回 sequence must then leave
		// both the title and the data as they were.
		until("新客数", () -> now.Data != null && now.Data[0].equals("76"));
		choose(c, ActivityDataContrastDate.class, "完成");
		choose(c, ActivityDataContrastDate.class, "返回");
		run(500);
		assertEquals("新客数", ((TextView) c.findViewById(R.id.name)).getText().toString());
		assertEquals("76", now.Data[0]);
	}

	@Test
	public void diagnosisKeepsItsPeriodOnFinish() {
		ActivityDiagnoseReport d = open("诊断报告", ActivityDiagnoseReport.class);
		shows(d, "点数收入：55380");
		// 去年 replaces the default period's 55380 with 1791120. Tapping 完成 afterwards must not fall
		// back to the default period.
		choose(d, "时间", ActivityOperationReportDate1.class, "去年");
		shows(d, "点数收入：1791120");
		choose(d, "时间", ActivityOperationReportDate1.class, "完成");
		run(500);
		assertTrue(texts(d).contains("点数收入：1791120"));
	}
}
