/*
 * Parses a reply whose data is a JSON array of user records into a list of Loginbase objects, one
 * per element in array order, each filled from seven string keys. Status is stored through Result;
 * no message is read.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBetchResponse extends Result{
	private List<Loginbase> datas;

	public List<Loginbase> getData() {
		return datas;
	}
	
	/**
	 * A missing key throws JSONException before setData, leaving any previous list in place. An
	 * empty data array yields an empty list, not null.
	 */
	public void jsonparser(JSONObject jsonObject ) throws JSONException {
		
		setStatus(jsonObject.getString("status"));
		List<Loginbase> lists=new ArrayList<Loginbase>();
		JSONArray jArray = jsonObject.getJSONArray("data");
		
		for(int i=0;i<jArray.length();i++)
		{
			JSONObject json=jArray.getJSONObject(i);
		
            Loginbase loginbase=new Loginbase();
            loginbase.setUserid(json.getString("userid"));
            loginbase.setRealname(json.getString("realname"));
            loginbase.setNickname(json.getString("nickname"));
            loginbase.setAvatar(json.getString("avatar"));
            loginbase.setIdcardcode(json.getString("idcardcode"));
            loginbase.setBirthday(json.getString("birthday"));
            loginbase.setGender(json.getString("gender"));
            
            lists.add(loginbase);
			
		}

		setData(lists);
		
	}

	public void setData(List<Loginbase> datas) {
		this.datas = datas;
	} 

}
