/*
 * Holds one list entry with getters only; Gson fills the private fields by name, so they must keep
 * the reply keys' spelling.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

/**
 * One news list item, read by Gson; catid is a number.
 */
public class ListData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Being an int, a missing catid reads as 0.
	 */
	private int catid;
	private String id;
	private String inputtime;
	private String updatetime;
	private String title;
	private String thumb;

	public int getCatid() {
		return catid;
	}

	public String getId() {
		return id;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
