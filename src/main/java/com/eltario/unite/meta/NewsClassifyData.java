/*
 * One category entry from the category reply's data entries, or built through its setters.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

/**
 * One news category (tab): name, catid, posid and the list URL.
 */
public class NewsClassifyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catname;
	private int catid;
	private int posid;
	/**
	 * Used as given; nothing here joins it to a base address.
	 */
	private String requesturl;

	public int getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public int getPosid() {
		return posid;
	}

	public String getRequesturl() {
		return requesturl;
	}

	/**
	 * The setters take Integer and unbox it into the int fields, so passing null throws
	 * NullPointerException.
	 */
	public void setCatid(Integer catid) {
		this.catid = catid;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public void setPosid(Integer posid) {
		this.posid = posid;
	}

	public void setRequesturl(String requesturl) {
		this.requesturl = requesturl;
	}
}
