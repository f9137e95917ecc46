/*
 * Reply handler for the GETs that getRequest sends. A JSON body without errorcode is stored in the
 * helper's cachedBytes and delivered to the callback. Errorcode "00001" passes the same client,
 * url, params and callback, with method "GET", to LoginRequest.login. Failure leaves cachedBytes
 * untouched and logs nothing.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RetryGetCallback extends RequestCallBack<String>
{
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	private final HttpUtils client;
	private final String url;
	private final RequestParams params;
	RetryGetCallback(final RequestHelper requestHelper, AuthCallback callback,
			HttpUtils client, final String url, final RequestParams params)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
		this.client = client;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseInfo.result);

			if (!jsonObject.has("errorcode"))
			{
				requestHelper.cachedBytes = responseInfo.result.getBytes();
				callback.getIOAuthCallBack(responseInfo.result);

			} else
			{
				// Any other errorcode value delivers nothing to the callback.
				if ("00001".equals(jsonObject.getString("errorcode"))
						&& jsonObject.has("errorcode"))
				{
					LoginRequest.login(client, url,
							"GET", params, callback);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
