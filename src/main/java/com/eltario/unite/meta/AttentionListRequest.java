/*
 * Parses an attention-list JSON response into an AttentionListData and stores it for getData.
 * jsonparser reads status and message into the inherited fields, then copies the data object's
 * count. Unless that count is the string "0", it also builds one AttentionModel per element of the
 * models array.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionListRequest extends Result {
	private static final long serialVersionUID = 1L;
	private AttentionListData data;

	public AttentionListData getData() {
		return data;
	}

	public void jsonparser(JSONObject json) throws JSONException{
		
		AttentionListData data = new AttentionListData();
		List<AttentionModel>models=new ArrayList<AttentionModel>();
		
		setStatus(json.getString("status"));
		setMessage(json.getString("message"));
		JSONObject dataJson = json.getJSONObject("data");
		data.setCount(dataJson.getString("count"));
		// When count is exactly "0" the models array is never read, so it may be absent, and the
		// stored list is then empty, not null. Any other count, such as "00" or "3", needs a
		// models array, or a JSONException escapes.
		if (!"0".equals(dataJson.getString("count"))) {
			JSONArray modelsJson = dataJson.getJSONArray("models");
			for (int i = 0; i < modelsJson.length(); i++) {
				AttentionModel itemmodel = new AttentionModel();
				JSONObject modelsItemJson = modelsJson.getJSONObject(i);
				itemmodel.setUid(modelsItemJson.getString("uid"));
				itemmodel.setGid(modelsItemJson.getString("gid"));
				itemmodel.setFusername(modelsItemJson.getString("fusername"));
				itemmodel.setFuid(modelsItemJson.getString("fuid"));
				itemmodel.setCreate_date(modelsItemJson.getString("create_date"));
				models.add(itemmodel);
			}
		}
		data.setModels(models);
		// Data is replaced only after every element has parsed. A JSONException midway leaves the
		// earlier data in place, although status and message are already updated.
		setData(data);
		
	}

	public void setData(AttentionListData data) {
		this.data = data;
	}

	
	
}
