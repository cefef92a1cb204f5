/*
 * Exercises the customer screens with AppHost's helpers. A test logs in, opens the customer list,
 * and steers it with taps, dialogs, popup entries and drags. It then checks both what the screens
 * show and what the server holds, read through server.find, server.list and server.data. The
 * dialog helpers act on the newest AlertDialog, so a test opens a dialog right before it calls
 * edit, ok or pick. Paging runs through pull. record opens a customer from a list row and waits
 * for the loading dialog to close before the record's own screens are tapped open.
 */
package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvovo.ruiyan.activity.ActivityAddCustomer;
import com.lorvovo.ruiyan.activity.ActivityCardDetail;
import com.lorvovo.ruiyan.activity.ActivityCharceterDetail;
import com.lorvovo.ruiyan.activity.ActivityCostRecord;
import com.lorvovo.ruiyan.activity.ActivityCustomMain;
import com.lorvovo.ruiyan.activity.ActivityCustomerQuery;
import com.lorvovo.ruiyan.activity.ActivityDailyReport;
import com.lorvovo.ruiyan.activity.ActivityHairDress;
import com.lorvovo.ruiyan.activity.ActivityLifeInfo;
import com.lorvovo.ruiyan.activity.ActivityMessaeRemind;
import com.lorvovo.ruiyan.activity.ActivityPicSelect;
import com.lorvovo.ruiyan.activity.ActivitySlim;
import com.lorvovo.ruiyan.activity.AppointmentRecordActivity;
import com.lorvovo.ruiyan.adapter.AdapterSwitchEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customers: the list, search, a new customer, the reminders, a customer's record and its screens. */
public class CustomerTest extends AppHost {

	/** Logs in and opens the customer list from the bottom bar. */
	ActivityCustomerQuery customers(String name, String pwd) {
		tap(home(name, pwd), "顾客");
		ActivityCustomerQuery q = next(ActivityCustomerQuery.class);
		// rows counts the adapter, so this waits until the first page's answer has filled the
		// list.
		until("list", () -> rows(q) > 0);
		return q;
	}

	/** The names of the list's shown rows. */
	static List<String> names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		// Reads only the laid-out children, so the result can be shorter than rows, which counts
		// every adapter item.
		for (int i = 0; i < lv.getChildCount(); i++)
			out.add(((TextView) lv.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return out;
	}

	static AlertDialog dialog() {
		// Gives the newest AlertDialog created, so callers must open a dialog just before they use
		// this.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the shown edit dialog and confirms. */
	void edit(String text) {
		// find takes the first EditText in depth-first order. In a dialog with more than one edit,
		// only the first gets the text.
		find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
		ok();
	}

	/** Confirms the shown dialog. */
	void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the looper for 100 ms so the confirmed choice, and any request it starts, can act.
		run(100);
	}

	/** Ticks these entries of the shown list dialog and confirms. */
	void pick(String... names) {
		AlertDialog d = dialog();
		ListView lv = d.getListView();
		for (String n : names)
			for (int i = 0; i < lv.getCount(); i++)
				if (lv.getAdapter().getItem(i).toString().equals(n))
					lv.performItemClick(null, i, i);
		// A single-choice click can close the dialog on its own; only a dialog still showing needs
		// confirming.
		if (d.isShowing())
			ok();
	}

	static <T extends View> T find(View v, Class<T> cls) {
		// Depth-first, with v itself checked first. Returns null when no view of the class exists.
		if (cls.isInstance(v))
			return cls.cast(v);
		T t = null;
		for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t = find(((ViewGroup) v).getChildAt(i), cls);
		return t;
	}

	/** Taps the view showing this text inside the given view (a popup's, a dropdown's). */
	static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			// A matching label that is not clickable passes the tap to its nearest clickable
			// ancestor.
			while (!v.isClickable())
				v = (View) v.getParent();
			return v.performClick();
		}
		// Children are searched depth-first, and the search stops at the first click that
		// succeeds. false means no click succeeded.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (click(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	/** Taps 更多, then the entry of its popup. */
	static void more(Activity q, String entry) {
		tap(q, "更多");
		// The newest popup window the application shadow has seen is the one 更多 just opened.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
	}

