// Stands in for the Easemob chat SDK's EMMessage (text messages only).
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public boolean isAcked;
	public boolean isDelivered;
	String msgId = UUID.randomUUID().toString();
	String from;
	String to;
	private final Type type;
	private final boolean send;
	private ChatType chatType = ChatType.Chat;
	private TextMessageBody body;
	private final long msgTime = System.currentTimeMillis();

	private EMMessage(Type type, boolean send) {
		this.type = type;
		this.send = send;
	}

	/** A message from the signed-in user. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, true);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, false);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	/** Sets the recipient (a user or a group id). */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	/** The other side of the chat: the recipient of a sent message, the sender of a received one. */
	public String getUserName() {
		return send ? to : from;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
