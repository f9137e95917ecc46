package com.eltario.unite.network;

import com.b.a.b_2;
import com.b.a.b.b;
import com.b.a.c.f;
import com.b.a.c.h;
import com.b.a.c.a.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores and passes on a successful GET body, or repeats the same request through
 * LoginRequest.login when errorcode is "00001".
 */
class CachedGetCallback extends d<String>
{
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	private final b_2 client;
	private final String url;
	private final f params;
	private final String method;
	CachedGetCallback(final RequestHelper requestHelper, AuthCallback callback,
			b_2 client, final String url, final String method,
			final f params)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
		this.client = client;
		this.url = url;
		this.method = method;
		this.params = params;
	}

	@Override
	public void onFailure(b error, String msg)
	{
		requestHelper.cachedBytes = null;
		System.out.println(msg);
	}

	@Override
	public void onSuccess(h<String> responseInfo)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseInfo.a);
			// Any body without errorcode counts as success; other errorcode values reach no
			// callback.
			if (!jsonObject.has("errorcode"))
			{
				// 非验证错误 ，直接将结果返回到Client
				requestHelper.cachedBytes = responseInfo.a.getBytes();
				callback.getIOAuthCallBack(responseInfo.a);
			} else
			{
				jsonObject = new JSONObject(responseInfo.a);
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
			// Non-JSON bodies end here; callback is not called and cachedBytes is unchanged.
			e.printStackTrace();
		}
	}
}
