/*
 * Serializable wrapper for the banner list. getData returns the held list itself, not a copy.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

/**
 * "data_position" of the news list reply: the banner items.
 */
public class DataPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PositionData> data;

	public List<PositionData> getData() {
		return data;
	}
}
