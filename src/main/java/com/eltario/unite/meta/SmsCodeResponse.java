/*
 * Holds the reply to an SMS verification-code request: status and message through Result, plus the
 * mobile number, code and creation date from the data object. jsonparser fills them in one pass
 * and does not rethrow parse errors.
 */
package com.eltario.unite.meta;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeResponse extends Result {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String createdate;
	
	
	
	private String verifycode;
	
	public String getCreatedate() {
		return createdate;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getVerifycode() {
		return verifycode;
	}
	
	
	
	public void jsonparser(JSONObject jsonObject)
	{
		
		try {
			setStatus(jsonObject.getString("status"));
			// Status "0" takes the server's message; any other status gets a fixed success text
			// saying the code was sent.
			if("0".equals(getStatus()))
				setMessage(jsonObject.getString("message"));
			else setMessage("验证码发送成功");
			 
			JSONObject dataJson = jsonObject.getJSONObject("data");
			 setMobile(dataJson.getString("mobile"));			 
			 setVerifycode(dataJson.getString("verifycode"));
			 setCreatedate(dataJson.getString("createdate"));			
		} catch (JSONException e) {
			// Parsing stops at the failing key: fields set before it keep their new values and
			// later ones keep their old ones.
			e.printStackTrace();
		}
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
	
	
	

}
