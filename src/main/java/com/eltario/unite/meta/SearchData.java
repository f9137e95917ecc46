/*
 * Serializable container that pairs a count string with a list of SearchDataModel records, with
 * plain getters and setters and no parsing; both stay null until set.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

public class SearchData  implements Serializable {
	
	
	private static final long serialVersionUID = 1L;

	private String count ;
	private List<SearchDataModel> models  ;
	public String getCount() {
		return count;
	}
	public List<SearchDataModel> getModels() {
		return models;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setModels(List<SearchDataModel> models) {
		this.models = models;
	}
}
