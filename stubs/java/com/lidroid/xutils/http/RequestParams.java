/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): query parameters go into the
 * URL, body parameters (or a body entity) into a form body.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.BodyParamsEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addQueryStringParameter(List<? extends NameValuePair> nameValuePairs) {
		queryStringParams.addAll(nameValuePairs);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<? extends NameValuePair> nameValuePairs) {
		bodyParams.addAll(nameValuePairs);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	/** The body entity if one was set, else the body parameters as a form, else null. */
	public HttpEntity getEntity() {
		if (bodyEntity != null || bodyParams.isEmpty()) {
			return bodyEntity;
		}
		return new BodyParamsEntity(bodyParams);
	}
}
