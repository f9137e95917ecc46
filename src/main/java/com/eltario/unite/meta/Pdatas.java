/*
 * Public-field pair of a count string and a list of Model entries with getters and setters;
 * ProfessorListModel.jsonparser builds it.
 */
package com.eltario.unite.meta;

import java.util.List;

public class Pdatas {
	public String count ;
	
	public List<Model> Models ;

	public String getCount() {
		return count;
	}

	public List<Model> getModels() {
		return Models;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setModels(List<Model> models) {
		Models = models;
	}
}
