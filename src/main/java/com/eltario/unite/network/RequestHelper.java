/*
 * Sends GET and POST requests through a caller-supplied HttpUtils client, each with its own reply
 * callback class and cache expiry. postRequest and getRequest only dispatch. request also returns
 * the helper's cachedBytes, which the callbacks fill or clear when a reply arrives.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class RequestHelper {

	public static void postRequest(HttpUtils client, String url,
			final RequestParams params, AuthCallback callback) {
		client.configCurrentHttpCacheExpiry(1000L);
		client.send(HttpMethod.POST, url, params,
				new PostCallback(callback));
	}

	public void getRequest(HttpUtils client, String url,
			final RequestParams params, AuthCallback callback) {
		client.configCurrentHttpCacheExpiry(1000L);
		client.send(HttpMethod.GET, url, params,
				new RetryGetCallback(
						this,callback, client,
						url, params));
	}


	/**
	 * Written by CachedGetCallback, CachedPostCallback and RetryGetCallback, and read by request.
	 */
	byte[] cachedBytes = null;
	public byte[] request(HttpUtils client, final String url,
			final String method, final RequestParams params,
			final AuthCallback callback) {
		// A GET with null params sends nothing, and so does any method other than "GET" or "POST".
		if ("GET".equals(method)) {
			if(params!=null){
				client.configCurrentHttpCacheExpiry(500L);
				client.send(HttpMethod.GET, url, params,
						new CachedGetCallback(
								this, callback, client,
								url, method, params));
				
			}
		}
		if ("POST".equals(method)) {
			client.configCurrentHttpCacheExpiry(5000L);
			client.send(HttpMethod.POST, url,
					params, new CachedPostCallback(
							this, callback));
		}
		// client.send returns before its callback runs, so this returns what an earlier reply
		// stored, or null if none has.
		return cachedBytes;
	}
}
