/*
 * Copies status and an optional message into Result. A missing status throws JSONException to the
 * caller, while a missing message keeps the earlier value.
 */
package com.eltario.unite.meta;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetResponse extends  Result {

	
	private static final long serialVersionUID = 1L;
	
	public void jsonparser(JSONObject jsonObject) throws JSONException {
		
		String status = jsonObject.getString("status") ;
		setStatus(status) ;
		if(jsonObject.has("message")){
			String message = jsonObject.getString("message") ;
			setMessage(message) ;
		}
	}
}
