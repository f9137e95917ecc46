/*
 * data is null when the reply omits it; a missing relation_status reads as false.
 */
package com.eltario.unite.meta;

/**
 * Reply to "is this expert followed", read by Gson: data.relation_status.
 */
public class isFocusBean extends Result {

	private static final long serialVersionUID = 1L;

	public Data data;

	public static class Data {
		public boolean relation_status;
	}
}
