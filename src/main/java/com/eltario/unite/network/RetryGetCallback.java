package com.eltario.unite.network;

import com.b.a.b_2;
import com.b.a.b.b;
import com.b.a.c.f;
import com.b.a.c.h;
import com.b.a.c.a.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works like CachedGetCallback, but a failure leaves cachedBytes untouched and the login retry
 * always uses "GET". Other errorcodes and non-JSON bodies never reach callback.
 */
class RetryGetCallback extends d<String>
{
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	private final b_2 client;
	private final String url;
	private final f params;
	RetryGetCallback(final RequestHelper requestHelper, AuthCallback callback,
			b_2 client, final String url, final f params)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
		this.client = client;
		this.url = url;
		this.params = params;
	}

	@Override
	public void onFailure(b error, String msg)
	{
	}

	@Override
	public void onSuccess(h<String> responseInfo)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseInfo.a);

			if (!jsonObject.has("errorcode"))
			{
				requestHelper.cachedBytes = responseInfo.a.getBytes();
				callback.getIOAuthCallBack(responseInfo.a);

			} else
			{
				jsonObject = new JSONObject(responseInfo.a);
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
