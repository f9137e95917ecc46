package com.eltario.unite.network;

import com.b.a.b.HttpException;
import com.b.a.c.ResponseInfo;
import com.b.a.c.a.RequestCallBack;

/**
 * Passes successful bodies on unchanged; failures are ignored and callback is never told.
 */
class PostCallback extends RequestCallBack<String>
{
	private final AuthCallback callback;
	PostCallback(AuthCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		callback.getIOAuthCallBack(responseInfo.result);
	}
}
