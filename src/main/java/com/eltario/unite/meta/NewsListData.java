/*
 * Wraps the item list under the key data; Gson leaves it null when that key is missing.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

/**
 * "data_lists" of the news list reply: the list items.
 */
public class NewsListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ListData> data;

	public List<ListData> getData() {
		return data;
	}
}
