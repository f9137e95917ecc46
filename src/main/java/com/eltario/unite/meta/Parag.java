/*
 * Serializable holder of four string fields with short names plus a CC object, each reached
 * through a plain getter and setter; nothing here checks the values beyond assigning them.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class Parag implements Serializable{

	
	private static final long serialVersionUID = 1L;

	private String c ;
	private CC cc ;
	private String index ;
	private String o ;
	private String t ;
	
	public String getC() {
		return c;
	}
	public CC getCc() {
		return cc;
	}
	public String getIndex() {
		return index;
	}
	public String getO() {
		return o;
	}
	public String getT() {
		return t;
	}
	public void setC(String c) {
		this.c = c;
	}
	public void setCc(CC cc) {
		this.cc = cc;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public void setO(String o) {
		this.o = o;
	}
	public void setT(String t) {
		this.t = t;
	}
}
