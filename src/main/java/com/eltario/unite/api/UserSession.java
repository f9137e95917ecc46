/*
 * One static field shared by the whole process. Any code may read or replace it, and there is no
 * synchronization.
 */
package com.eltario.unite.api;

import org.apache.http.client.CookieStore;

/**
 * The login state: the session cookie store, null when logged out. Login sets it, logout clears
 * it, BaseApplication restores it at start.
 */
public class UserSession {
	public static CookieStore cookieStore;
}
