/*
 * Reads the login reply by hand from an org.json object into the inherited status and message,
 * plus the session cookie's name and value. LoginRequest uses the name to pick the matching cookie
 * out of its client's cookie store.
 */
package com.eltario.unite.meta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login reply: {"status","message","data":{"sessionname","sessionid"}}; sessionname is the name of
 * the session cookie the server set.
 */
public class LoginResponse extends Result {

	private static final long serialVersionUID = 1L;

	private String sessionName;
	/**
	 * Comes from data.sessionid; both session fields stay null after a failed login.
	 */
	private String sessionID;

	public String getSessionID() {
		return sessionID;
	}

	public String getSessionName() {
		return sessionName;
	}

	/** data is read only for status "1"; a missing status or data throws. */
	public void jsonparser(JSONObject json) throws JSONException {
		setStatus(json.getString("status"));
		setMessage(json.optString("message"));
		// A failure reply may lack data, so data is read only on success; a success reply missing
		// either session key also throws JSONException.
		if ("1".equals(getStatus())) {
			JSONObject data = json.getJSONObject("data");
			setSessionName(data.getString("sessionname"));
			setSessionID(data.getString("sessionid"));
		}
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
}
