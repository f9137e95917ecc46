/*
 * Parses the my-works reply: status by hand, then data turned back into text and mapped by Gson
 * onto Data, whose models list holds the works.
 */
package com.eltario.unite.meta;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My works reply: {"status","data":{"models":[MyWorkersModel]}}.
 */
public class MyWorkersResponse extends Result {

	private static final long serialVersionUID = 1L;

	private Data data;

	public Data getData() {
		return data;
	}

	/** A missing status or data throws. */
	public void jsonparser(JSONObject json) throws JSONException {
		setStatus(json.getString("status"));
		// message is never read here, and data is parsed whatever the status, so a reply without
		// data throws.
		data = new Gson().fromJson(json.getJSONObject("data").toString(), Data.class);
	}

	public static class Data {
		private List<MyWorkersModel> models;

		public List<MyWorkersModel> getModels() {
			return models;
		}
	}
}
