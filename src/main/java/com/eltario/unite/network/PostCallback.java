package com.eltario.unite.network;

import com.b.a.b.b;
import com.b.a.c.h;
import com.b.a.c.a.d;

/**
 * Passes successful bodies on unchanged; failures are ignored and callback is never told.
 */
class PostCallback extends d<String>
{
	private final AuthCallback callback;
	PostCallback(AuthCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onFailure(b error, String msg)
	{

	}

	@Override
	public void onSuccess(h<String> responseInfo)
	{
		callback.getIOAuthCallBack(responseInfo.a);
	}
}
