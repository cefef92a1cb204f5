/*
 * Drives the group-chat screens with AppHost's helpers. Each test logs in through the login
 * screen, then taps its way to work management, the group list, a group's chat or that group's
 * settings. It checks what the screens show against the group state in EMChatServer, read back
 * through EMChatManager and EMGroupManager. The field work holds the work-management screen that
 * myGroups opens, and groupsFrom taps on it, so myGroups has to run first. Steps follow a user's
 * order, because next only launches the screen the app last asked to start.
 */
package com.lorvovo.ruiyan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMGroupManager;
import com.lorvovo.ruiyan.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppHost {
	/**
	 * Set by myGroups. groupsFrom reads it, so it is null until myGroups has run.
	 */
	ActivityWorkManagement work;

	/** Logs in, then opens work management → 我的群组. */
	ActivityMyCrowd myGroups() {
		// home waits until the performance screen shows its first figures, so this tap lands on a
		// loaded screen.
		tap(home("zhangli", "888888"), "工作管理");
		work = next(ActivityWorkManagement.class);
		return groupsFrom();
	}

	ActivityMyCrowd groupsFrom() {
		tap(work, "我的群组");
		return next(ActivityMyCrowd.class);
	}

	/** Taps the row of the list that shows this text. */
	static void row(Activity a, int list, String text) {
		ListView lv = (ListView) a.findViewById(list);
		// Only the list's laid-out children are searched. A row scrolled off screen is never
		// found, and the test fails.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (((TextView) lv.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(text)) {
				// The child index is passed as the position. It equals the adapter position only
				// while the list is scrolled to its top.
				lv.performItemClick(lv.getChildAt(i), i, 0);
				return;
			}
		fail("no row " + text);
	}

	ActivityCharCrowd chat() {
		row(myGroups(), R.id.myCrowdListView, "门店交流群");
		return next(ActivityCharCrowd.class);
	}

	@Test
	public void appLoginLogsTheChatUserIn() {
		login("zhangli", "888888");
		// until polls the main looper for up to 10 s of real time, until the chat user set by the
		// app's login is test.
		until("chat login", () -> "test".equals(EMChatManager.getInstance().getCurrentUser()));
	}

	@Test
	public void failedAppLoginLeavesChatLoggedOut() {
		login("zhangli", "bad");
		// Any toast marks that the failed answer arrived. The extra 200 ms gives a chat login that
		// was set off by mistake time to run before the null check.
		until("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		run(200);
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void myGroupsListsTheGroupsIAmIn() {
		ActivityMyCrowd groups = myGroups();
		assertTrue(texts(groups).contains("门店交流群"));
		// A group the user has not joined must not be listed.
		assertFalse(texts(groups).contains("美容技巧分享"));
	}

	@Test
	public void finishJoinsTheTickedGroups() {
		ActivityMyCrowd groups = myGroups();
		tap(groups, "加入");
		ActivityAddCrowd add = next(ActivityAddCrowd.class);
		until("public groups", () -> texts(add).containsAll(asList("门店交流群", "美容技巧分享", "新品推广群")));
		row(add, R.id.addCrowdListView, "美容技巧分享");
		// Tapping this row a second time unticks it, so only one new group is joined. The asserts
		// on 1002 and 1003 check exactly this.
		row(add, R.id.addCrowdListView, "新品推广群");
		row(add, R.id.addCrowdListView, "新品推广群");
		tap(add, "完成");
		until("joined", add::isFinishing);
		assertTrue(EMGroupManager.getInstance().getGroup("1002").getMembers().contains("test"));
		assertFalse(EMGroupManager.getInstance().getGroup("1003").getMembers().contains("test"));
		// resume pauses and resumes the group list, as on return from the join screen, so the list
		// has to reload to show the new group.
		resume(groups);
		shows(groups, "美容技巧分享");
		assertFalse(texts(groups).contains("新品推广群"));
	}

	@Test
	public void chatShowsHistoryMembersAndSendsAsMine() {
		ActivityCharCrowd chat = chat();
		// The members are joined with 、 after each one, in the order the group holds them.
		assertEquals("test、lily、tom、", ((TextView) chat.findViewById(R.id.members)).getText().toString());
		assertTrue(texts(chat).contains("lily 说：今天大家加油"));
		type(chat, R.id.et_sendmessage, "你好");
		// Once text is typed, the button's background must be the one built from
		// R.drawable.chat_send_bg.
		assertEquals(R.drawable.chat_send_bg, shadowOf(chat.findViewById(R.id.btn_more).getBackground()).getCreatedFromResId());
		tap(chat, R.id.btn_more);
		run(100);
		assertTrue(texts(chat).contains("你好"));
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		chat.finish();
		// A fresh instance started from the same intent can only show the sent message if the
		// message was stored in the conversation history.
		ActivityCharCrowd again = launch(chat.getIntent());
		run(100);
		assertTrue(texts(again).contains("你好"));
	}

	@Test
	public void liveMessageShowsOnlyInItsGroup() {
		ActivityCharCrowd chat = chat();
		// Delivered to 1001, the open group. The run after each delivery lets the main looper hand
		// the message to the screen.
		EMChatServer.deliverGroupText(RuntimeEnvironment.getApplication(), "1001", "lily", "收到");
		run(100);
		EMChatServer.deliverGroupText(RuntimeEnvironment.getApplication(), "1003", "jack", "别的群");
		run(200);
		assertTrue(texts(chat).contains("lily说：收到"));
		// The message for group 1003 must not leak into this chat.
		assertFalse(texts(chat).toString().contains("别的群"));
	}

	@Test
	public void settingsShowMembersInviteAndRename() {
		ActivityCharCrowd chat = chat();
		tap(chat, "设置");
		ActivityChatSetting set = next(ActivityChatSetting.class);
		assertTrue(texts(set).containsAll(asList("test", "lily", "tom", "邀请", "门店交流群")));
		tap(set, "邀请");
		ActivityAddChatPerson person = next(ActivityAddChatPerson.class);
		shows(person, "amy");
		assertTrue(texts(person).containsAll(asList("amy", "jack")));
		assertFalse(texts(person).contains("lily"));
		row(person, R.id.addCrowdListView, "amy");
		tap(person, "完成");
		// Passes the invite screen's result code and intent to the settings screen, which then
		// adds the chosen person to the group.
		result(person, set);
		until("amy joins", () -> EMGroupManager.getInstance().getGroup("1001").getMembers().contains("amy"));
		assertTrue(texts(set).contains("amy"));
		assertFalse(texts(set).contains("陈小雨"));
		tap(set, "群组名称");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et_edit)).setText("新群名");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(100);
		assertEquals("新群名", ((TextView) set.findViewById(R.id.chatCrowdName)).getText().toString());
	}

	/** The invite still turns into the new member when the settings screen was recreated (rotated) meanwhile. */
	@Test
	public void inviteAfterSettingsRecreated() {
		tap(chat(), "设置");
		next(ActivityChatSetting.class);
		// The settings screen's controller is the newest one launched. Keeping the controller lets
		// recreate rebuild that screen later.
		ActivityController<? extends Activity> c = launched.get(launched.size() - 1);
		tap(c.get(), "邀请");
		ActivityAddChatPerson person = next(ActivityAddChatPerson.class);
		shows(person, "amy");
		row(person, R.id.addCrowdListView, "amy");
		tap(person, "完成");
		// Recreated after the invite was made but before its result arrives, so the result reaches
		// a new instance that must still know its group.
		Activity set = c.recreate().get();
		result(person, set);
		until("amy joins", () -> EMGroupManager.getInstance().getGroup("1001").getMembers().contains("amy"));
		int tom = texts(set).indexOf("tom");
		// The new member must come right after the last old one and right before the 邀请 entry.
		assertEquals(asList("tom", "amy", "邀请"), texts(set).subList(tom, tom + 3));
	}

	@Test
	public void tappingTheChosenPersonAgainUnchoosesThem() {
		// Opened directly with only the groupId extra, without going through a chat.
		ActivityAddChatPerson person = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityAddChatPerson.class).putExtra("groupId", "1001"));
		shows(person, "jack");
		row(person, R.id.addCrowdListView, "jack");
		row(person, R.id.addCrowdListView, "jack");
		tap(person, "完成");
		// A tick then an untick leaves nobody chosen, so 完成 finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(person).getResultCode());
	}
}
