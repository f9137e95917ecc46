/*
 * Account part of the logged-in user, filled by Gson from data.login of the user-info reply
 * through LoginData. Every field is a string exactly as the server sends it, times included, with
 * plain getters and setters and no checks.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class Loginlogin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson matches these lowercase names to the reply's keys, so renaming a field leaves it null
	 * without any error.
	 */
	private String userid;
	/**
	 * Holds whatever the reply puts under this key; nothing here changes it.
	 */
	private String password;
	private String mobile;
	private String lastlogintime;
	private String lastloginip;
	private String email;
	private String createtime;

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public String getLastloginip() {
		return lastloginip;
	}

	public String getEmail() {
		return email;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
