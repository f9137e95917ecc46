/*
 * Handles the reply to a GET sent by RequestHelper.request. A JSON body without errorcode is
 * cached on the helper as bytes and passed to the AuthCallback. Errorcode "00001" instead passes
 * the original client, url, method, params and callback to LoginRequest.login. Failure clears the
 * helper's cached bytes and prints the message.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CachedGetCallback extends RequestCallBack<String>
{
	/**
	 * The helper that sent the request; its cachedBytes field is written here on both success and
	 * failure.
	 */
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	private final HttpUtils client;
	private final String url;
	private final RequestParams params;
	private final String method;
	CachedGetCallback(final RequestHelper requestHelper, AuthCallback callback,
			HttpUtils client, final String url, final String method,
			final RequestParams params)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
		this.client = client;
		this.url = url;
		this.method = method;
		this.params = params;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		requestHelper.cachedBytes = null;
		System.out.println(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseInfo.result);
			// Any other errorcode value delivers nothing to the callback, and neither does a body
			// that is not a JSON object, which ends in the catch.
			if (!jsonObject.has("errorcode"))
			{
				// 非验证错误 ，直接将结果返回到Client
				requestHelper.cachedBytes = responseInfo.result.getBytes();
				callback.getIOAuthCallBack(responseInfo.result);
			} else
			{
				if ("00001".equals(jsonObject.getString("errorcode"))
						&& jsonObject.has("errorcode"))
				{
					// 收到验证错误。执行登录操作
					LoginRequest
							.login(client, url, method, params, callback);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
