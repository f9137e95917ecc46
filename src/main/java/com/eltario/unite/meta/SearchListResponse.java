/*
 * Turns a search reply JSON object into a SearchData holder that this response keeps, alongside
 * the status and message kept by Result. jsonparser reads status, an optional message and
 * data.count. When data.models is present, it copies nineteen string fields from each array entry
 * into one SearchDataModel per entry. The finished SearchData is handed to setData only after
 * every entry has been read.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListResponse extends Result{
	private static final long serialVersionUID = 1L;
	private SearchData data;

	public SearchData getData() {
		return data;
	}

	/**
	 * A missing required key throws JSONException out of this method before setData runs, so data
	 * keeps its earlier value. Required keys are status, data, data.count and every model field.
	 */
	public void jsonparser(JSONObject jsonObject ) throws JSONException {
		
		setStatus(jsonObject.getString("status"));
		if(jsonObject.has("message"))
			setMessage(jsonObject.getString("message"));
		JSONObject dataJson = jsonObject.getJSONObject("data");
		SearchData searchData = new SearchData();
		SearchDataModel model = null;
		List<SearchDataModel> models = new ArrayList<SearchDataModel>();
		searchData.setCount(dataJson.getString("count"));
		// Without a models array, this method never calls setModels, so the model list of the new
		// SearchData is left untouched.
		if(dataJson.has("models"))
		{
			JSONArray modelsArray = dataJson.getJSONArray("models");
			for(int i=0;i< modelsArray.length();i++)
			{
				JSONObject object = modelsArray.getJSONObject(i);
				model = new SearchDataModel();
				
				model.setArticle_id(object.getString("article_id"));
				model.setArticle_title(object.getString("article_title"));
				model.setCategory(object.getString("category"));
				model.setCreate_date(object.getString("create_date"));
				model.setDescription(object.getString("description"));
				model.setDirectory(object.getString("directory"));
				model.setExpert_name(object.getString("expert_name"));
				model.setDiscipline(object.getString("discipline"));
				model.setDocument_format(object.getString("document_format"));
				model.setDownload_num(object.getString("download_num"));
				model.setExpert_id(object.getString("expert_id"));
				model.setFile_id(object.getString("file_id"));
				model.setImg_url(object.getString("img_url"));
				model.setIspreview(object.getString("ispreview"));
				model.setIsverify(object.getString("isverify"));
				model.setPreview_num(object.getString("preview_num"));
				model.setPrice(object.getString("price"));
				model.setTag(object.getString("tag"));				
				model.setView_num(object.getString("view_num"));
				
				
				// Models keep the order of the JSON array.
				models.add(model);
			}
			searchData.setModels(models);
		}
		setData(searchData);
	}

	public void setData(SearchData data) {
		this.data = data;
	}


}
