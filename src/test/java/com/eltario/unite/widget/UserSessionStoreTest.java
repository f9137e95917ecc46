/*
 * Checks under Robolectric what UserSessionStore keeps after a login, a login-info parse or a
 * news-category parse. A saved session cookie is rebuilt field by field until saveSession(null,
 * null) clears it. Cleared login data reads back as empty strings. News categories are stored by
 * NewsClassifyResponse.jsonParser itself, and only from a reply with status true whose entries are
 * all complete. The last test opens OfflineDownload after an empty category list and expects a
 * list with no rows.
 */
package com.eltario.unite.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.eltario.unite.R;
import com.eltario.unite.activity.OfflineDownload;
import com.eltario.unite.meta.LoginInfoResponse;
import com.eltario.unite.meta.LoginResponse;
import com.eltario.unite.meta.NewsClassifyResponse;

import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionStoreTest {

	@Test
	public void savedSessionCookieIsRestoredUntilLogout() throws Exception {
		// The store starts empty, so a non-null result further down can only come from
		// saveSession.
		assertNull(UserSessionStore.loadCookieStore());
		LoginResponse login = new LoginResponse();
		login.jsonparser(new JSONObject(
				"{status:'1',message:'ok',data:{sessionname:'SID',sessionid:'abc'}}"));
		BasicClientCookie cookie = new BasicClientCookie("SID", "abc");
		cookie.setDomain("api.service.example");
		cookie.setPath("/");
		// The expiry is rounded down to whole seconds so that the equality check below still holds
		// if the store keeps seconds only. For example, 5123 ms becomes 5 s, plus 3600 gives 3605
		// s, which is 3605000 ms.
		Date expiry = new Date((System.currentTimeMillis() / 1000 + 3600) * 1000);
		cookie.setExpiryDate(expiry);
		UserSessionStore.saveSession(login, cookie);

		CookieStore store = UserSessionStore.loadCookieStore();
		Cookie restored = store.getCookies().get(0);
		assertEquals("SID", restored.getName());
		assertEquals("abc", restored.getValue());
		assertEquals("api.service.example", restored.getDomain());
		assertEquals("/", restored.getPath());
		assertEquals(expiry, restored.getExpiryDate());
		// The parsed LoginResponse is saved along with the cookie, so its sessionname reads back
		// through getSessionResponse.
		assertEquals("SID", UserSessionStore.getSessionResponse().getSessionName());

		// Passing null for both arguments clears the saved session, and loadCookieStore gives null
		// again, as it did at the start.
		UserSessionStore.saveSession(null, null);
		assertNull(UserSessionStore.loadCookieStore());
	}

	@Test
	public void loginDataIsStoredAndCleared() throws Exception {
		LoginInfoResponse info = new LoginInfoResponse();
		info.jsonparser(new JSONObject("{status:'1',data:{login:{userid:'7',mobile:'13900000001',"
				+ "email:'a@b.example'},base:{userid:'7',realname:'Wang',gender:'1'},ext:'x'}}"));
		// The login part, the base part and ext are all expected to come back from this one saved
		// record.
		UserSessionStore.saveLoginData(info.getLoginData());
		assertEquals("7", UserSessionStore.loadLoginData().getLogin().getUserid());
		assertEquals("13900000001", UserSessionStore.loadLoginData().getLogin().getMobile());
		assertEquals("Wang", UserSessionStore.loadLoginData().getBase().getRealname());
		assertEquals("x", UserSessionStore.loadLoginData().getExt());

		// After clearing, getLogin() and getBase() are still expected to return objects, with
		// empty-string fields rather than null.
		UserSessionStore.saveLoginData(null);
		assertEquals("", UserSessionStore.loadLoginData().getLogin().getUserid());
		assertEquals("", UserSessionStore.loadLoginData().getBase().getRealname());
	}

	@Test
	public void newsCategoriesAreStoredOnlyFromACompleteSuccessfulReply() throws Exception {
		assertNull(UserSessionStore.getNewsClassifyIds());
		NewsClassifyResponse response = new NewsClassifyResponse();
		// Nothing but the parse runs before the getters, so parsing alone must store the names in
		// order and turn catid and posid into ints.
		response.jsonParser(new JSONObject("{status:true,message:'',data:["
				+ "{catname:'要闻',catid:'6',posid:'10',requesturl:'u6'},"
				+ "{catname:'科研',catid:'9',posid:'12',requesturl:'u9'}]}"));
		assertArrayEquals(new String[] { "要闻", "科研" }, UserSessionStore.getNewsClassifyNames());
		assertArrayEquals(new int[] { 6, 9 }, UserSessionStore.getNewsClassifyIds());
		assertArrayEquals(new int[] { 10, 12 }, UserSessionStore.getNewsClassifyPosIds());

		// With status false, nothing is stored.
		response.jsonParser(new JSONObject("{status:false,message:'',data:["
				+ "{catname:'其他',catid:'1',posid:'1',requesturl:'u1'}]}"));
		// The second entry has only catname, so the stored list stays 6 and 9. getData() still
		// holds the one complete entry, as the size check of 1 shows.
		response.jsonParser(new JSONObject("{status:true,message:'',data:["
				+ "{catname:'其他',catid:'1',posid:'1',requesturl:'u1'},{catname:'缺'}]}"));
		assertArrayEquals(new int[] { 6, 9 }, UserSessionStore.getNewsClassifyIds());
		assertEquals(1, response.getData().size());
	}

	@Test
	public void anEmptyCategoryListOpensOfflineDownloadWithNoCategories() throws Exception {
		// An empty list with status true; the screen is expected to open with an empty category
		// ListView rather than fail.
		new NewsClassifyResponse().jsonParser(new JSONObject("{status:true,message:'',data:[]}"));
		Activity offline = Robolectric.buildActivity(OfflineDownload.class).setup().get();
		assertEquals(0, ((ListView) offline.findViewById(R.id.lv_category)).getAdapter().getCount());
	}
}
