/*
 * Serializable holder for one parsed attention list. It keeps the count string as received and the
 * list of entries that AttentionListRequest builds from the same response.
 */
package com.eltario.unite.meta;

import java.io.Serializable;
import java.util.List;

public class AttentionListData implements Serializable {

	private String count;
	private List<AttentionModel> models;
	public String getCount() {
		return count;
	}
	public List<AttentionModel> getModels() {
		return models;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setModels(List<AttentionModel> models) {
		this.models = models;
	}
	
}
