/*
 * Serializable value object for one attention-list entry. It holds five string fields that
 * AttentionListRequest fills from the like-named JSON keys uid, gid, fusername, fuid and
 * create_date.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class AttentionModel implements Serializable {

	private String uid;
	private String gid;
	private String fusername;
	private String fuid;
	private String create_date;
	public String getCreate_date() {
		return create_date;
	}
	public String getFuid() {
		return fuid;
	}
	public String getFusername() {
		return fusername;
	}
	public String getGid() {
		return gid;
	}
	public String getUid() {
		return uid;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
