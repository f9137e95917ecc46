/*
 * An immutable news entry passed between screens through Java serialization. The constructor sets
 * every value once, only getters follow, and the fixed serialVersionUID keeps stored forms
 * readable.
 */
package com.eltario.unite.bean;

import java.io.Serializable;

/**
 * The news item handed to the detail screen ("itemData").
 */
public class NewsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int catid;
	private String id;
	private String inputtime;
	private String title;
	private String thumb;

	public NewsItem(int catid, String id, String inputtime, String title, String thumb) {
		this.catid = catid;
		this.id = id;
		this.inputtime = inputtime;
		this.title = title;
		this.thumb = thumb;
	}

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
}
