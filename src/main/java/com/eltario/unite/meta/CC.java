/*
 * Serializable holder of four string values, ix, iy, iw and ih, each with a plain getter and
 * setter. Nothing here parses, checks or converts them.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class CC implements Serializable {

	private String ix;
	private String iy;
	private String iw;
	private String ih;
	public String getIh() {
		return ih;
	}
	public String getIw() {
		return iw;
	}
	public String getIx() {
		return ix;
	}
	public String getIy() {
		return iy;
	}
	public void setIh(String ih) {
		this.ih = ih;
	}
	public void setIw(String iw) {
		this.iw = iw;
	}
	public void setIx(String ix) {
		this.ix = ix;
	}
	public void setIy(String iy) {
		this.iy = iy;
	}
	
	
	
}
