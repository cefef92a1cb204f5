// Stands in for the Easemob chat SDK's EMGroupManager: groups are read from EMChatServer.
package com.easemob.chat;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Groups are read from the server on each call, so there is nothing to load. */
	public void loadAllGroups() {
	}

	/** The groups the signed-in user is a member of. */
	public List<EMGroup> getAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : EMChatServer.groups()) {
			if (group.getMembers().contains(user)) {
				list.add(group);
			}
		}
		return list;
	}

	/** A server call: on the main thread Android stops it, as it stops any network use there. */
	public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
		offMainThread();
		List<EMGroupInfo> list = new ArrayList<EMGroupInfo>();
		for (EMGroup group : EMChatServer.groups()) {
			list.add(new EMGroupInfo(group.getGroupId(), group.getGroupName()));
		}
		return list;
	}

	public EMGroup getGroup(String groupId) {
		return EMChatServer.group(groupId);
	}

	/**
	 * Unlike the SDK, where adding members is a blocking server call that can throw
	 * EaseMobException, this stub neither throws it nor checks the thread.
	 */
	public void addUsersToGroup(String groupId, String[] users) {
		for (String user : users) {
			EMChatServer.group(groupId).addMember(user);
		}
	}

	/** The signed-in user joins the public group; a server call, as getAllPublicGroupsFromServer. */
	public void joinGroup(String groupId) throws EaseMobException {
		offMainThread();
		EMChatServer.group(groupId).addMember(EMChatManager.getInstance().getCurrentUser());
	}

	/** The invitees are taken as having accepted: they join at once. */
	public void inviteUser(String groupId, String[] users, String reason) {
		addUsersToGroup(groupId, users);
	}

	/** This stand-in raises no group events. */
	public void addGroupChangeListener(GroupChangeListener listener) {
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
	}

	/** Android stops network use on the main thread; the SDK's server calls are network use. */
	static void offMainThread() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
	}
}
