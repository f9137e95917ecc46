/*
 * Plain id and name pair for one data category. DataFragment uses the id as a page's "category"
 * argument and the name as its tab title.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class CategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
