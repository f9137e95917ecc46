/*
 * Gson fills the three private fields from keys of the same names; they have getters only.
 */
package com.eltario.unite.meta;

/**
 * One work of the expert, read by Gson.
 */
public class MyWorkersModel {

	private String img_url;
	private String article_title;
	private String create_date;

	public String getImg_url() {
		return img_url;
	}

	public String getArticle_title() {
		return article_title;
	}

	public String getCreate_date() {
		return create_date;
	}
}
