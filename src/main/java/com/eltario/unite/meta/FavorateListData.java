/*
 * Serializable holder for one parsed favorite list. It keeps the count string as received and the
 * FavorateDataModel list, which FavorateListResponse leaves empty when count is "0".
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

public class FavorateListData implements Serializable{

	private String count;
	
	private List<FavorateDataModel> models;

	public String getCount() {
		return count;
	}

	public List<FavorateDataModel> getModels() {
		return models;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setModels(List<FavorateDataModel> models) {
		this.models = models;
	}
	
	
	
}
