// Stands in for the Easemob chat SDK's TextMessageBody.
package com.easemob.chat;

public class TextMessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/** The plain text: the app shows getBody().toString() for live messages. */
	@Override
	public String toString() {
		return message;
	}
}
