package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovo.ruiyan.activity.*;
import com.lorvovo.ruiyan.view.MyViewGroup;
import com.lorvovo.ruiyan.view.ViewChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class PerformanceTest extends AppHost {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the service figure (手工) to read v. */
	void service(Activity a, String v) {
		// The value is polled because it changes only once the period's data has loaded, and it is
		// compared as exact text.
		until("service " + v, () -> text(a, R.id.serviceIncomeTextView).equals(v));
	}

	/** The text colour of a period tab. */
	static int color(Activity a, String tab) {
		// The tab bar is taken as the parent of sevenDaysButton, and every touchable in it is cast
		// to Button.
		View bar = (View) a.findViewById(R.id.sevenDaysButton).getParent();
		for (View v : bar.getTouchables())
			if (((Button) v).getText().toString().equals(tab))
				return ((Button) v).getCurrentTextColor();
		// An unknown tab name fails the test instead of returning a colour. The tests expect
		// 0xFFFF5A3A on the chosen tab and 0xFF333333 on the others.
		throw new AssertionError(tab);
	}

	/** Waits until the first row's photo shows the stand-in's picture (img/staff.png ff8a65, img/customer.png f48fb1). */
	void photo(View list, int argb) {
		// Uses the first child of the list, so at least one row must be present. The drawable must
		// be a BitmapDrawable for the pixel at (10,10) to be sampled.
		ImageView v = (ImageView) ((ListView) list).getChildAt(0).findViewById(R.id.picturePath);
		until("photo", () -> ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(10, 10) == argb);
	}

	/** Draws the chart as a frame would. */
	static ViewChart drawn(Activity a) {
		ViewChart c = (ViewChart) a.findViewById(R.id.performanceViewChart);
		// createBitmap throws when the chart's width or height is zero, so the chart must already
		// be laid out.
		c.draw(new Canvas(Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888)));
		return c;
	}

	/** Touches the view at (x,y) of its own, through the window as a finger would. */
	static void touch(Activity a, View v, int x, int y) {
		int[] at = new int[2];
		// getLocationInWindow turns the view-local point into the window coordinates that
		// Activity.dispatchTouchEvent takes. Only ACTION_DOWN is sent, with no matching UP.
		v.getLocationInWindow(at);
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
	}

	/** Touches the point of the chart and answers the bubble's text. */
	static String bubble(Activity a, ViewChart.ChartData p) {
		touch(a, a.findViewById(R.id.performanceViewChart), p.x, p.y);
		// The bubble's layout must be visible after the touch. Its text is a date line and the
		// figure, joined by a newline.
		assertEquals(View.VISIBLE, a.findViewById(R.id.performanceViewChartTagLayout).getVisibility());
		return text(a, R.id.performanceViewChartTag);
	}

	@Test
	public void periodTabsShowThatPeriod() {
		ActivityPerformance a = home("zhangli", "888888");
		service(a, "21470");
		// The tests expect 7 X labels for 近七天, 10 for 本月 and 31 for 上月.
		assertEquals(7, ((ViewChart) a.findViewById(R.id.performanceViewChart)).XLabel.length);
		tap(a, "本月");
		service(a, "31870");
		assertEquals("129", text(a, R.id.customerFlowTextView));
		assertEquals(10, ((ViewChart) a.findViewById(R.id.performanceViewChart)).XLabel.length);
		tap(a, "上月");
		service(a, "92600");
		assertEquals(31, ((ViewChart) a.findViewById(R.id.performanceViewChart)).XLabel.length);
		assertEquals(0xFFFF5A3A, color(a, "上月"));
		assertEquals(0xFF333333, color(a, "本月"));
		assertEquals(0xFF333333, color(a, "近七天"));
		assertTrue(texts(a).contains("共有2种产品存货不足，请及时进货"));
	}

	@Test
	public void touchingAPointShowsItsDateAndFigure() {
		ActivityPerformance a = home("zhangli", "888888");
		ViewChart c = drawn(a);
		// Points come from c.list after a draw. After 本月 the same chart object is drawn again, and
		// index 9 is then its tenth point.
		assertEquals("06-06\n5950", bubble(a, c.list.get(2)));
		assertEquals("06-10\n5010", bubble(a, c.list.get(6)));
		tap(a, "本月");
		service(a, "31870");
		drawn(a);
		assertEquals("06-01\n6300", bubble(a, c.list.get(0)));
		assertEquals("06-10\n5010", bubble(a, c.list.get(9)));
	}

	@Test
	public void touchesMatchOnlyTheShownPoints() {
		ActivityPerformance a = home("zhangli", "888888");
		tap(a, "上月");
		service(a, "92600");
		drawn(a);
		tap(a, "近七天");
		service(a, "21470");
		ViewChart c = drawn(a);
		// 上月 first fills the chart with 31 points and 近七天 then cuts it back. A touch midway
		// between the first two shown points must raise no bubble, so points left over from the
		// longer period cannot match.
		touch(a, c, (c.list.get(0).x + c.list.get(1).x) / 2, 100);
		assertEquals(View.GONE, a.findViewById(R.id.performanceViewChartTagLayout).getVisibility());
	}

	@Test
	public void birthdayRowOpensBirthdaysAndPullReloads() {
		ActivityPerformance a = home("zhangli", "888888");
		tap(a, "本周生日的员工有1位");
		ActivityBirthday b = next(ActivityBirthday.class);
		shows(b, "李娜");
		assertTrue(texts(b).containsAll(Arrays.asList("06-12", "丽颜美容人民路店")));
		photo(b.findViewById(R.id.birthdayListView), 0xFFFF8A65);
		assertFalse(texts(b).contains("王芳"));
		server.find("staff", "name", "王芳").addProperty("birthday", "1994-06-13");
		drag(b.findViewById(R.id.pullToRefreshView), 500, 100, 500, 700, 300);
		shows(b, "王芳");
		via(server.getUrl() + "/img/staff.png?", () -> { // an answer that is no JSON
			drag(b.findViewById(R.id.pullToRefreshView), 500, 100, 500, 700, 300);
			toast("请求网络失败");
		});
		// The failed reload keeps the rows loaded before it.
		assertTrue(texts(b).contains("王芳"));
	}

	@Test
	public void orderRowOpensApplications() {
		ActivityPerformance a = home("zhangli", "888888");
		tap(a, "有1笔订单申请需要审核");
		ActivityAccessibility b = next(ActivityAccessibility.class);
		answered();
		ListView l = (ListView) b.findViewById(R.id.accessibilityListView);
		assertEquals(2, l.getCount()); // the pending ones
		shows(b, "权限申请");
		// Setting status 1 on both orders takes them out of the pending list, so the reload must
		// leave it empty.
		server.find("orders", "orderId", "1").addProperty("status", "1");
		server.find("orders", "orderId", "2").addProperty("status", "1");
		drag(b.findViewById(R.id.pullToRefreshView), 500, 100, 500, 700, 300);
		until("reloaded", () -> l.getCount() == 0);
		via("http://127.0.0.1:1", () -> {
			drag(b.findViewById(R.id.pullToRefreshView), 500, 100, 500, 700, 300);
			toast("请求网络失败");
		});
	}

	@Test
	public void stockRowOpensLackingStock() {
		ActivityPerformance a = home("zhangli", "888888");
		tap(a, "共有2种产品存货不足，请及时进货");
		ActivityMerchandiseInventory b = next(ActivityMerchandiseInventory.class);
		shows(b, "补水面膜");
		assertTrue(texts(b).containsAll(Arrays.asList("4", "玻尿酸精华液", "2")));
		assertFalse(texts(b).contains("氨基酸洁面乳"));
	}

	@Test
	public void targetRowOpensTargetMain() {
		ActivityPerformance a = home("admin", "123456");
		// By switchStore's row order, row 2 is store 102; the target row is then expected for that
		// store.
		switchStore(a, 2);
		until("target row", () -> texts(a).contains("你还没有设定下月门店目标噢"));
		tap(a, "你还没有设定下月门店目标噢");
		next(ActivityTargetMain.class);
	}

	@Test
	public void recordRowOpensConsumeRecords() {
		ActivityPerformance a = home("admin", "123456");
		assertEquals("2600", text(a, R.id.consumeRecordCashAmount));
		tap(a, "2600");
		ActivityExpenditureRecord b = next(ActivityExpenditureRecord.class);
		shows(b, "2025-06-10 10:40");
		List<String> t = texts(b);
		// The customer's name sits two texts before the record's time, and records run newest
		// first.
		assertEquals("郑美玲", t.get(t.indexOf("2025-06-10 10:40") - 2));
		assertTrue(t.indexOf("2025-06-09 15:20") < t.indexOf("2025-06-08 14:00"));
		photo(b.findViewById(R.id.listview), 0xFFF48FB1);
	}

	@Test
	public void storesTheTargetListsStoresWithNextMonthsTarget() {
		home("admin", "123456");
		// The targets screen is launched directly after the boss's login, and only stores that
		// have next month's target are listed.
		ActivityStoresTheTarget s = launch(ActivityStoresTheTarget.class);
		shows(s, "丽颜美容人民路店(RY001)");
		assertFalse(texts(s).contains("丽颜美容滨江店(RY002)"));
	}

	@Test
	public void homeShowsArticlesAndOpensMerchantsAndCase() {
		ActivityHome h = launch(ActivityHome.class);
		shows(h, "夏季补水护理要点");
		assertTrue(texts(h).contains("高温天气皮肤易缺水，护理以补水保湿为主。"));
		tap(h, "商家");
		ActivityMerchants m = next(ActivityMerchants.class);
		assertTrue(texts(m).containsAll(Arrays.asList("美容院", "养生会所")));
		// The case screen shows 暂无案例 when there are no cases.
		assertTrue(texts(launch(ActivityMerchantsCase.class)).contains("暂无案例"));
	}

	/** Picks the row of the boss's float-button store list (0 所有门店, then 101, 102, 103). */
	void switchStore(Activity a, int row) {
		// The store button lives in a PopupWindow, looked up through Robolectric's shadow of the
		// application as the latest one created.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (w == null || !w.isShowing()) {
			launched.get(launched.size() - 1).windowFocusChanged(true); // Android focuses the resumed window
			run(100);
			w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		// Clicking the popup's content opens a dialog whose list holds the stores; getChildAt(row)
		// assumes every row is on screen.
		w.getContentView().performClick();
		run(100);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = (ListView) d.findViewById(R.id.listview);
		l.performItemClick(l.getChildAt(row), row, 0);
	}

	@Test
	public void managerSeesOwnStoreBossAllOrOneAndRowsComeBack() {
		// A manager lands on their own store and sees 21470.
		assertEquals("21470", text(home("zhangli", "888888"), R.id.serviceIncomeTextView));
		ActivityPerformance a = home("admin", "123456");
		// The boss starts on all stores, with 53540 and two pending applications. Row 3 (store
		// 103) shows 11160 and no application row; row 2 (store 102) shows 20910 and one.
		service(a, "53540");
		assertTrue(texts(a).contains("有2笔订单申请需要审核"));
		switchStore(a, 3);
		service(a, "11160");
		assertFalse(texts(a).contains("有1笔订单申请需要审核"));
		switchStore(a, 2);
		service(a, "20910");
		assertTrue(texts(a).contains("有1笔订单申请需要审核"));
		tap(a, "本月");
		// The month figure is captured rather than written in. Switching to another store and back
		// must bring the same figure back with 本月 still highlighted, so the chosen tab survives a
		// store switch.
		until("this month", () -> !text(a, R.id.serviceIncomeTextView).equals("20910"));
		String month = text(a, R.id.serviceIncomeTextView);
		switchStore(a, 3);
		until("store 3", () -> !text(a, R.id.serviceIncomeTextView).equals(month));
		switchStore(a, 2);
		service(a, month);
		assertEquals(0xFFFF5A3A, color(a, "本月"));
	}

	@Test
	public void failedAnswerKeepsTappedTabHighlighted() {
		ActivityPerformance a = home("zhangli", "888888");
		// 上月's request fails inside via, yet the tab it tapped stays highlighted; the next
		// successful tab then takes the highlight over.
		via("http://127.0.0.1:1", () -> {
			tap(a, "上月");
			toast("请求网络失败");
		});
		assertEquals(0xFFFF5A3A, color(a, "上月"));
		tap(a, "本月");
		service(a, "31870");
		assertEquals(0xFF333333, color(a, "上月"));
		assertEquals(0xFFFF5A3A, color(a, "本月"));
	}

	@Test
	public void rightAlignedTagsShareARowOnFirstMeasure() {
		MyViewGroup g = new MyViewGroup(RuntimeEnvironment.getApplication(), null);
		g.setViews(new String[] { "温和型", "健谈型" });
		// A height spec of 0 has mode UNSPECIFIED, so the group chooses its own height for the
		// exact 1080 px width.
		g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
		g.layout(0, 0, 1080, g.getMeasuredHeight());
		// On the very first measure, both tags must share a row, and the second must not be pushed
		// to a negative left edge.
		assertEquals(g.getChildAt(0).getTop(), g.getChildAt(1).getTop());
		assertTrue(g.getChildAt(1).getLeft() >= 0);
	}
}
