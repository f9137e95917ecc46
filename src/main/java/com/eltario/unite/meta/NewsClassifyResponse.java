/*
 * Holds a parsed news-category response: a success flag, a message and a list of NewsClassifyData
 * entries, each with a name, numeric category and position ids and a request URL. A caller creates
 * the object and passes the response to jsonParser, then reads the results through the getters. A
 * successful parse also hands the list to UserSessionStore.
 */
package com.eltario.unite.meta;

import com.eltario.unite.widget.UserSessionStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsClassifyResponse implements Serializable {

	private boolean status ;
	private String message  ;
	private List<NewsClassifyData> data ;
	
	public List<NewsClassifyData> getData() {
		return data;
	}
	public String getMessage() {
		return message;
	}
	public boolean isStatus() {
		return status;
	}
	/**
	 * Fills status, message and data from the response. A JSONException stops parsing and sets
	 * status to false, so the caller sees the failure; message keeps its new value.
	 */
	public void jsonParser(JSONObject jsonObject){
		try {
			status = jsonObject.getBoolean("status") ;
			message = jsonObject.getString("message") ;
			JSONArray dataArray = jsonObject.getJSONArray("data") ;
			// The list is built in a local and assigned to the field only after every entry has
			// parsed, so a failure partway through keeps whatever data the object held before.
			List<NewsClassifyData> data = new ArrayList<NewsClassifyData>() ;
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject item = dataArray.getJSONObject(i) ;
				NewsClassifyData classifyData = new NewsClassifyData() ;
				classifyData.setCatname(item.getString("catname"));
				// catid and posid arrive as strings and are turned into ints. A non-numeric value
				// throws NumberFormatException, which the JSONException handler does not catch.
				classifyData.setCatid(Integer.valueOf(item.getString("catid"))) ;
				classifyData.setPosid(Integer.valueOf(item.getString("posid"))) ;
				classifyData.setRequesturl(item.getString("requesturl"));
				data .add(classifyData) ;
			}
			this.data = data ;
			if(status){
				UserSessionStore.saveNewsClassifyData(this.data) ;
			}
		} catch (JSONException e) {
			status = false;
			e.printStackTrace();
		}	
	}
	public void setData(List<NewsClassifyData> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
