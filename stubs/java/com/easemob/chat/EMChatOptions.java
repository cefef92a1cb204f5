// Stands in for the Easemob chat SDK's EMChatOptions (no notifications in memory, so the settings have no effect).
package com.easemob.chat;

public class EMChatOptions {

	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setNotificationEnable(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}
}
