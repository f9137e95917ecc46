/*
 * Drives ApiClient and RequestHelper requests through HttpUtils and checks what each one passes to
 * an AuthCallback. Every reply string is added to the shared replies list, and settle() is called
 * after each request before the list is read. The tests expect three things. A GET made with
 * stored credentials ends in one reply with status "1" and a session cookie that
 * BaseApplication.onCreate restores. A POST hands the server's errorcode on and leaves no cookie
 * store. A failing GET returns the body cached from an earlier reply, then clears it without
 * calling the callback.
 */
package com.eltario.unite.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.AppTestBase;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.app.BaseApplication;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RequestHelperTest extends AppTestBase {
	/**
	 * Holds every reply in order; the tests check its size so that a request counts only if it
	 * reported exactly once.
	 */
	private final List<String> replies = new ArrayList<String>();
	private final AuthCallback collect = new AuthCallback() {
		@Override
		public void getIOAuthCallBack(String string) {
			replies.add(string);
		}
	};

	private static RequestParams page() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pagesize", "10");
		return params;
	}

	private void storeCredentials() {
		UserSessionStore.setUserId("13900000002");
		UserSessionStore.setUserPassword("reader2026");
		UserSessionStore.setLoginType("mobile");
	}

	@Test
	public void refusedGetLogsInAgainRepeatsAndSurvivesRestart() throws Exception {
		storeCredentials();
		ApiClient.getInstance().getMyMessages(new HttpUtils(), page(), collect);
		settle();
		assertEquals(1, replies.size());
		assertEquals("1", new JSONObject(replies.get(0)).getString("status"));
		// The session value is kept so it can be compared with the cookie rebuilt after the
		// restart below.
		String session = UserSession.cookieStore.getCookies().get(0).getValue();

		// Clearing the static store first means the check below can pass only if onCreate rebuilds
		// the store from saved data.
		UserSession.cookieStore = null;
		((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(session, UserSession.cookieStore.getCookies().get(0).getValue());
	}

	@Test
	public void postPassesErrorcodeOnWithoutLogin() throws Exception {
		storeCredentials();
		ApiClient.getInstance().sendRequest(new HttpUtils(), ApiUrls.MY_MESSAGES, page(), collect);
		settle();
		assertEquals(1, replies.size());
		assertEquals("00001", new JSONObject(replies.get(0)).getString("errorcode"));
		// No login is expected on this path, so no cookie store should have been set up.
		assertNull(UserSession.cookieStore);
	}

	@Test
	public void failedGetsKeepOrClearTheCachedBody() {
		RequestHelper helper = new RequestHelper();
		helper.request(new HttpUtils(), ApiUrls.DATA_CATEGORY, "GET", new RequestParams(), collect);
		settle();
		assertEquals(1, replies.size());
		helper.getRequest(new HttpUtils(), ApiUrls.API + "none", null, collect);
		settle();
		// request returns the bytes of the first reply at once; the failure that follows is then
		// expected to clear cachedBytes and add no reply, so the count stays 1.
		assertArrayEquals(replies.get(0).getBytes(),
				helper.request(new HttpUtils(), ApiUrls.API + "none", "GET", new RequestParams(), collect));
		settle();
		assertNull(helper.cachedBytes);
		assertEquals(1, replies.size());
	}
}
