/*
 * Groups the three parts of the user-info data object, so one Gson call fills the nested account
 * and profile objects by field name.
 */
package com.eltario.unite.meta;

import java.io.Serializable;

/**
 * The logged-in user: "login" (account), "base" (profile) and "ext".
 */
public class LoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Loginlogin login;
	private Loginbase base;
	/**
	 * Kept as plain text and not parsed further.
	 */
	private String ext;

	public Loginbase getBase() {
		return base;
	}

	public String getExt() {
		return ext;
	}

	public Loginlogin getLogin() {
		return login;
	}

	public void setBase(Loginbase base) {
		this.base = base;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setLogin(Loginlogin login) {
		this.login = login;
	}
}
