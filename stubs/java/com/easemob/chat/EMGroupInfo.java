// Stands in for the Easemob chat SDK's EMGroupInfo (a public group as listed by the server).
package com.easemob.chat;

public class EMGroupInfo {

	private final String groupId;
	private final String groupName;

	public EMGroupInfo(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
