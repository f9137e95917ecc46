/*
 * Parses a paged article-list JSON response into a Datadata, which holds a count plus DataModel
 * items, and stores it for getData. jsonparser reads status, an optional message and the count
 * string. It then builds one DataModel per element of the models array, copying nineteen string
 * fields for each item.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListResponse extends Result {

	private static final long serialVersionUID = 1L;
	
	private Datadata data;

	/**
	 * @return the data
	 */
	public Datadata getData() {
		return data;
	}
	public void jsonparser(JSONObject json) throws JSONException{
		setStatus(json.getString("status"));
		// message is optional: when the key is absent, setMessage is not called at all.
		if (json.has("message")) {
			setMessage(json.getString("message"));
		}
		
		JSONObject dataJson=json.getJSONObject("data");
		Datadata datadata=new Datadata();
		List<DataModel> list=new ArrayList<DataModel>();
		datadata.setCount(dataJson.getString("count"));
		// models is read even when count is "0", unlike the attention and favorite parsers, so
		// this array must always be present.
		JSONArray models=dataJson.getJSONArray("models");
		for (int i = 0; i < models.length(); i++) {
			JSONObject modelsObject=models.getJSONObject(i);
			DataModel dataModel =new DataModel();
			dataModel.setArticle_id(modelsObject.getString("article_id"));
			dataModel.setArticle_title(modelsObject.getString("article_title"));
			dataModel.setCategory(modelsObject.getString("category"));
			dataModel.setExpert_name(modelsObject.getString("expert_name"));
			dataModel.setCreate_date(modelsObject.getString("create_date"));
			dataModel.setDescription(modelsObject.getString("description"));
			dataModel.setDirectory(modelsObject.getString("directory"));
			dataModel.setDiscipline(modelsObject.getString("discipline"));
			dataModel.setDocument_format(modelsObject.getString("document_format"));
			dataModel.setDownload_num(modelsObject.getString("download_num"));
			dataModel.setExpert_id(modelsObject.getString("expert_id"));
			dataModel.setFile_id(modelsObject.getString("file_id"));
			dataModel.setImg_url(modelsObject.getString("img_url"));
			dataModel.setIspreview(modelsObject.getString("ispreview"));
			dataModel.setIsverify(modelsObject.getString("isverify"));
			dataModel.setPreview_num(modelsObject.getString("preview_num"));
			dataModel.setPrice(modelsObject.getString("price"));
			dataModel.setTag(modelsObject.getString("tag"));
			dataModel.setView_num(modelsObject.getString("view_num"));
			// Items are added in array order. The pay_time field of each DataModel is left unset
			// by this parser.
			list.add(dataModel);
		}
		datadata.setModels(list);
		// data is set only after the whole array has parsed. A JSONException partway leaves the
		// earlier data, while status and message are already updated.
		setData(datadata);
	}
	/**
	 * @param data the data to set
	 */
	public void setData(Datadata data) {
		this.data = data;
	}
	
	
}
