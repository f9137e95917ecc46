/*
 * Parses a classification JSON response into status, message and a list of single-entry maps, one
 * per element of the data array. Each map is keyed by an Integer taken from the element's keys and
 * holds that key's value as a string.
 */
package com.eltario.unite.meta;

import com.eltario.unite.network.SerializableMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyResponseModel extends SerializableMarker {

	private static final long serialVersionUID = 1L;
	
	private String status;
	private String message;
	private ArrayList<Map<Object, String>> classifylist;
	
	public ArrayList<Map<Object, String>> getClassifylist() {
		return classifylist;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * classifylist is replaced before parsing starts. A JSONException stops the loop, prints the
	 * trace and leaves only the items parsed so far. A key that is not an integer throws
	 * NumberFormatException, which is not caught.
	 */
	public void jsonpaser(JSONObject json) {
		
		classifylist=new ArrayList<Map<Object,String>>();
		
		try {
			setStatus(json.getString("status"));
			setMessage(json.getString("message"));
			JSONArray dataArray=json.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				Map<Object, String> map = new HashMap<Object, String>();
				JSONObject item=dataArray.getJSONObject(i);
				Iterator<String> it=item.keys();
				int key=0;
				// keys are numeric strings; the last one is used
				while (it.hasNext()) {
				    key = Integer.parseInt(it.next());
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				}
				 // For an element {"3":"Math"} the map holds Integer 3 mapped to "Math". An
				 // element with no keys leaves key at 0, so "0" is looked up and a JSONException
				 // follows.
				 map.put(key, item.get(String.valueOf(key)).toString());
			     classifylist.add(map);
			     System.out.println(map.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setClassifylist(ArrayList<Map<Object, String>> classifylist) {
		this.classifylist = classifylist;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
