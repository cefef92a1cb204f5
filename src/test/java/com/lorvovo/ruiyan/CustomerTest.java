package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvovo.ruiyan.activity.ActivityAddCustomer;
import com.lorvovo.ruiyan.activity.ActivityCharceterDetail;
import com.lorvovo.ruiyan.activity.ActivityCustomerQuery;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityMessaeRemind;
import com.lorvovo.ruiyan.activity.ActivityPerformance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Customers: the list, search, a new customer, the reminders. */
public class CustomerTest extends AppHost {

	/** Logs in and opens the customer list from the bottom bar. */
	ActivityCustomerQuery customers(String name, String pwd) {
		ActivityLogin login = launch(ActivityLogin.class);
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, pwd);
		tap(login, "登录");
		until("home", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity home = next(ActivityPerformance.class);
		tap(home, "顾客");
		ActivityCustomerQuery q = next(ActivityCustomerQuery.class);
		until("list", () -> rows(q) > 0);
		return q;
	}

	static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.listview)).getCount();
	}

	/** The names of the list's shown rows. */
	static List<String> names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++)
			out.add(((TextView) lv.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return out;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the shown edit dialog and confirms. */
	static void edit(String text) {
		AlertDialog d = dialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Ticks these entries of the shown list dialog and confirms. */
	static void pick(String... names) {
		AlertDialog d = dialog();
		ListView lv = d.getListView();
		for (String n : names)
			for (int i = 0; i < lv.getCount(); i++)
				if (lv.getAdapter().getItem(i).toString().equals(n))
					lv.performItemClick(null, i, i);
		if (d.isShowing())
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), cls) != null)
				return find(((ViewGroup) v).getChildAt(i), cls);
		return null;
	}

	/** Taps the view showing this text inside the given view (a popup's, a dropdown's). */
	static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!v.isClickable())
				v = (View) v.getParent();
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (click(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	static void dump(View v, String ind) {
		System.out.println("D" + ind + v.getClass().getSimpleName() + " " + v.getId() + " " + v.isShown() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			dump(((ViewGroup) v).getChildAt(i), ind + " ");
	}

	/** Taps 更多, then the entry of its popup. */
	static void more(Activity q, String entry) {
		tap(q, "更多");
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
	}

	/** Drags the list's pull view down (a refresh) or up, scrolling the list to its end first. */
	void pull(Activity a, boolean down) {
		pull(a, a.findViewById(R.id.refreshview), down);
	}

	void pull(Activity a, View v, boolean down) {
		for (int i = 0; i < 8 && !texts(a).contains(down ? "正在刷新..." : "正在加载..."); i++)
			drag(v, 500, down ? 300 : 1200, 500, down ? 1200 : 300, 200);
		assertTrue(texts(a).contains(down ? "正在刷新..." : "正在加载..."));
	}

	void resume(Activity a) {
		for (ActivityController<? extends Activity> c : launched)
			if (c.get() == a)
				c.pause().resume();
	}

	@Test
	public void listFiltersSortsAndPages() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		assertEquals(10, rows(q));
		assertEquals("陈晓敏", names(q).get(0)); // 普通会员 by consumption: her 3000 first
		tap(q, "按消费");
		tap(q, "按到店时间");
		until("sorted", () -> names(q).get(0).equals("周雨桐"));
		assertEquals("[周雨桐, 吴佳琪, 陈晓敏]", names(q).subList(0, 3).toString());
		tap(q, "会员级别");
		assertTrue(click(q.findViewById(R.id.customer_query_search_layout), "普通会员"));
		until("filtered", () -> names(q).get(0).equals("陈晓敏"));
		assertEquals(10, rows(q));
		pull(q, false);
		until("next page", () -> rows(q) == 11);
		resume(q); // back from a customer: the first page again
		until("first page", () -> rows(q) == 10);
		pull(q, false);
		until("next page", () -> rows(q) == 11);
		pull(q, true);
		until("first page", () -> rows(q) == 10);
		assertTrue(texts(q).contains("按到店时间"));
	}

	@Test
	public void dropdownOpensAgainAfterTapOutside() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		View drop = q.findViewById(R.id.customer_query_search_layout);
		tap(q, "会员级别");
		assertTrue(drop.isShown());
		tap(q, R.id.customer_query_search_layout);
		assertFalse(drop.isShown());
		tap(q, "会员级别");
		assertTrue(drop.isShown());
	}

	@Test
	public void searchListsMatches() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		tap(q, "按消费");
		tap(q, "按到店时间");
		tap(q, "搜索");
		edit("1391234");
		ActivityCharceterDetail d = next(ActivityCharceterDetail.class);
		until("found", () -> rows(d) == 10);
		assertTrue(texts(d).contains("1391234"));
		pull(d, false);
		until("next page", () -> rows(d) == 13);
		pull(d, true);
		until("first page", () -> rows(d) == 10);
		run(500);
		assertEquals(10, rows(d));
		resume(q); // the list keeps its own sort
		run(1000);
		assertEquals("周雨桐", names(q).get(0));
	}

	@Test
	public void newCustomerIsStoredAndListed() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		more(q, "添加顾客");
		ActivityAddCustomer a = next(ActivityAddCustomer.class);
		tap(a, "完成");
		toast("请输入完整信息");
		tap(a, "姓名");
		edit("林小雨");
		tap(a, "性别");
		pick("女");
		tap(a, "生日");
		find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(1994, 4, 20);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(a, "手机号");
		edit("13912340001");
		tap(a, "邮箱");
		edit("lxy@example.com");
		tap(a, "到店途径");
		pick("网络推广");
		System.out.println("N " + org.robolectric.shadows.ShadowToast.shownToastCount());
		dump(a.getWindow().getDecorView(), "");
		tap(a, "完成");
		System.out.println("N " + org.robolectric.shadows.ShadowToast.shownToastCount() + " " + ShadowAlertDialog.getLatestDialog());
		run(2000); System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()+texts(a));
		toast("添加失败: 该手机号已登记");
		tap(a, "手机号");
		edit("13912349999");
		tap(a, "完成");
		toast("添加成功");
		assertTrue(a.isFinishing());
		JsonObject c = server.find("customers", "phone", "13912349999");
		assertEquals("林小雨|0|1994-05-20|lxy@example.com|3|101", c.get("name").getAsString() + "|" + c.get("sex").getAsString() + "|"
				+ c.get("birthday").getAsString() + "|" + c.get("email").getAsString() + "|" + c.get("inStoreWay").getAsString() + "|"
				+ c.get("orgId").getAsString());
		resume(q);
		until("listed", () -> names(q).contains("林小雨"));
	}

	@Test
	public void bossOnAllStoresPicksAStoreFirst() {
		ActivityCustomerQuery q = customers("admin", "123456");
		more(q, "添加顾客");
		toast("请选择相应的门店");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** The page the reminders' pager shows. */
	static View page(ActivityMessaeRemind r) {
		return r.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
				+ ((ViewPager) r.findViewById(R.id.pager)).getCurrentItem()).getView();
	}

	static int rows(View page) {
		return ((ListView) page.findViewById(R.id.listview)).getCount();
	}

	@Test
	public void remindersLoadEachTab() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		more(q, "消息提醒");
		ActivityMessaeRemind r = next(ActivityMessaeRemind.class);
		shows(r, "生日:1991-06-10");
		assertEquals(2, rows(page(r))); // 杨雪, 朱琳
		tap(r, "待回访会员");
		run(1000);
		until("to visit", () -> rows(page(r)) == 10);
		pull(r, page(r), false);
		until("next page", () -> rows(page(r)) == 11);
		pull(r, page(r), true);
		until("first page", () -> rows(page(r)) == 10);
		tap(r, "今日预约");
		run(1000);
		until("appointments", () -> rows(page(r)) == 2);
		shows(r, "预约服务:深层补水护理");
		shows(r, "预约服务:肩颈理疗");
	}
}
