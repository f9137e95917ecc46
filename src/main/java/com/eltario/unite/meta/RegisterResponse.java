/*
 * Copies status and message from a response into Result. A JSONException is only printed, so a
 * missing message still leaves the new status set.
 */
package com.eltario.unite.meta;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse extends Result {

	private static final long serialVersionUID = 1L;

	public void jsonparser(JSONObject jsonObject) {
		try {
			String status = jsonObject.getString("status") ;
			setStatus(status);
			String message = jsonObject.getString("message") ;
			setMessage(message) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
