/*
 * Parses a favorite-list JSON response into a FavorateListData and stores it for getData.
 * jsonparser reads status and message, then copies the count. It reads the models array only when
 * count is not the string "0", building one FavorateDataModel per element.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorateListResponse extends Result {
	private static final long serialVersionUID = 1L;
	
	private FavorateListData data;

	
	public FavorateListData getData() {
		return data;
	}

	public void jsonparser(JSONObject json) throws JSONException{
		FavorateListData favorateListdata=new FavorateListData();
		List<FavorateDataModel> models =new ArrayList<FavorateDataModel>();
		setStatus(json.getString("status"));
		setMessage(json.getString("message"));
		JSONObject dataJson=json.getJSONObject("data");
		favorateListdata.setCount(dataJson.getString("count"));
		// Only the exact text "0" skips the array, and models then stays an empty list. Any other
		// count needs a models array, or a JSONException is thrown.
		if (!"0".equals(dataJson.getString("count"))) {
			JSONArray modelsArray=dataJson.getJSONArray("models");
			
			for (int i = 0; i < modelsArray.length(); i++) {
					JSONObject modelsJson=modelsArray.getJSONObject(i);
					FavorateDataModel favordataModel=new FavorateDataModel();
					favordataModel.setFavorite_id(modelsJson.getString("favorite_id"));
					favordataModel.setUser_id(modelsJson.getString("user_id"));
					favordataModel.setObject_type(modelsJson.getString("object_type"));
					favordataModel.setObject_id(modelsJson.getString("object_id"));
					favordataModel.setCreate_date(modelsJson.getString("create_date"));
					favordataModel.setArticle_title(modelsJson.getString("article_title"));
					favordataModel.setArticle_img(modelsJson.getString("article_img"));
					favordataModel.setArticle_author(modelsJson.getString("article_author"));
					models.add(favordataModel);
					
				}
		}
		
		
		favorateListdata.setModels(models);
		// Status and message are set first, so a failure midway updates them while data keeps its
		// old value.
		setData(favorateListdata);
	}

	public void setData(FavorateListData data) {
		this.data = data;
	}
	
	
}
