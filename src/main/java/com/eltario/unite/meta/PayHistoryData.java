/*
 * Serializable container that pairs a count string with a list of PayHistoryModel records;
 * PayHistoryResponse.jsonparser builds and fills it.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

public class PayHistoryData implements Serializable{

	private String count ;
	
	private List<PayHistoryModel> models ;

	public String getCount() {
		return count;
	}

	public List<PayHistoryModel> getModels() {
		return models;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setModels(List<PayHistoryModel> models) {
		this.models = models;
	}
}
