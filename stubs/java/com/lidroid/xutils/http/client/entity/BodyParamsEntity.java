/* Stand-in for xUtils 2's BodyParamsEntity (com.lidroid.xutils.http.client.entity): a UTF-8 form body. */
package com.lidroid.xutils.http.client.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

public class BodyParamsEntity extends AbstractHttpEntity {

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * Always UTF-8 here; xUtils 2's constructors can also take a charset.
	 */
	public BodyParamsEntity() {
		setContentType(URLEncodedUtils.CONTENT_TYPE + "; charset=UTF-8");
	}

	public BodyParamsEntity(List<NameValuePair> params) {
		this();
		this.params.addAll(params);
	}

	public BodyParamsEntity addParameter(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
		return this;
	}

	private byte[] content() {
		return URLEncodedUtils.format(params, Consts.UTF_8).getBytes(Consts.UTF_8);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return content().length;
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(content());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content());
		out.flush();
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
