/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils): real HTTP
 * on Apache HttpClient's DefaultHttpClient through the system proxy, each request on its own
 * thread, the callbacks on the main looper.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/** Pooled, so that the requests of one HttpUtils may run at once. */
	private final PoolingClientConnectionManager connections = new PoolingClientConnectionManager(
			SchemeRegistryFactory.createDefault());
	private final DefaultHttpClient httpClient = new DefaultHttpClient(connections);
	/** Null: the client's own cookie store. */
	private CookieStore cookieStore;

	public HttpUtils() {
		connections.setDefaultMaxPerRoute(10);
		// Through the proxy that ProxySelector.getDefault() names (http.proxyHost/http.proxyPort).
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** The requests from now on send and keep cookies in this store (null: the client's own). */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/** Expiry of a cached GET reply; this stand-in keeps no reply cache, so every request goes out. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(httpClient, context(), new HttpRequest(method, url, params),
				null, callBack));
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		try {
			HttpResponse response = httpClient.execute(new HttpRequest(method, url, null), context());
			int status = response.getStatusLine().getStatusCode();
			if (status >= 300) {
				EntityUtils.consumeQuietly(response.getEntity());
				throw new HttpException(response.getStatusLine().toString());
			}
			return new ResponseStream(response);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * autoResume is ignored here, so the file is always written from the start; xUtils resumes a
	 * partial file with a Range request.
	 */
	public HttpHandler<File> download(HttpMethod method, String url, String target,
			RequestParams params, boolean autoResume, RequestCallBack<File> callback) {
		return start(new HttpHandler<File>(httpClient, context(), new HttpRequest(method, url, params),
				new File(target), callback));
	}

	/**
	 * autoRename is ignored here as well; xUtils renames the file after the name in the reply's
	 * Content-Disposition header.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) {
		return download(HttpMethod.GET, url, target, null, autoResume, callback);
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		return download(HttpMethod.GET, url, target, null, false, callback);
	}

	private HttpContext context() {
		HttpContext context = new BasicHttpContext();
		if (cookieStore != null) {
			context.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
		}
		return context;
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		new Thread(handler, "HttpUtils").start();
		return handler;
	}
}
