// Stands in for the Easemob chat server (accounts, public groups, messages from other members); tests seed it, the app never calls it.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatServer {

	private static final Map<String, String> users = new HashMap<String, String>();
	private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	/** Forgets all accounts, groups, conversations and the signed-in user. */
	public static synchronized void reset() {
		users.clear();
		groups.clear();
		EMChatManager.getInstance().reset();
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
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setFrom(from);
		message.setTo(groupId);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().importMessage(message, true);
		Intent intent = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.msgId);
		intent.putExtra("from", from);
		context.sendOrderedBroadcast(intent, null);
		return message;
	}

	static synchronized boolean checkPassword(String userName, String password) {
		return password != null && password.equals(users.get(userName));
	}

	static synchronized List<EMGroup> groups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	static synchronized EMGroup group(String groupId) {
		return groups.get(groupId);
	}
}
