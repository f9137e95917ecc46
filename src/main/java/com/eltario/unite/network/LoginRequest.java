/*
 * Handles a reply refused for want of a login. It posts the stored user id, password and login
 * type to the login endpoint through its own client, and on a "1" reply passes the cookie whose
 * name matches the reply's session name to UserSessionStore.saveSession. The store loaded back
 * from UserSessionStore then becomes UserSession.cookieStore and the original client's store
 * before the same request is sent again.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.LoginResponse;
import com.eltario.unite.widget.UserSessionStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in again with the stored credentials, keeps the new session cookie and repeats the
 * request that was refused for want of a login.
 */
public class LoginRequest {

	public static void login(final HttpUtils client, final String url,
			final String method, final RequestParams params,
			final AuthCallback callback) {
		// A fresh client, so the login's cookies land in a store of their own that the loop below
		// can search.
		final HttpUtils loginClient = new HttpUtils();
		RequestParams loginParams = new RequestParams();
		loginParams.addBodyParameter("loginuser", UserSessionStore.getUserId());
		loginParams.addBodyParameter("pwd", UserSessionStore.getUserPassword());
		loginParams.addBodyParameter("type", UserSessionStore.getLoginType());
		RequestHelper.postRequest(loginClient, ApiUrls.LOGIN, loginParams,
				new AuthCallback() {
					@Override
					public void getIOAuthCallBack(String string) {
						LoginResponse response = new LoginResponse();
						try {
							response.jsonparser(new JSONObject(string));
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						// On a parse error or any status other than "1" it returns without
						// retrying, so the caller's callback is never called.
						if (!"1".equals(response.getStatus())) {
							return;
						}
						// The cast expects the xUtils client to be a DefaultHttpClient; only the
						// cookie named in the reply is saved.
						for (Cookie cookie : ((DefaultHttpClient) loginClient
								.getHttpClient()).getCookieStore().getCookies()) {
							if (cookie.getName().equals(response.getSessionName())) {
								UserSessionStore.saveSession(response, cookie);
							}
						}
						// Loaded after saving, so the shared store and the original client both
						// hold the new cookie before the retry.
						UserSession.cookieStore = UserSessionStore.loadCookieStore();
						client.configCookieStore(UserSession.cookieStore);
						new RequestHelper().request(client, url, method, params,
								callback);
					}
				});
	}
}
