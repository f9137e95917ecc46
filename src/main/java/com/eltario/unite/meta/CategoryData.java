/*
 * Serializable container for the three lists of CategoryModel that DataCategoryResponse builds
 * from one response: subjects, datas and fileType. Each list is filled from its own keyed array in
 * the response data.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable{

	
	
	private static final long serialVersionUID = 1L;
	private List<CategoryModel> datas;
	private List<CategoryModel> subjects;
	private List<CategoryModel> fileType;
	
	public List<CategoryModel> getDatas() {
		return datas;
	}
	public List<CategoryModel> getFileType() {
		return fileType;
	}
	public List<CategoryModel> getSubjects() {
		return subjects;
	}
	public void setDatas(List<CategoryModel> datas) {
		this.datas = datas;
	}
	public void setFileType(List<CategoryModel> fileType) {
		this.fileType = fileType;
	}
	public void setSubjects(List<CategoryModel> subjects) {
		this.subjects = subjects;
	}
	
	
	
	
	
}
