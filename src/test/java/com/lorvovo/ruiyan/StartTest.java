/*
 * Tests for the start of the app: the welcome screen and its timer, the three-page guide, login
 * checks and the remembered name, the performance home for each role, its bottom bar, and leaving
 * with two presses of back. Each test drives the screens through the inherited helpers and reads
 * the JSON lists of the static server object. The week and lastRecord helpers recompute the
 * expected figures from those same lists, so assertWeek can compare the screen text with them.
 * Where a test changes the server data, it does so before the login or load that reads it.
 */
package com.lorvovo.ruiyan;

import static com.lorvovo.ruiyan.server.RuiyanServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvovo.ruiyan.activity.ActivityCustomerQuery;
import com.lorvovo.ruiyan.activity.ActivityGuide;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityOperationAnalysis;
import com.lorvovo.ruiyan.activity.ActivityPerformance;
import com.lorvovo.ruiyan.activity.ActivityPersonlSetting;
import com.lorvovo.ruiyan.activity.ActivityWorkManagement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The start: splash, guide, login and the performance home with its bottom bar. */
public class StartTest extends AppHost {

	/**
	 * Casts to TextView, so the id must name a TextView in this activity's layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The dot of the guide's page control that is white. */
	private static int whiteDot(ActivityGuide g) {
		// Asserting exactly three children first keeps the fixed loop bound below in range.
		ViewGroup dots = (ViewGroup) g.findViewById(R.id.pageControl);
		assertEquals(3, dots.getChildCount());
		// Keeps -1 when no dot matches; if several matched, the last index would win.
		int white = -1;
		for (int i = 0; i < 3; i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.point_white)
				white = i;
		return white;
	}