	/** Drags the list's pull view down (a refresh) or up, scrolling the list to its end first. */
	void pull(Activity a, boolean down) {
		pull(a, a.findViewById(R.id.refreshview), down);
	}

	void pull(Activity a, View v, boolean down) {
		// Up to 8 drags of 200 ms each, stopping once the refresh or load label shows. A down pull
		// drags from y 300 to 1200, and an up pull from 1200 to 300. If 8 drags never start it,
		// the assert fails.
		for (int i = 0; i < 8 && !texts(a).contains(down ? "正在刷新..." : "正在加载..."); i++)
			drag(v, 500, down ? 300 : 1200, 500, down ? 1200 : 300, 200);
		assertTrue(texts(a).contains(down ? "正在刷新..." : "正在加载..."));
	}

	@Test
	public void listFiltersSortsAndPages() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		assertEquals(10, rows(q));
		assertEquals("陈晓敏", names(q).get(0)); // 普通会员 by consumption: her 3000 first
		tap(q, "按消费");
		tap(q, "按评价"); // within 普通会员, the level the label shows: 陈晓敏 has no rated nursing
		until("sorted", () -> names(q).subList(0, 3).toString().equals("[赵欣然, 高雅, 胡小梅]"));
		tap(q, "普通会员");
		assertTrue(click(q.findViewById(R.id.customer_query_search_layout), "金卡会员"));
		until("filtered", () -> names(q).toString().equals("[周雨桐]"));
		tap(q, "金卡会员");
		assertTrue(click(q.findViewById(R.id.customer_query_search_layout), "普通会员"));
		// Going back to the first level shows its first page of 10 rows again.
		until("level 1", () -> rows(q) == 10);
		pull(q, false);
		// The next page of this level adds one row, 10 to 11.
		until("next page", () -> rows(q) == 11);
		resume(q); // back from a customer: the first page again
		until("first page", () -> rows(q) == 10);
		pull(q, false);
		until("next page", () -> rows(q) == 11);
		pull(q, true);
		// A refresh replaces the list with the first page; the chosen sort must survive it.
		until("first page", () -> rows(q) == 10);
		assertTrue(texts(q).contains("按评价"));
	}

	@Test
	public void overlappingPagesAreEachAddedOnce() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		// The block holds the server object's lock while both pulls go out.
		synchronized (server) { // a slow server: the second page is asked for before the first is answered
			pull(q, false);
			run(1000);
			pull(q, false);
			run(1000);
		}
		until("pages", () -> rows(q) >= 11);
		run(500);
		// The extra 500 ms gives a duplicate answer time to add rows before the exact count of 11
		// is checked.
		assertEquals(11, rows(q));
	}

	@Test
	public void failedPageLoadsOnTheNextPull() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		// Kept so it can be put back before the retry.
		JsonElement records = server.data.remove("records"); // the server fails
		pull(q, false);
		toast("服务器错误");
		server.data.add("records", records);
		pull(q, false);
		// 11 rows means the retry asked again for the page that failed, and did not skip it.
		until("next page", () -> rows(q) == 11);
	}

	@Test
	public void dropdownOpensAgainAfterTapOutside() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		View drop = q.findViewById(R.id.customer_query_search_layout);
		tap(q, "普通会员");
		assertTrue(drop.isShown());
		// A tap on the dropdown area itself, outside its entries, closes it. The third tap checks
		// that it can open again.
		tap(q, R.id.customer_query_search_layout);
		assertFalse(drop.isShown());
		tap(q, "普通会员");
		assertTrue(drop.isShown());
	}

	@Test
	public void searchListsMatches() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		tap(q, "按消费");
		// The sort is switched before searching, so that on return the list can be checked to keep
		// it.
		tap(q, "按评价");
		tap(q, "搜索");
		// Confirms the search dialog with part of a phone number.
		edit("1391234");
		ActivityCharceterDetail d = next(ActivityCharceterDetail.class);
		until("found", () -> rows(d) == 10);
		assertTrue(texts(d).contains("1391234"));
		pull(d, false);
		// The matches are 13 in all: 10 on the first page and 3 on the next.
		until("next page", () -> rows(d) == 13);
		pull(d, true);
		until("first page", () -> rows(d) == 10);
		resume(q); // the list keeps its own sort
		run(1000);
		assertEquals("赵欣然", names(q).get(0));
	}

	@Test
	public void newCustomerIsStoredAndListed() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		more(q, "添加顾客");
		ActivityAddCustomer a = next(ActivityAddCustomer.class);
		tap(a, "完成");
		// An empty form is refused before any request goes out.
		toast("请输入完整信息");
		tap(a, "姓名");
		edit("林小雨");
		tap(a, "性别");
		pick("女");
		tap(a, "生日");
		// DatePicker months count from zero, so month 4 is May, and the server stores 1994-05-20.
		find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(1994, 4, 20);
		ok();
		tap(a, "手机号");
		edit("13912340001");
		tap(a, "邮箱");
		edit("lxy@example.com");
		tap(a, "到店途径");
		pick("网络推广");
		tap(a, "完成");
		// The first number is already registered, so the server refuses it. An unused number is
		// tried next.
		toast("添加失败: 该手机号已登记");
		tap(a, "手机号");
		edit("13912349999");
		tap(a, "完成");
		toast("添加成功");
		assertTrue(a.isFinishing());
		JsonObject c = server.find("customers", "phone", "13912349999");
		// The picked labels are stored as codes: sex 0 and inStoreWay 3.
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
		// With no store chosen, a toast asks for one and no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** The page the reminders' pager shows. */
	static View page(ActivityMessaeRemind r) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the
		// current item's fragment is found by that tag.
		return r.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
				+ ((ViewPager) r.findViewById(R.id.pager)).getCurrentItem()).getView();
	}

	static int rows(View page) {
		// Counts the adapter of the given page's list, not the activity's own list.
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
		// Lets the newly shown tab create its page and ask for its data before polling.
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

	/** The list narrowed to this level. */
	ActivityCustomerQuery level(ActivityCustomerQuery q, String level) {
		tap(q, "普通会员");
		assertTrue(click(q.findViewById(R.id.customer_query_search_layout), level));
		// The first page held 10 rows, so a count of two or fewer marks that the narrowed list has
		// arrived.
		until(level, () -> rows(q) <= 2);
		return q;
	}

	/** Taps the list row of this customer and follows to the record. */
	ActivityCustomMain record(Activity list, String name) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The position comes from the visible rows' names, so the customer must be on screen.
		int i = names(list).indexOf(name);
		lv.performItemClick(lv.getChildAt(i), i, i);
		// First waits for the start request, then next checks that it is the record screen.
		until("record", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ActivityCustomMain m = next(ActivityCustomMain.class);
		shows(m, name);
		answered(); // the full record, reloaded behind the loading dialog
		return m;
	}

	/** Taps the row holding the view with this id. */
	static void row(Activity a, int id) {
		// The view's parent is the row that takes the tap. performClick gives false when the row
		// has no click listener.
		assertTrue(((View) a.findViewById(id).getParent()).performClick());
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static JsonObject stored(int id) {
		// The id is matched as text.
		return server.find("customers", "consumerId", "" + id);
	}

	@Test
	public void recordShowsTheCustomerAndOpensItsScreens() {
		ActivityCustomMain m = record(customers("zhangli", "888888"), "陈晓敏");
		shows(m, "普通会员");
		shows(m, "丽颜美容人民路店");
		shows(m, "温和型");
		String[] titles = { "生活信息", "瘦身档案", "美容档案", "消费记录", "剩余卡项", "预约记录", "护理日志" };
		Class<?>[] screens = { ActivityLifeInfo.class, ActivitySlim.class, ActivityHairDress.class, ActivityCostRecord.class,
				ActivityCardDetail.class, AppointmentRecordActivity.class, ActivityDailyReport.class };
		// titles and screens are paired by index. Each screen opened must show its title.
		for (int i = 0; i < titles.length; i++) {
			tap(m, titles[i]);
			shows(next(screens[i].asSubclass(Activity.class)), titles[i]);
		}
	}

	@Test
	public void searchResultOpensTheFullRecord() {
		ActivityCustomerQuery q = customers("zhangli", "888888");
		tap(q, "搜索");
		dialog().getListView().performItemClick(null, 3, 3); // the tag 健谈型
		ActivityCharceterDetail d = next(ActivityCharceterDetail.class);
		// Three customers carry that tag.
		until("found", () -> rows(d) == 3);
		ActivityCustomMain m = record(d, "周雨桐");
		shows(m, "金卡会员");
		tap(m, "生活信息");
		shows(next(ActivityLifeInfo.class), "蛋白粉"); // reloaded: the row had no life record
	}

	@Test
	public void lifeRecordIsEditedAndSaved() {
		ActivityCustomMain m = record(customers("zhangli", "888888"), "陈晓敏");
		tap(m, "生活信息");
		ActivityLifeInfo l = next(ActivityLifeInfo.class);
		tap(l, "保健品");
		edit("鱼油");
		tap(l, "淋浴(分钟)");
		edit("20");
		tap(l, "每天喝水量");
		pick("2升以上");
		tap(l, "饮食习惯");
		pick("清淡", "素食");
		tap(l, "完成");
		toast("修改成功 ");
		assertTrue(l.isFinishing());
		JsonObject c = stored(7);
		// The choices are stored as codes: 2升以上 as 3, and the two eating habits as a JSON array of
		// code strings.
		assertEquals("鱼油 20 3 [\"1\",\"6\"]", c.get("healthFood").getAsString() + " " + c.get("showerTime").getAsString() + " "
				+ c.get("dailyWaterVolume").getAsString() + " " + c.get("eatingHabit"));
		tap(m, "生活信息");
		l = next(ActivityLifeInfo.class);
		// The reopened screen turns the stored codes back into their labels.
		assertEquals("鱼油 20 2升以上", text(l, R.id.tv_eatbj) + " " + text(l, R.id.tv_lingyu) + " " + text(l, R.id.tv_watereveryday));
		shows(l, "素食");
	}

	@Test
	public void slimAndBeautyRecordsShowLabelsAndSave() {
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		tap(m, "瘦身档案");
		ActivitySlim s = next(ActivitySlim.class);
		// The labels are built from the stored codes.
		assertEquals("轻度 工作后", text(s, R.id.tv_weight_way) + " " + text(s, R.id.tv_timetofat));
		tap(s, "当前体重");
		edit("58.5");
		tap(s, "肥胖程度");
		pick("重度");
		tap(s, "完成");
		toast("修改成功 ");
		// The weight goes to loseWeightFrom, and 重度 is stored as 3.
		assertEquals("58.5 3", stored(1).get("loseWeightFrom").getAsString() + " " + stored(1).get("obesityLevel").getAsString());
		tap(m, "美容档案");
		ActivityHairDress h = next(ActivityHairDress.class);
		// The tap goes to the row holding the value, not to the value view.
		row(h, R.id.tv_whyplastic);
		edit("鼻部假体");
		tap(h, "完成");
		toast("修改成功 ");
		tap(m, "美容档案");
		h = next(ActivityHairDress.class);
		assertEquals("鼻部假体", text(h, R.id.tv_whyplastic));
		tap(m, "瘦身档案");
		assertEquals("58.5 重度", text(s = next(ActivitySlim.class), R.id.tv_weight) + " " + text(s, R.id.tv_weight_way));
	}

	/** Opens 周雨桐's life record, types 鱼油 as 保健品 and saves while she is gone from the server. */
	ActivityLifeInfo failedSave(ActivityCustomMain m) {
		tap(m, "生活信息");
		ActivityLifeInfo l = next(ActivityLifeInfo.class);
		tap(l, "保健品");
		edit("鱼油");
		// The stored object itself is removed, so the same object can be added back later.
		server.list("customers").remove(stored(1)); // deleted meanwhile
		tap(l, "完成");
		toast("修改失败 ");
		return l;
	}

	@Test
	public void failedSaveLeavesTheRecordAsBefore() {
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		ActivityLifeInfo l = failedSave(m);
		// A failed save keeps the screen open. Leaving it with back must drop the edit.
		assertFalse(l.isFinishing());
		back(l);
		tap(m, "生活信息");
		assertEquals("蛋白粉", text(next(ActivityLifeInfo.class), R.id.tv_eatbj));
	}

	@Test
	public void retryAfterAFailedSaveSendsEveryEdit() {
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		// Held before failedSave removes it, so the same object can be put back.
		JsonObject c = stored(1);
		ActivityLifeInfo l = failedSave(m);
		server.list("customers").add(c); // back again
		tap(l, "淋浴(分钟)");
		edit("20");
		tap(l, "完成");
		toast("修改成功 ");
		// Both the edit made before the failure and the new one reach the server.
		assertEquals("鱼油 20", stored(1).get("healthFood").getAsString() + " " + stored(1).get("showerTime").getAsString());
	}

	@Test
	public void leavingWithoutSavingDropsTheEdits() {
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		tap(m, "美容档案");
		ActivityHairDress h = next(ActivityHairDress.class);
		row(h, R.id.tv_whyplastic);
		edit("鼻部假体");
		back(h);
		tap(m, "美容档案");
		// The edit was never saved, so the reopened screen shows the stored empty value.
		assertEquals("", text(next(ActivityHairDress.class), R.id.tv_whyplastic));
		tap(m, "瘦身档案");
		ActivitySlim s = next(ActivitySlim.class);
		tap(s, "当前体重");
		edit("58.5");
		// The title bar's back button must drop edits just as the back key does.
		tap(s, R.id.top_back);
		tap(m, "瘦身档案");
		assertEquals("62", text(next(ActivitySlim.class), R.id.tv_weight));
	}

	@Test
	public void switchEditRowsShowAndGiveTheCheckedOption() {
		String[] options = { "体重", "局部", "腰腹" };
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// With false the adapter picks a single option, so clicking row 2 makes 腰腹 the checked
		// string.
		AdapterSwitchEdit single = new AdapterSwitchEdit(RuntimeEnvironment.getApplication(), options, false);
		single.getView(2, null, parent).performClick();
		assertEquals("腰腹", single.getCheckStr());
		AdapterSwitchEdit multi = new AdapterSwitchEdit(RuntimeEnvironment.getApplication(), options, true);
		View row = multi.getView(0, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt).getVisibility()); // index 0 starts checked
		// Row 1 reuses row 0's view, so the indicator must be reset to INVISIBLE for an unchecked
		// option.
		assertEquals(View.INVISIBLE, multi.getView(1, row, parent).findViewById(R.id.bt).getVisibility());
	}

	@Test
	public void recordsOfTheCustomer() {
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		tap(m, "消费记录");
		Activity a = next(ActivityCostRecord.class);
		until("costs", () -> rows(a) == 2);
		assertTrue(texts(a).containsAll(Arrays.asList("2025-06-09 15:20", "￥680", "￥1280", "丽颜美容人民路店")));
		tap(m, "剩余卡项");
		Activity c = next(ActivityCardDetail.class);
		shows(c, "卡内余额:3200");
		assertTrue(texts(c).containsAll(Arrays.asList("会员卡", "疗程卡", "面额卡", "补水护理疗程卡", "剩余总次数:6",
				"到期日期:2026-03-15", "储值卡", "卡内余额:1500")));
		// Lets layout finish, so every label has a width and a line count.
		run(100);
		for (String t : Arrays.asList("金卡会员卡", "卡内余额:3200", "细分类", "剩余总次数:6", "补水护理疗程卡")) {
			TextView v = (TextView) views(c, t).get(0);
			// Each label must be laid out and fit on one line.
			assertTrue(t, v.getWidth() > 0 && v.getLineCount() == 1);
		}
		tap(m, "预约记录");
		Activity r = next(AppointmentRecordActivity.class);
		until("appointments", () -> rows(r) == 2);
		shows(r, "预约服务:玻尿酸导入");
		shows(r, "时长:90分钟");
		pull(r, false);
		run(1500);
		// There are no further records, so loading more keeps 2 rows.
		assertEquals(2, rows(r));
		tap(m, "护理日志");
		Activity n = next(ActivityDailyReport.class);
		until("log", () -> rows(n) == 2);
		assertTrue(texts(n).containsAll(Arrays.asList("2025-06-09 15:20", "周雨桐", "深层补水护理", "李娜", "非常满意", "满意",
				"皮肤偏干，做了深层补水，建议每周护理一次")));
		pull(n, false);
		run(1500);
		assertEquals(2, rows(n));
		// The loading label must be gone once the load finds nothing more.
		assertFalse(texts(n).contains("正在加载..."));
	}

	@Test
	public void failedAppointmentsAreToldNotShownAsNone() {
		ActivityCustomMain m = record(customers("zhangli", "888888"), "陈晓敏");
		// Without this data the request fails. The screen must say so with a toast, not show an
		// empty list.
		server.data.remove("appointments"); // the server fails
		tap(m, "预约记录");
		next(AppointmentRecordActivity.class);
		toast("服务器错误");
	}

	/** The device's media store, holding one picture. */
	public static class Media extends ContentProvider {
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// Always one row with one value, so cols must name exactly one column, or addRow
			// throws.
			MatrixCursor c = new MatrixCursor(cols);
			c.addRow(new Object[] { "/sdcard/DCIM/rose.jpg" });
			return c;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}

	@Test
	public void photoIsPickedCroppedAndUploaded() {
		Robolectric.setupContentProvider(Media.class, "media");
		ActivityCustomMain m = record(level(customers("zhangli", "888888"), "金卡会员"), "周雨桐");
		tap(m, R.id.iv);
		ActivityPicSelect p = next(ActivityPicSelect.class);
		GridView g = (GridView) p.findViewById(R.id.image_grid);
		until("grid", () -> g.getChildCount() == 2); // 拍照, the picture
		// Index 1 is the picture. Tapping it starts the crop action on the picture's file URI.
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent crop = shadowOf(p).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP file:///sdcard/DCIM/rose.jpg", crop.getAction() + " " + crop.getData());
		Bitmap bm = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		// A 150×150 red bitmap is handed back in the crop result's data extra.
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bm));
		// The picker finishes once the crop is returned, and result then passes its result to the
		// record.
		assertTrue(p.isFinishing());
		result(p, m);
		// The upload stores a path starting with img/u1.
		until("uploaded", () -> stored(1).get("picturePath").getAsString().startsWith("img/u1"));
		ImageView iv = (ImageView) m.findViewById(R.id.iv);
		// The centre pixel (75, 75) must be red, which shows the cropped picture itself is on
		// display.
		until("shown", () -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(75, 75) == Color.RED);
	}
}
