/*
 * Parses the my-messages reply: status and message are read by hand, then the data object, when
 * present, is turned back into text and mapped by Gson onto the nested Data class.
 */
package com.eltario.unite.meta;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My messages reply: {"status","data":{"count","models":[Messagemodel],"feedbacks":[MessagFeedback]}}.
 */
public class MessageResponse extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply had no data object, whatever the status.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	/** A missing status throws; data is read when present. */
	public void jsonparser(JSONObject json) throws JSONException {
		setStatus(json.getString("status"));
		setMessage(json.optString("message"));
		// optJSONObject returns null for a missing key or a value that is not an object, so
		// neither case throws.
		JSONObject dataJson = json.optJSONObject("data");
		if (dataJson != null) {
			data = new Gson().fromJson(dataJson.toString(), Data.class);
		}
	}

	public static class Data {
		/**
		 * The count as the server sends it, as text rather than a number.
		 */
		private String count;
		private List<Messagemodel> models;
		private List<MessagFeedback> feedbacks;

		public String getCount() {
			return count;
		}

		public List<MessagFeedback> getFeedbacks() {
			return feedbacks;
		}

		public List<Messagemodel> getModels() {
			return models;
		}
	}
}