	@Test
	public void firstLaunchShowsGuideThenLoginLaterLaunchesLogin() {
		Activity welcome = launcher();
		assertEquals("瑞颜", texts(welcome).get(0));
		// No activity has started after 1800 but the guide has after 2100, so the welcome delay
		// ends between the two.
		run(1800);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		run(300);
		ActivityGuide guide = next(ActivityGuide.class);
		assertTrue(welcome.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Each drag from x 900 to x 100 must move one page, with the white dot following; the drag
		// on the third page opens login instead of moving on.
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page, whiteDot(guide));
			drag(guide, 900, 1000, 100, 1000, 200);
			run(500);
		}
		next(ActivityLogin.class);
		assertTrue(guide.isFinishing());
		// The second launch goes straight to login after the same wait, so the first run has to be
		// remembered.
		launcher();
		run(2100);
		next(ActivityLogin.class);
	}

	@Test
	public void loginChecksNameAndPassword() {
		ActivityLogin login = launch(ActivityLogin.class);
		// The checks come in order: empty name, then empty password, then wrong password, and none
		// of them starts an activity or closes the screen.
		tap(login, "登录");
		toast("请输入用户名");
		type(login, R.id.login_name, "admin");
		tap(login, "登录");
		toast("请输入密码");
		type(login, R.id.login_password, "654321");
		tap(login, "登录");
		toast("密码错误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertFalse(login.isFinishing());
		// The credentials are right but the store id is changed, so the login fails at a later
		// step with its own toast.
		server.find("users", "name", "zhangli").addProperty("orgId", "999");
		login("zhangli", "888888");
		toast("登录失败");
		answered();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** The seven days' takings and guest flow of the stores, from the stand-in's data. */
	private static int[] week(String... orgs) {
		// r[0] sums takings for today and the six days before it (d from 0 to 6); r[1] sums
		// guestFlow from the sevenDays figures rows; both add up over all the given stores.
		int[] r = new int[2];
		for (String o : orgs) {
			for (int d = 0; d < 7; d++)
				r[0] += server.income(o, server.today().minusDays(d));
			for (JsonElement e : server.list("figures"))
				if (str(e.getAsJsonObject(), "orgId").equals(o) && str(e.getAsJsonObject(), "period").equals("sevenDays"))
					r[1] += e.getAsJsonObject().get("guestFlow").getAsInt();
		}
		return r;
	}

	/** The newest consume record of the stores. */
	private static JsonObject lastRecord(String... orgs) {
		// Newest means the greatest time string in a plain string compare; a tie keeps the first
		// one found, and null is returned when no store matches.
		JsonObject last = null;
		for (JsonElement e : server.list("records"))
			if (Arrays.asList(orgs).contains(str(e.getAsJsonObject(), "orgId"))
					&& (last == null || str(e.getAsJsonObject(), "time").compareTo(str(last, "time")) > 0))
				last = e.getAsJsonObject();
		return last;
	}

	private void assertWeek(ActivityPerformance home, String... orgs) {
		int[] w = week(orgs);
		// Waits for the cash figure first; the other fields are then read at once.
		until("figures", () -> text(home, R.id.cashIncomeTextView).equals("" + w[0]));
		assertEquals("" + w[1], text(home, R.id.customerFlowTextView));
		// The per-guest average is takings over flow, rounded, e.g. 12000 / 70 = 171.43 gives
		// "171".
		assertEquals("" + Math.round((double) w[0] / w[1]), text(home, R.id.arpuTextView));
		JsonObject r = lastRecord(orgs);
		assertEquals(str(r, "time"), text(home, R.id.consumeRecordTime));
		assertEquals(str(r, "cashAmount"), text(home, R.id.consumeRecordCashAmount));
		assertEquals(server.orgName(str(r, "orgId")), text(home, R.id.consumeRecordOrgName));
		assertEquals(str(server.find("customers", "consumerId", str(r, "consumerId")), "name"), text(home, R.id.consumeRecordName));
		assertTrue(home.findViewById(R.id.performanceViewChart).isShown());
	}

	@Test
	public void bossSeesAllStoresWithStoreButton() {
		ActivityPerformance home = home("admin", "123456");
		// The boss sees the three stores added together, a prompt about two orders waiting for
		// review, and a popup whose first item is the store picker.
		assertWeek(home, "101", "102", "103");
		shows(home, "有2笔订单申请需要审核");
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("门店", ((TextView) ((ViewGroup) pop.getContentView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void storeManagerSeesHisStore() {
		ActivityPerformance home = home("zhangli", "888888");
		assertWeek(home, "101");
		// A store manager gets only his own store and no popup.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void rememberBoxFillsNameAtNextStart() {
		ActivityLogin login = launch(ActivityLogin.class);
		// The box is ticked before login, so the name is kept and the box is shown ticked at the
		// next start.
		tap(login, R.id.ck);
		type(login, R.id.login_name, "zhangli");
		type(login, R.id.login_password, "888888");
		tap(login, "登录");
		next(ActivityPerformance.class);
		login = launch(ActivityLogin.class);
		assertEquals("zhangli", text(login, R.id.login_name));
		assertTrue(((CheckBox) login.findViewById(R.id.ck)).isChecked());
		// Unticking it before the second login clears the saved name, so the third start shows an
		// empty field.
		tap(login, R.id.ck);
		type(login, R.id.login_password, "888888");
		tap(login, "登录");
		next(ActivityPerformance.class);
		assertEquals("", text(launch(ActivityLogin.class), R.id.login_name));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void bottomBarOpensTheAreas() {
		home("admin", "123456");
		// Pairs each bar label with the screen it must open; the cast on b[1] is why the method
		// suppresses unchecked warnings.
		Object[][] bar = { { "顾客", ActivityCustomerQuery.class }, { "经营分析", ActivityOperationAnalysis.class },
				{ "工作管理", ActivityWorkManagement.class }, { "我的", ActivityPersonlSetting.class } };
		for (Object[] b : bar) {
			// Launches home afresh for each entry because the previous home is expected to finish.
			ActivityPerformance home = launch(ActivityPerformance.class);
			tap(home, (String) b[0]);
			Activity a = next((Class<? extends Activity>) b[1]);
			run(1000);
			assertTrue(home.isFinishing());
			assertFalse(a.isFinishing());
		}
		ActivityPerformance home = launch(ActivityPerformance.class);
		// The home entry opens nothing and only shows a toast.
		tap(home, "首页");
		toast("暂未开放，敬请期待");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void backTwiceLeaves() {
		ActivityPerformance home = home("zhangli", "888888");
		// The first back only shows the hint toast; the second one finishes the screen.
		back(home);
		toast("再按一次退出程序");
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}
}
