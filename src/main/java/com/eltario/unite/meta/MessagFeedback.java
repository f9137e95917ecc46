/*
 * Gson fills both fields; messages is null when the reply omits it.
 */
package com.eltario.unite.meta;

import java.util.List;

/**
 * The replies to one message (messageid), read by Gson.
 */
public class MessagFeedback {

	private String messageid;
	private List<Messagemodel> messages;

	public String getMessageid() {
		return messageid;
	}

	public List<Messagemodel> getMessages() {
		return messages;
	}
}
