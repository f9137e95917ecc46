/*
 * Holds one expert record with public fields and setters; only the id and the name have getters.
 * Nothing here parses it, so callers fill it through the setters or the public fields.
 */
package com.eltario.unite.meta;

/**
 * One expert of the experts list.
 */
public class Model {

	public String category_id;
	public String description;
	public String expert_id;
	public String expert_name;
	public String identify_date;
	/**
	 * Kept as text; no code here gives its values a meaning.
	 */
	public String identify_status;

	public String getExpert_id() {
		return expert_id;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	public void setIdentify_date(String identify_date) {
		this.identify_date = identify_date;
	}

	public void setIdentify_status(String identify_status) {
		this.identify_status = identify_status;
	}
}
