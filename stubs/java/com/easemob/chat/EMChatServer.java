// Stands in for the Easemob chat server (accounts, public groups, messages from other members); it starts with a
// small fixed set (the app's own account test/123456 among them), tests may add to it, the app never calls it.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatServer {

	private static final Map<String, String> users = new LinkedHashMap<String, String>();
	private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	static {
		seed();
	}

	/** Back to the initial set: forgets what was added, the conversations and the signed-in user. */
	public static synchronized void reset() {
		users.clear();
		groups.clear();
		EMChatManager.getInstance().reset();
		seed();
	}

	/** The initial set: five accounts, three public groups, one earlier message in group 1001. */
	private static void seed() {
		for (String user : new String[] { "test", "lily", "tom", "amy", "jack" }) {
			addUser(user, "123456");
		}
		createPublicGroup("1001", "门店交流群", "test", "lily", "tom");
		createPublicGroup("1002", "美容技巧分享", "lily", "amy");
		createPublicGroup("1003", "新品推广群", "tom", "jack");
		store("1001", "lily", "今天大家加油");
	}

	public static synchronized void addUser(String userName, String password) {
		users.put(userName, password);
	}

	/** A public group; the owner is its first member. */
	public static synchronized EMGroup createPublicGroup(String groupId, String groupName, String owner, String... members) {
		EMGroup group = new EMGroup(groupId, groupName, owner);
		group.addMember(owner);
		for (String member : members) {
			group.addMember(member);
		}
		groups.put(groupId, group);
		return group;
	}

	/**
	 * Delivers a text from member "from" to group "groupId" as the SDK does: stores it in the group's
	 * conversation and sends the ordered new-message broadcast with extras "msgid" and "from".
	 */
	public static EMMessage deliverGroupText(Context context, String groupId, String from, String text) {
		EMMessage message = store(groupId, from, text);
		Intent intent = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.msgId);
		intent.putExtra("from", from);
		context.sendOrderedBroadcast(intent, null);
		return message;
	}

	private static EMMessage store(String groupId, String from, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setFrom(from);
		message.setTo(groupId);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().importMessage(message, true);
		return message;
	}

	static synchronized boolean checkPassword(String userName, String password) {
		return password != null && password.equals(users.get(userName));
	}

	static synchronized List<EMGroup> groups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/** The accounts other than this user's. */
	static synchronized List<String> usersBut(String user) {
		List<String> list = new ArrayList<String>(users.keySet());
		list.remove(user);
		return list;
	}

	static synchronized EMGroup group(String groupId) {
		return groups.get(groupId);
	}
}
