/* Stand-in for xUtils 2's ResponseStream (com.lidroid.xutils.http): the reply of sendSync. */
package com.lidroid.xutils.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * xUtils 2's ResponseStream extends InputStream; this stub does not.
 */
public class ResponseStream {

	private final HttpResponse response;

	public ResponseStream(HttpResponse response) {
		this.response = response;
	}

	/** The body, in its declared charset or UTF-8. */
	public String readString() throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
