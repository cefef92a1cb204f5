/*
 * Tests for the work management area: the menu, daily plans, work summaries and comments, shop
 * targets with their pickers and paging, setting a target, target lookup down to each customer's
 * brands, and adding and editing expenses. Helpers log in and open a menu entry, tap list rows by
 * their text, fill input or list dialogs, pull lists to refresh or to load the next page, and read
 * row texts straight from the adapters. Most tests change the static server's JSON lists or read
 * them back to check what the screens sent, and they wait with until or run wherever a screen
 * loads its data later.
 */
package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvovo.ruiyan.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WorkTest extends AppHost {

	/** Logs in and opens 工作管理 from the bottom bar. */
	Activity work(String name) {
		// The password follows the name: admin gets 123456 and any other user gets 888888.
		tap(home(name, name.equals("admin") ? "123456" : "888888"), "工作管理");
		return next(ActivityWorkManagement.class);
	}

	/** Logs in and opens a screen of the work menu. */
	<T extends Activity> T open(String name, String entry, Class<T> cls) {
		tap(work(name), entry);
		T a = next(cls);
		// Called after the screen opens, so its first load has been dealt with before the test
		// reads the list.
		answered();
		return a;
	}

	/** Taps the list row that shows the text. */
	static void row(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Takes the last view carrying the text, so a row is preferred over a heading with the
		// same words shown earlier in the window; no match makes get(-1) throw.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(found.size() - 1);
		// Climbs from the text view to the row that sits directly in the ListView, then clicks
		// that row at its adapter position.
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		ListView lv = (ListView) v.getParent();
		lv.performItemClick(v, lv.getPositionForView(v), 0);
	}

	/** Types into the open input dialog and confirms it. */
	void enter(String text) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_edit)).setText(text);
		// The text has to be set before the positive button is pressed, because the dialog reads
		// it on confirm; run(40) then lets the result reach the screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(40);
	}

	/** Picks the item in the open list dialog and confirms it. */
	void choose(String item) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The item is found by its label; a label the dialog lacks gives index -1.
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(item));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(40);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/** Pulls the list down (refresh) or, scrolled to its end, up (next page). */
	void pull(Activity a, boolean down) {
		ListView lv = list(a);
		// Scrolls to the first row for a refresh, or to the last row so that an upward drag loads
		// the next page.
		lv.setSelection(down ? 0 : lv.getCount() - 1);
		run(100);
		// Drags on the list's parent from y 300 to 900 (down) or from 900 to 300 (up), then waits
		// 1500 for the load.
		drag((View) lv.getParent(), 500, down ? 300 : 900, 500, down ? 900 : 300, 200);
		run(1500);
	}

	/** The texts of the list's rows, in order. */
	static List<String> rows(ListView lv, int id) {
		List<String> out = new ArrayList<String>();
		// Builds each row through the adapter with no view to reuse, so rows scrolled out of sight
		// are read too.
		for (int i = 0; i < lv.getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return out;
	}

	@Test
	public void menuOpensEachScreen() {
		Activity w = work("zhangli");
		Class<?>[] to = { ActivityWorkSummaryList.class, ActivityRankingPerformance.class, ActivityDailyPlanList.class,
				ActivityTargetMain.class, ActivityTargetSee.class, ActivityExpandMessage.class, ActivityMyCrowd.class };
		String[] entries = { "工作总结", "业绩排行", "每日计划", "店铺目标", "目标查询", "支出管理", "我的群组" };
		for (int i = 0; i < to.length; i++) {
			tap(w, entries[i]);
			// getNextStartedActivity takes the intent off the queue, so each round checks only the
			// screen its own tap opened.
			assertEquals(to[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void dailyPlansListStaffWithPlansAndOpenDetails() {
		ActivityDailyPlanList a = open("zhangli", "每日计划", ActivityDailyPlanList.class);
		ListView lv = (ListView) a.findViewById(R.id.dailyPlanListView);
		assertEquals(Arrays.asList("张莉", "王芳", "李娜"), rows(lv, R.id.name));
		assertTrue(texts(a).containsAll(Arrays.asList("店长", "顾问", "丽颜美容人民路店")));
		// Removes the third plan on the server, then drags the list down to reload, so the count
		// drops from three to two.
		server.list("plans").remove(2);
		drag((View) lv.getParent(), 500, 300, 500, 900, 200);
		until("reload", () -> lv.getCount() == 2);
		row(a, "张莉");
		ActivityDailyPlanDetailsList d = next(ActivityDailyPlanDetailsList.class);
		until("plans", () -> ((ListView) d.findViewById(R.id.dailPlanDetailsListView)).getCount() == 2);
		assertTrue(texts(d).contains("今日计划"));
	}

	@Test
	public void workSummaryListSummaryAndCommentFormOpen() {
		ActivityWorkSummaryList l = open("zhangli", "工作总结", ActivityWorkSummaryList.class);
		// A page holds ten summaries, while the summary screen opened from a row shows eleven
		// items.
		assertEquals(10, ((ListView) l.findViewById(R.id.workSummaryListView)).getCount());
		row(l, "工作总结");
		ActivityWorkSummary s = next(ActivityWorkSummary.class);
		run(200);
		assertEquals(11, ((ListView) s.findViewById(R.id.workSummaryListView)).getCount());
		assertTrue(texts(s).contains("工作汇总"));
		tap(s, "评论");
		ActivityComment c = next(ActivityComment.class);
		assertTrue(texts(c).contains("添加评论"));
		tap(c, "完成");
		assertTrue(c.isFinishing());
	}

	@Test
	public void shopTargetsShowPeriodsPickersAndPageInOrder() {
		ActivityTargetMain a = open("zhangli", "店铺目标", ActivityTargetMain.class);
		assertEquals(10, list(a).getCount());
		assertEquals("2025年7月", rows(list(a), R.id.tv_time).get(0));
		int i = rows(list(a), R.id.tv_time).indexOf("2025年6月");
		// The rate is finished over target, 51540 / 170000 = 0.3032, shown as "30.3%".
		assertEquals("170000", rows(list(a), R.id.tv_taget_number).get(i));
		assertEquals("51540.0", rows(list(a), R.id.tv_taget_finish).get(i));
		assertEquals("30.3%", rows(list(a), R.id.tv_taget_rate).get(i));
		// Pulling up adds one more row after the first ten, and the newest month stays at the top.
		pull(a, false);
		assertEquals(11, list(a).getCount());
		assertEquals("2025年7月", rows(list(a), R.id.tv_time).get(0));
		assertEquals("2024年9月", rows(list(a), R.id.tv_time).get(10));
		// Choosing quarters and then guest flow reloads the list with different labels and
		// numbers, so both are awaited.
		tap(a, "按月");
		tap(a, "按季度");
		until("quarters", () -> rows(list(a), R.id.tv_time).equals(Arrays.asList("第三季度", "第二季度", "第一季度", "第四季度", "第三季度")));
		assertEquals("485000", rows(list(a), R.id.tv_taget_number).get(1));
		tap(a, "点数收入");
		tap(a, "客流量");
		until("guest flow", () -> rows(list(a), R.id.tv_taget_number).get(1).equals("1264"));
		assertTrue(texts(a).contains("2025年"));
		// Pulling down reloads only the first page, which here holds five quarters.
		pull(a, true);
		assertEquals(5, list(a).getCount());
	}

	@Test
	public void setTargetPrefillsEditsAndShowsInTheList() {
		ActivityTargetMain a = open("zhangli", "店铺目标", ActivityTargetMain.class);
		// The button's label carries the current month in M月 form, so the expected text is built
		// from today's date.
		tap(a, "去设置(" + new SimpleDateFormat("M月").format(new Date()) + ")");
		ActivityTargetSetting s = next(ActivityTargetSetting.class);
		until("prefilled", () -> texts(s).containsAll(Arrays.asList("175000", "105000", "610")));
		int[] ids = { R.id.tv_point, R.id.tv_point_person, R.id.tv_point_prduct, R.id.tv_cost, R.id.tv_custom,
				R.id.tv_new_custom, R.id.tv_price, R.id.tv_project };
		// The eight fields get 200 to 207 in order, so the last field, the project count, ends up
		// as 207 in itemAmount.
		for (int i = 0; i < 8; i++) {
			((View) s.findViewById(ids[i]).getParent()).performClick();
			enter("" + (200 + i));
		}
		tap(s, "设置");
		toast("设置成功");
		until("closed", s::isFinishing);
		// The saved target is looked up by today's yyyy-MM month and must belong to the manager's
		// store.
		JsonObject set = server.find("targets", "month", new SimpleDateFormat("yyyy-MM").format(new Date()));
		assertEquals("101", set.get("orgId").getAsString());
		assertEquals("207", set.get("itemAmount").getAsString());
		pull(a, true);
		// After a refresh the current month heads the list and shows the first field, 200, as its
		// target.
		assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), rows(list(a), R.id.tv_time).get(0));
		assertEquals("200", rows(list(a), R.id.tv_taget_number).get(0));
	}

	@Test
	public void bossOnAllStoresMustChooseOne() {
		Activity w = work("admin");
		tap(w, "店铺目标");
		ActivityTargetMain a = next(ActivityTargetMain.class);
		shows(a, "丽颜美容滨江店");
		tap(a, "去设置(" + new SimpleDateFormat("M月").format(new Date()) + ")");
		// With all stores selected, both setting a target and adding an expense are refused until
		// one store is chosen.
		toast("请选择相关门店");
		tap(w, "支出管理");
		ActivityExpandMessage e = next(ActivityExpandMessage.class);
		shows(e, "6月房租");
		tap(e, "添加");
		toast("请选择相关门店");
	}

	@Test
	public void targetFieldLeftEmptyIsRefused() {
		// Drops every target of store 101, going backwards so that removing an entry does not
		// shift the ones still to be checked.
		for (int i = server.list("targets").size() - 1; i >= 0; i--)
			if (server.list("targets").get(i).getAsJsonObject().get("orgId").getAsString().equals("101"))
				server.list("targets").remove(i);
		ActivityTargetMain a = open("zhangli", "店铺目标", ActivityTargetMain.class);
		tap(a, "去设置(" + new SimpleDateFormat("M月").format(new Date()) + ")");
		ActivityTargetSetting s = next(ActivityTargetSetting.class);
		run(1000);
		// Only one field is filled before saving, so the screen refuses and stays open.
		tap(s, "点数收入");
		enter("200000");
		tap(s, "设置");
		toast("请填写完整数据");
		assertTrue(!s.isFinishing());
	}

	@Test
	public void tapOutsideThePickerLetsTheNextTapOpenIt() {
		ActivityTargetMain a = open("zhangli", "店铺目标", ActivityTargetMain.class);
		View panel = a.findViewById(R.id.querySearchLayout);
		tap(a, "按月");
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Tapping the picker panel hides it, and the next tap on the month button shows it again.
		panel.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		tap(a, "按月");
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void staffTargetsLeadToCustomersAndTheirBrands() {
		ActivityTargetSee a = open("zhangli", "目标查询", ActivityTargetSee.class);
		assertEquals(Arrays.asList("张莉", "王芳", "李娜"), rows(list(a), R.id.name));
		row(a, "王芳");
		ActivityTargetSeeDetail d = next(ActivityTargetSeeDetail.class);
		until("targets", () -> texts(d).containsAll(Arrays.asList("王芳的目标", "45000", "36900", "375", "160")));
		tap(d, "我的客户");
		ActivityTargetCustomList c = next(ActivityTargetCustomList.class);
		// The customer count and total come from the server, but only ten customers are listed
		// until a pull up loads the other three.
		until("count", () -> text(c, R.id.tv_number).equals("13"));
		assertEquals("5340", text(c, R.id.tv_total));
		assertEquals(10, list(c).getCount());
		pull(c, false);
		assertEquals(13, list(c).getCount());
		// Scrolls back to the top so the first rows are built and their texts can be found.
		list(c).setSelection(0);
		run(100);
		assertTrue(texts(c).containsAll(Arrays.asList("王芳的顾客", "周雨桐", "1960", "丽颜", "水之源", "吴佳琪", "380", "植萃坊")));
		row(c, "周雨桐");
		ActivityTargetCustomDetail e = next(ActivityTargetCustomDetail.class);
		assertTrue(texts(e).containsAll(Arrays.asList("周雨桐", "丽颜", "1280", "水之源", "680")));
		assertEquals("1960", text(e, R.id.tv_totail));
	}

	@Test
	public void expensesAreAddedAndEdited() {
		ActivityExpandMessage a = open("zhangli", "支出管理", ActivityExpandMessage.class);
		assertEquals(Arrays.asList("宣传费", "水电费"), rows(list(a), R.id.tv_type));
		tap(a, "添加");
		ActivityAddExpand e = next(ActivityAddExpand.class);
		tap(e, "支出类别");
		choose("房租");
		tap(e, "支出费用");
		enter("300");
		tap(e, "备注");
		enter("门头灯箱维修");
		tap(e, "完成");
		toast("添加成功");
		until("closed", e::isFinishing);
		// The new expense appears only after the list screen resumes, and it comes first, before
		// the two older ones.
		resume(a);
		until("the new expense", () -> rows(list(a), R.id.tv_type).equals(Arrays.asList("房租", "宣传费", "水电费")));
		assertEquals("门头灯箱维修", rows(list(a), R.id.tv_ps).get(0));
		// getChildAt(0) is the first visible row, so this relies on the list being at its top.
		list(a).getChildAt(0).findViewById(R.id.edit).performClick();
		ActivityAddExpand f = next(ActivityAddExpand.class);
		assertTrue(texts(f).containsAll(Arrays.asList("编辑支出", "房租", "300", "门头灯箱维修")));
		tap(f, "支出费用");
		enter("350");
		tap(f, "完成");
		toast("修改成功");
		resume(a);
		// Editing the amount changes the first row to 350 while the other rows keep theirs.
		until("the changed expense", () -> rows(list(a), R.id.tv_pay).equals(Arrays.asList("350", "500", "860")));
	}

	@Test
	public void expensesPagedThenBackFromAddShowTheFirstPage() {
		// Adds ten copies of the second expense with ids 10 to 19, so the list spans more than one
		// page.
		for (int i = 10; i < 20; i++) {
			JsonObject x = server.list("expenses").get(1).getAsJsonObject().deepCopy();
			x.addProperty("id", "" + i);
			server.list("expenses").add(x);
		}
		ActivityExpandMessage a = open("zhangli", "支出管理", ActivityExpandMessage.class);
		pull(a, false);
		assertEquals(12, list(a).getCount());
		tap(a, "添加");
		back(next(ActivityAddExpand.class));
		resume(a);
		answered();
		// Coming back from the add screen without saving reloads from the first page, so the count
		// falls back to ten.
		assertEquals(10, list(a).getCount());
		assertEquals("宣传费", rows(list(a), R.id.tv_type).get(0));
	}

	@Test
	public void expenseNeedsTypeAndCost() {
		ActivityExpandMessage a = open("zhangli", "支出管理", ActivityExpandMessage.class);
		tap(a, "添加");
		ActivityAddExpand e = next(ActivityAddExpand.class);
		tap(e, "完成");
		// Type is checked before cost, so each missing field shows its own toast in turn.
		toast("请选择类别");
		tap(e, "支出类别");
		choose("房租");
		tap(e, "完成");
		toast("请输入费用");
		run(500);
		// The server still holds five expenses, so neither refused save sent anything.
		assertEquals(5, server.list("expenses").size());
	}
}
