/*
 * Gives the screens one shared ApiClient whose methods forward each call to RequestHelper. The
 * caller's HttpUtils, parameters and AuthCallback pass straight through, so the reply reaches that
 * callback. Fixed-endpoint methods take their URL from ApiUrls, and the rest take it from the
 * caller. Reads go through the private get, whose flag picks between RequestHelper's instance
 * request method and getRequest. Most writes use the static postRequest, and many public methods
 * are aliases of one another.
 */
package com.eltario.unite.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.network.RequestHelper;

/**
 * One method per endpoint, under the names the screens call. Reads go out as GET (a reply with
 * errorcode "00001" logs in again and repeats them), writes as POST. The caller hands in its
 * HttpUtils with the session cookie store set where the call needs a login.
 */
public class ApiClient {
	/**
	 * Created on the first getInstance call. The method is synchronized, so two threads can't each
	 * create their own instance.
	 */
	private static ApiClient instance;
	/**
	 * One RequestHelper shared by every call, used for the request and getRequest paths.
	 * postRequest is static and needs no instance.
	 */
	private final RequestHelper requestHelper = new RequestHelper();

	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/**
	 * With the flag true, the call goes to request with method "GET". With it false, the call goes
	 * to getRequest. Both receive the same client, url, params and callback.
	 */
	private void get(HttpUtils client, String url, RequestParams params, AuthCallback callback, boolean cached) {
		if (cached) {
			requestHelper.request(client, url, "GET", params, callback);
		} else {
			requestHelper.getRequest(client, url, params, callback);
		}
	}

	// ---- user ----
	public void login(HttpUtils client, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, ApiUrls.LOGIN, params, callback);
	}

	public void getUserInfo(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.USER_INFO, params, callback, false);
	}

	public void getUserInfoBatch(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.USER_INFO_BATCH, params, callback, false);
	}

	/**
	 * Alias of getUserInfoBatch: same endpoint, same getRequest path.
	 */
	public void fetchUserInfo(HttpUtils client, RequestParams params, AuthCallback callback) {
		getUserInfoBatch(client, params, callback);
	}

	public void getExpert(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.IS_EXPERT, params, callback, false);
	}

	public void checkLoginUser(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.CHECK_USER, params, callback, false);
	}

	public void checkRegistered(HttpUtils client, RequestParams params, AuthCallback callback) {
		// Alias of checkLoginUser; both call CHECK_USER.
		checkLoginUser(client, params, callback);
	}

	public void sendSmsCode(HttpUtils client, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, ApiUrls.SMS_CODE, params, callback);
	}

	/** Registers (RegisterFragment). */
	public void register(HttpUtils client, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, ApiUrls.REGISTER, params, callback);
	}

	/** Sets a new password (ResetFragment). */
	public void resetPassword(HttpUtils client, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, ApiUrls.RESET_PASSWORD, params, callback);
	}

	// ---- reads of a given URL ----
	public void get(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, false);
	}

	/**
	 * The public get above, this method and the three after it are the same getRequest call under
	 * different names. Only the URL the caller passes differs.
	 */
	public void getMyWorks(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, false);
	}

	public void getSearchList(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, false);
	}

	public void getDataCategory(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, false);
	}

	public void getDataDetail(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, false);
	}

	/**
	 * request, requestUrl and requestDataList take the other path. Their flag is true, so they go
	 * through requestHelper.request with "GET".
	 */
	public void request(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, true);
	}

	public void requestUrl(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, true);
	}

	public void requestDataList(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		get(client, url, params, callback, true);
	}

	// ---- writes to a given URL ----
	public void post(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		// post, send and the post… and …Favorite methods below are identical static postRequest
		// calls. They differ only in name and in the URL the caller supplies.
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void send(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void sendRequest(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		// The only write routed through the instance request method. The method string "POST" is
		// passed as given, where the flagged reads pass "GET".
		requestHelper.request(client, url, "POST", params, callback);
	}

	public void postExpertRequest(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void postNewsRequest(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void postFollowRequest(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void postMessageRequest(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void addFavorite(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	public void deleteFavorite(HttpUtils client, String url, RequestParams params, AuthCallback callback) {
		RequestHelper.postRequest(client, url, params, callback);
	}

	// ---- follows, messages, data, payment ----
	public void getAttentionList(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.ATTENTION_LIST, params, callback, false);
	}

	public void getMyMessages(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.MY_MESSAGES, params, callback, false);
	}

	/**
	 * Data by ids uses the flagged request path. requestDataByIds and fetchArticles below are
	 * aliases of it.
	 */
	public void getDataList(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.DATA_BY_IDS, params, callback, true);
	}

	public void requestDataByIds(HttpUtils client, RequestParams params, AuthCallback callback) {
		getDataList(client, params, callback);
	}

	public void fetchArticles(HttpUtils client, RequestParams params, AuthCallback callback) {
		getDataList(client, params, callback);
	}

	/**
	 * Pay history also uses the flagged path. requestPayHistory and fetchPayHistory are aliases.
	 */
	public void getPayHistory(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.PAY_HISTORY, params, callback, true);
	}

	public void requestPayHistory(HttpUtils client, RequestParams params, AuthCallback callback) {
		getPayHistory(client, params, callback);
	}

	public void fetchPayHistory(HttpUtils client, RequestParams params, AuthCallback callback) {
		getPayHistory(client, params, callback);
	}

	/**
	 * The paid check uses the unflagged getRequest path, unlike the data and pay-history reads
	 * above.
	 */
	public void checkPaid(HttpUtils client, RequestParams params, AuthCallback callback) {
		get(client, ApiUrls.CHECK_PAID, params, callback, false);
	}
}
