/* Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http): a request's result. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The body as a String, or the downloaded File. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return String.valueOf(result);
	}
}
