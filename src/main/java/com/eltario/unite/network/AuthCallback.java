/*
 * Single-method callback through which the request classes here pass a response body string back
 * to their caller.
 */
package com.eltario.unite.network;

public interface AuthCallback {
	void getIOAuthCallBack(String string);
}
