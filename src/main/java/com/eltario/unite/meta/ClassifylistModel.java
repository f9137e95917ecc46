/*
 * Plain holder pairing an int classification id with its name. It does not implement Serializable.
 */
package com.eltario.unite.meta;

public class ClassifylistModel {
	
	private int classifyId;
	private String classifyName;
	public int getClassifyId() {
		return classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	
}
