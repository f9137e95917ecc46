/*
 * Parses a single-article detail JSON response into a DataDetailSimple and stores it for getData.
 * jsonparser reads status, then copies nineteen string fields from the data object with one
 * getString call each.
 */
package com.eltario.unite.meta;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDetailSimpleResponse extends Result {

	private static final long serialVersionUID = 1L;

	private DataDetailSimple data;

	public DataDetailSimple getData() {
		return data;
	}

	
	public void jsonparser(JSONObject json) throws JSONException{
		
		// Status is set before any data field is read, so a missing field leaves the new status
		// beside the old data.
		setStatus(json.getString("status"));
		
		
		JSONObject dataJson = json.getJSONObject("data");
		DataDetailSimple data = new DataDetailSimple();
		data.setArticle_id(dataJson.getString("article_id"));
		data.setArticle_title(dataJson.getString("article_title"));
		data.setCategory(dataJson.getString("category"));
		data.setCreate_date(dataJson.getString("create_date"));
		data.setDescription(dataJson.getString("description"));
		data.setDirectory(dataJson.getString("directory"));
		data.setDiscipline(dataJson.getString("discipline"));
		data.setDocument_format(dataJson.getString("document_format"));
		data.setDownload_num(dataJson.getString("download_num"));
		data.setExpert_id(dataJson.getString("expert_id"));
		data.setExpert_name(dataJson.getString("expert_name"));
		data.setFile_id(dataJson.getString("file_id"));
		data.setImg_url(dataJson.getString("img_url"));
		data.setIspreview(dataJson.getString("ispreview"));
		data.setIsverify(dataJson.getString("isverify"));
		data.setPreview_num(dataJson.getString("preview_num"));
		data.setPrice(dataJson.getString("price"));
		data.setTag(dataJson.getString("tag"));
		data.setView_num(dataJson.getString("view_num"));
		// data is replaced only once every key has been found. The message field is never read by
		// this parser.
		setData(data);
	}


	public void setData(DataDetailSimple data) {
		this.data = data;
	}
	
	
	
	
}
