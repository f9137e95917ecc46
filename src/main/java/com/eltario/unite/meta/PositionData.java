/*
 * Serializable record of one positioned item with a category id, id, input time, style, thumbnail
 * and title, all kept as strings with plain accessors and no parsing.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class PositionData  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String catid ;
	private String id ;
	/**
	 * inputtime is kept as the received text, with no conversion to a number or date.
	 */
	private String inputtime  ;
	private String style ;
	private String thumb ;
	private String title ;
	
	public String getCatid() {
		return catid;
	}
	public String getId() {
		return id;
	}
	public String getInputtime() {
		return inputtime;
	}
	public String getStyle() {
		return style;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
