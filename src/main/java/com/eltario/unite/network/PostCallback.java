/*
 * Reply handler used by RequestHelper.postRequest that passes a successful body straight to the
 * AuthCallback; it touches no cache, and on failure the callback is never called.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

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
