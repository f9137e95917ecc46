/*
 * Parses a page file's JSON into a list of Parag. The JSONObject is turned back into a string,
 * Gson maps it onto a new FileContentModel, and that object's parags replace this one's.
 */
package com.eltario.unite.meta;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page file of a bought document: {"parags":[{"index","t","c","o","cc":{"ix","iy","iw","ih"}}]}.
 */
public class FileContentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Parag> parags;

	public List<Parag> getParags() {
		return parags;
	}

	/** A missing "parags" throws. */
	public void jsonparser(JSONObject json) throws JSONException {
		// Called only as a check: getJSONArray throws when "parags" is missing or isn't an array,
		// before Gson runs.
		json.getJSONArray("parags");
		parags = new Gson().fromJson(json.toString(), FileContentModel.class).parags;
	}

	public void setParags(List<Parag> parags) {
		this.parags = parags;
	}
}
