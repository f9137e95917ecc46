package com.eltario.unite.network;

import com.b.a.b_2;
import com.b.a.c.f;
import com.b.a.c.b.d;

public class RequestHelper {

	/**
	 * The reply goes only to callback; PostCallback ignores failures.
	 */
	public static void postRequest(b_2 client, String url,
			final f params, AuthCallback callback) {
		client.a(1000L);
		client.a(d.POST, url, params,
				new PostCallback(callback));
	}

	public void getRequest(b_2 client, String url,
			final f params, AuthCallback callback) {
		client.a(1000L);
		client.a(d.GET, url, params,
				new RetryGetCallback(
						this,callback, client,
						url, params));
	}


	byte[] cachedBytes = null;
	/**
	 * Returns cachedBytes as they stand when this call returns; the callbacks overwrite them on
	 * success and null them on failure. A GET with null params sends nothing.
	 */
	public byte[] request(b_2 client, final String url,
			final String method, final f params,
			final AuthCallback callback) {
		if ("GET".equals(method)) {
			if(params!=null){
				client.a(500L);
				client.a(d.GET, url, params,
						new CachedGetCallback(
								this, callback, client,
								url, method, params));
				
			}
		}
		if ("POST".equals(method)) {
			client.a(5000L);
			client.a(d.POST, url,
					params, new CachedPostCallback(
							this, callback));
		}
		return cachedBytes;
	}
}
