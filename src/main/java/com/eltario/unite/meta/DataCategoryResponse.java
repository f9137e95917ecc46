/*
 * Parses a category JSON response into a CategoryData and stores it for getData. The CategoryData
 * holds three lists of CategoryModel id/name pairs. jsonparser reads status, fetches three arrays
 * from the data object by fixed keys and converts each element the same way.
 */
package com.eltario.unite.meta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCategoryResponse extends Result {

	private static final long serialVersionUID = 1L;
	private CategoryData data;
	public CategoryData getData() {
		return data;
	}
	public void jsonparser(JSONObject json) throws JSONException{
		CategoryData data = new CategoryData();
		
		
		setStatus(json.getString("status"));
		// message is not read by this parser; only status comes from the top level.
		JSONObject dataJson = json.getJSONObject("data");
		
		List<CategoryModel>discipline=new ArrayList<CategoryModel>();
		List<CategoryModel>categoryList=new ArrayList<CategoryModel>();
		List<CategoryModel>fileTypeList=new ArrayList<CategoryModel>();
		
		// All three arrays are fetched before any item is parsed. A missing key therefore throws
		// JSONException before any list is built, and data stays unchanged.
		JSONArray disciplineArray=dataJson.getJSONArray("\u5b66\u79d1");
		JSONArray categoryArray=dataJson.getJSONArray("\u6570\u636e\u5206\u7c7b");
		JSONArray fileTypeArray=dataJson.getJSONArray("\u6587\u4ef6\u683c\u5f0f");
		
		for (int i = 0; i < disciplineArray.length(); i++) {
			CategoryModel itemmodel= new CategoryModel();
			JSONObject disciplineItem=disciplineArray.getJSONObject(i);
			itemmodel.setId(disciplineItem.getString("id"));
			itemmodel.setName(disciplineItem.getString("name"));
			discipline.add(itemmodel);
		}
		for (int i = 0; i < categoryArray.length(); i++) {
			CategoryModel itemmodel= new CategoryModel();
			JSONObject categoryItem=categoryArray.getJSONObject(i);
			itemmodel.setId(categoryItem.getString("id"));
			itemmodel.setName(categoryItem.getString("name"));
			categoryList.add(itemmodel);
		}
		for (int i = 0; i < fileTypeArray.length(); i++) {
			CategoryModel itemmodel= new CategoryModel();
			JSONObject fileTypeItem=fileTypeArray.getJSONObject(i);
			itemmodel.setId(fileTypeItem.getString("id"));
			itemmodel.setName(fileTypeItem.getString("name"));
			fileTypeList.add(itemmodel);
		}
		// The first array becomes subjects and the second becomes datas, so the stored list names
		// differ from the local variable names.
		data.setSubjects(discipline);
		data.setDatas(categoryList);
		data.setFileType(fileTypeList);
		setData(data);
	}
	public void setData(CategoryData data) {
		this.data = data;
	}
	
	

}
