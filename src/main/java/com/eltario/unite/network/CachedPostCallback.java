package com.eltario.unite.network;

import com.b.a.b.HttpException;
import com.b.a.c.ResponseInfo;
import com.b.a.c.a.RequestCallBack;

/**
 * Caches and passes on any successful body without checking errorcode; a failure clears
 * cachedBytes.
 */
class CachedPostCallback extends RequestCallBack<String>
{
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	CachedPostCallback(RequestHelper requestHelper, AuthCallback callback)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
		requestHelper.cachedBytes = null;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		requestHelper.cachedBytes = responseInfo.result.getBytes();
		callback.getIOAuthCallBack(responseInfo.result);
	}
}
