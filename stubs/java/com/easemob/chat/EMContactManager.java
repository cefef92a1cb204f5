// Stands in for the Easemob chat SDK's EMContactManager: every other account on EMChatServer counts as a contact.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** A server call, as EMGroupManager.getAllPublicGroupsFromServer. */
	public List<String> getContactUserNames() throws EaseMobException {
		EMGroupManager.offMainThread();
		return EMChatServer.usersBut(EMChatManager.getInstance().getCurrentUser());
	}
}
