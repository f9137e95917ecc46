package com.eltario.unite.meta;

import java.util.List;

/**
 * count and models are set separately from the JSON; count is not derived from models.size().
 */
public class Datadata {

	private String count;
	
	private List<DataModel> models;

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @return the models
	 */
	public List<DataModel> getModels() {
		return models;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @param models the models to set
	 */
	public void setModels(List<DataModel> models) {
		this.models = models;
	}

	
	
	
}
