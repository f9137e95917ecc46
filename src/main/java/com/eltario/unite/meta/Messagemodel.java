/*
 * Holds one message with read-only fields filled by Gson, except send_username, which alone has a
 * setter and can be changed after parsing.
 */
package com.eltario.unite.meta;

/**
 * One message (or reply), read by Gson.
 */
public class Messagemodel {

	/**
	 * Field names match the reply's snake_case keys, which Gson needs in order to fill them.
	 */
	private String message_id;
	private String content;
	private String create_date;
	private String receive_userid;
	private String send_userid;
	private String send_username;

	public String getMessage_id() {
		return message_id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getReceive_userid() {
		return receive_userid;
	}

	public String getSend_userid() {
		return send_userid;
	}

	public String getSend_username() {
		return send_username;
	}

	public void setSend_username(String send_username) {
		this.send_username = send_username;
	}
}
