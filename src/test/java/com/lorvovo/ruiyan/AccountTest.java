/*
 * Robolectric tests of account flows, run against AppHost and its stub server. They cover password
 * reset with an SMS code, the settings screen's photo, version and update check, the update prompt
 * before login, and the boss's store switcher reloading figures on several screens. Screens are
 * driven by taps and typed text. Results are checked against data read back from the stub, such as
 * stored passwords and summed daily incomes. The store switcher's popup is reached by reflection
 * on the field popupWindow_set.
 */
package com.lorvovo.ruiyan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovo.ruiyan.activity.ActivityChangePassWord;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityCustomerQuery;
import com.lorvovo.ruiyan.activity.ActivityInventory;
import com.lorvovo.ruiyan.activity.ActivityMessaeRemind;
import com.lorvovo.ruiyan.activity.ActivityOperationAnalysis;
import com.lorvovo.ruiyan.activity.ActivityPerformance;
import com.lorvovo.ruiyan.activity.ActivityPersonlSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

public class AccountTest extends AppHost {

	private static Intent started() {
		// Peeks without consuming, so a later getNextStartedActivity still returns the same
		// intent.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The version check's prompt is up: 确定 (update) downloads the apk and hands it to the installer. */
	private void update() throws Exception {
		// The message is prefixed with "" so a null message compares as a string instead of
		// throwing.
		until("prompt", () -> dialog() instanceof AlertDialog
				&& "有最新版本 是否立即更新?".equals("" + shadowOf((AlertDialog) dialog()).getMessage()));
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until("installer", () -> started() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The file the installer intent points to must hold exactly the stub server's apk bytes,
		// which checks the download end to end.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/apk/ruiyan.apk").toPath()),
				Files.readAllBytes(new File(i.getData().getPath()).toPath()));
	}

	private ActivityChangePassWord changePassword() {
		tap(launch(ActivityLogin.class), "忘记密码?");
		return next(ActivityChangePassWord.class);
	}

	@Test
	public void passwordChangedWithTheSmsCode() throws Exception {
		ActivityChangePassWord a = changePassword();
		Button get = (Button) a.findViewById(R.id.bt_getmsn);
		type(a, R.id.login_tel, "1380000");
		tap(a, "点击获取");
		// A seven-digit number is rejected before any request, so no code is sent for it.
		toast("手机号格式有误");
		type(a, R.id.login_tel, "13800000001");
		tap(a, "点击获取");
		until("sms", () -> server.smsCode("13800000001") != null);
		// After the code is sent, the button stays disabled with a 获取中 text. After a further 9600
		// ms of run time it is enabled again as 重新获取.
		run(500);
		assertFalse(get.isEnabled());
		assertTrue(get.getText().toString().startsWith("获取中"));
		run(9600);
		assertEquals("重新获取", get.getText().toString());
		assertTrue(get.isEnabled());
		type(a, R.id.login_name, "admin");
		type(a, R.id.login_yz, server.smsCode("13800000001"));
		type(a, R.id.login_newpwd, "654321");
		tap(a, "确定");
		toast("修改成功");
		assertTrue(a.isFinishing());
		// The old password is now rejected, and the new one reaches the home screen.
		login("admin", "123456");
		toast("密码错误");
		home("admin", "654321");
	}

	@Test
	public void wrongSmsCodeLeavesThePassword() {
		ActivityChangePassWord a = changePassword();
		type(a, R.id.login_tel, "13800000002");
		tap(a, "点击获取");
		until("sms", () -> server.smsCode("13800000002") != null);
		type(a, R.id.login_name, "zhangli");
		// Types whichever of two codes differs from the one sent, so the entered code is always
		// wrong.
		type(a, R.id.login_yz, "000000".equals(server.smsCode("13800000002")) ? "111111" : "000000");
		type(a, R.id.login_newpwd, "1");
		tap(a, "确定");
		toast("验证码错误");
		assertFalse(a.isFinishing());
		// The stored password is read straight from the stub to prove the failed attempt left it
		// unchanged.
		assertEquals("888888", server.find("users", "name", "zhangli").get("password").getAsString());
	}

	@Test
	public void settingsShowPhotoAndVersionAndUpdate() throws Exception {
		tap(home("admin", "123456"), "我的");
		final ActivityPersonlSetting s = next(ActivityPersonlSetting.class);
		assertEquals("1.0", ((TextView) s.findViewById(R.id.tv_update)).getText().toString());
		// Width of the stub's photo file; the wait below compares it with the bitmap the screen
		// shows once loading completes.
		final int w = BitmapFactory.decodeFile("stubs/server/img/boss.png").getWidth();
		until("photo", () -> ((BitmapDrawable) ((ImageView) s.findViewById(R.id.image_icon)).getDrawable())
				.getBitmap().getWidth() == w);
		tap(s, "检查更新");
		toast("当前已是最新版本");
		server.setVersion(2, 0, "修复问题");
		tap(s, "检查更新");
		update();
	}

	@Test
	public void forcedUpdateComesBeforeLogin() throws Exception {
		server.setVersion(2, 1, "必须更新");
		login("admin", "123456");
		update();
		// The installer intent was already consumed, so nothing else started, meaning login did
		// not go on past the update.
		assertNull(started());
	}

	/** The boss's float button opens the store list; a pick shows that store's figures, 所有门店 all again. */
	@Test
	public void bossSwitchesStore() {
		ActivityPerformance home = home("admin", "123456");
		String all = cash(home);
		pick(home, "丽颜美容滨江店");
		assertEquals("102", ((BaseApplication) home.getApplication()).orgId);
		// The store's figure must equal its seven-day income summed from the stub.
		until("store figures", () -> cash(home).equals("" + sevenDays("102")));
		pick(home, "所有门店");
		until("all figures", () -> cash(home).equals(all));
		// 所有门店 shows the sum of the seven-day incomes of stores 101, 102 and 103.
		assertEquals(all, "" + (sevenDays("101") + sevenDays("102") + sevenDays("103")));
	}

	/** The fragment screens reload for the picked store too: stock analysis and the reminders. */
	@Test
	public void storeSwitchReloadsStockAndReminders() {
		ActivityPerformance home = home("admin", "123456");
		tap(home, "经营分析");
		tap(next(ActivityOperationAnalysis.class), "库存分析");
		ActivityInventory stock = next(ActivityInventory.class);
		until("all stores' brands", () -> rows(stock) == 10);
		pick(stock, "丽颜美容新城店");
		until("store 103's brands", () -> rows(stock) == 2);
		tap(home, "顾客");
		ActivityCustomerQuery q = next(ActivityCustomerQuery.class);
		CustomerTest.more(q, "消息提醒");
		ActivityMessaeRemind r = next(ActivityMessaeRemind.class);
		// Before any pick the reminders page has no rows; after picking store 101 it shows two.
		run(1000);
		assertEquals(0, CustomerTest.rows(CustomerTest.page(r)));
		pick(r, "丽颜美容人民路店");
		until("birthdays at 101", () -> CustomerTest.rows(CustomerTest.page(r)) == 2);
	}

	/** A new login gets a fresh store list: 所有门店 is the one marked, not the last login's pick. */
	@Test
	public void newLoginMarksAllStores() {
		pick(home("admin", "123456"), "丽颜美容新城店");
		ActivityPerformance home = home("admin", "123456");
		ListView lv = list(home);
		// Four rows, 所有门店 first, and that row's text in app_red marks it as the current pick.
		assertEquals(4, lv.getCount());
		assertEquals(home.getResources().getColor(R.color.app_red), ((TextView) lv.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
	}

	/** A store the server sends without an id can be picked; the list marks it and opens again. */
	@Test
	public void storeWithoutIdIsPicked() {
		// Drops the id of the stub's third store, which appears as row 3 below the 所有门店 row.
		server.list("orgs").get(2).getAsJsonObject().remove("orgId");
		ActivityPerformance home = home("admin", "123456");
		pick(home, "丽颜美容新城店");
		ListView lv = list(home);
		assertEquals(home.getResources().getColor(R.color.app_red), ((TextView) lv.getChildAt(3).findViewById(R.id.tv)).getCurrentTextColor());
	}

	@Test
	public void storeManagerHasNoFloatButton() {
		ActivityPerformance home = home("zhangli", "888888");
		// The popup field stays null for the store-manager login.
		assertNull(ReflectionHelpers.getField(home, "popupWindow_set"));
	}

	private static String cash(Activity a) {
		return ((TextView) a.findViewById(R.id.cashIncomeTextView)).getText().toString();
	}

	private int sevenDays(String orgId) {
		// The stub's inclusive date range for the seven-day figure. Each day's income from first
		// to last is added.
		LocalDate[] r = server.range("sevenDays");
		int sum = 0;
		for (LocalDate d = r[0]; !d.isAfter(r[1]); d = d.plusDays(1))
			sum += server.income(orgId, d);
		return sum;
	}

	/** Taps the shown float button and returns the store list it opens. */
	private ListView list(Activity a) {
		// The popup's content view is the float button. Tapping it opens the store list in a
		// dialog, read after 300 ms of run time.
		PopupWindow w = ReflectionHelpers.getField(a, "popupWindow_set");
		assertTrue(w.isShowing());
		assertTrue(w.getContentView().performClick());
		run(300);
		return (ListView) dialog().findViewById(R.id.listview);
	}

	private void pick(Activity a, String store) {
		ListView lv = list(a);
		// Only laid-out children are searched, so the store must be among the visible rows.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (((TextView) row.findViewById(R.id.tv)).getText().toString().equals(store)) {
				// Clicks with the row's adapter position, then allows 300 ms for the pick to
				// apply.
				lv.performItemClick(row, lv.getPositionForView(row), 0);
				run(300);
				return;
			}
		}
		throw new AssertionError("no store " + store);
	}
}
