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

	/** The SDK's debug form, not the plain text (that is getMessage()). */
	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
