/*
 * Parses the user-info reply in two steps: status and message are read by hand, then the data
 * object is turned back into text and handed to Gson as a LoginData.
 */
package com.eltario.unite.meta;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User info reply: {"status","message","data":{"login":{..},"base":{..},"ext":".."}}.
 */
public class LoginInfoResponse extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless the status was "1", so callers check the status first.
	 */
	private LoginData loginData;

	public LoginData getLoginData() {
		return loginData;
	}

	/** data is read only for status "1"; a missing status or data throws. */
	public void jsonparser(JSONObject json) throws JSONException {
		setStatus(json.getString("status"));
		// message is optional, unlike status.
		setMessage(json.optString("message"));
		if ("1".equals(getStatus())) {
			loginData = new Gson().fromJson(json.getJSONObject("data").toString(), LoginData.class);
		}
	}
}
