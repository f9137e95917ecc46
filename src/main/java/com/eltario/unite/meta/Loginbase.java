/*
 * Profile part of the logged-in user, filled by Gson from data.base of the user-info reply through
 * LoginData. Every field is a string exactly as the server sends it, with plain getters and
 * setters and no checks; birthday and gender stay unparsed.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

public class Loginbase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String realname;
	private String nickname;
	private String avatar;
	private String idcardcode;
	private String birthday;
	/**
	 * Kept as the server's raw text; no code here maps it to a value.
	 */
	private String gender;

	public String getUserid() {
		return userid;
	}

	public String getRealname() {
		return realname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIdcardcode() {
		return idcardcode;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIdcardcode(String idcardcode) {
		this.idcardcode = idcardcode;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
