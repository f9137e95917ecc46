/* Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client): a request with its parameters. */
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URIBuilder;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	/**
	 * xUtils 2 also has PUT, DELETE, HEAD, OPTIONS and others; here only GET and POST.
	 */
	public enum HttpMethod {
		GET, POST
	}

	private final HttpMethod method;

	/** The query parameters are added to url's query string, the body goes out as the entity. */
	public HttpRequest(HttpMethod method, String url, RequestParams params) {
		this.method = method;
		try {
			URIBuilder builder = new URIBuilder(url);
			if (params != null) {
				builder.addParameters(params.getQueryStringParams());
				setEntity(params.getEntity());
			}
			setURI(builder.build());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String getMethod() {
		return method.name();
	}
}
