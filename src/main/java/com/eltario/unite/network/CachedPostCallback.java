package com.eltario.unite.network;

import com.b.a.b.b;
import com.b.a.c.h;
import com.b.a.c.a.d;

/**
 * Caches and passes on any successful body without checking errorcode; a failure clears
 * cachedBytes.
 */
class CachedPostCallback extends d<String>
{
	final RequestHelper requestHelper;
	private final AuthCallback callback;
	CachedPostCallback(RequestHelper requestHelper, AuthCallback callback)
	{
		this.requestHelper = requestHelper;
		this.callback = callback;
	}

	@Override
	public void onFailure(b error, String msg)
	{
		requestHelper.cachedBytes = null;
	}

	@Override
	public void onSuccess(h<String> responseInfo)
	{
		requestHelper.cachedBytes = responseInfo.a.getBytes();
		callback.getIOAuthCallBack(responseInfo.a);
	}
}
