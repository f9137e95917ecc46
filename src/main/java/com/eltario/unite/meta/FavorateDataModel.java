/*
 * Serializable value object for one favorite entry. It holds eight string fields that
 * FavorateListResponse copies from the like-named JSON keys.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class FavorateDataModel implements Serializable{

	/**
	 * favorite_id, user_id, object_type and object_id are stored as the strings the response
	 * gives. There is no check that object_type matches the object named by object_id.
	 */
	private String favorite_id;
	private String user_id;
	private String object_type;
	private String object_id;
	private String create_date;
	/**
	 * article_img, article_title and article_author are read from the same favorite item in the
	 * response, not from a separate article record.
	 */
	private String article_img;
	private String article_title;
	private String article_author;
	
	
	public String getArticle_author() {
		return article_author;
	}
	public String getArticle_img() {
		return article_img;
	}
	public String getArticle_title() {
		return article_title;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getFavorite_id() {
		return favorite_id;
	}
	public String getObject_id() {
		return object_id;
	}
	public String getObject_type() {
		return object_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setArticle_author(String article_author) {
		this.article_author = article_author;
	}
	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setFavorite_id(String favorite_id) {
		this.favorite_id = favorite_id;
	}
	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
	
}
