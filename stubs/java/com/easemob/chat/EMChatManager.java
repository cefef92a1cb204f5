// Stands in for the Easemob chat SDK's EMChatManager: sign-in against EMChatServer, conversations kept in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** Calls back on the caller's thread. */
	public void login(String userName, String password, EMCallBack callBack) {
		if (EMChatServer.checkPassword(userName, password)) {
			synchronized (this) {
				currentUser = userName;
			}
			callBack.onSuccess();
		} else {
			callBack.onError(-1, "用户名或密码错误");
		}
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	/** Creates the conversation when there is none yet. */
	public synchronized EMConversation getConversation(String id) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/** Stores the message in the conversation of its recipient, once; null is ignored. */
	public synchronized void importMessage(EMMessage message, boolean unread) {
		if (message != null) {
			EMConversation conversation = getConversation(message.to);
			if (conversation.getMessage(message.msgId) == null) {
				conversation.addMessage(message);
			}
		}
	}

	public void saveMessage(EMMessage message) {
		importMessage(message, false);
	}

	synchronized void reset() {
		currentUser = null;
		conversations.clear();
	}
}
