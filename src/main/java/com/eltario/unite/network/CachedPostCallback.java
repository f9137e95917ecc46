/*
 * Reply handler for POSTs from RequestHelper.request. Success stores the body bytes in the
 * helper's cachedBytes and forwards the body unchanged to the AuthCallback, with no errorcode
 * check. Failure clears cachedBytes and calls nothing.
 */
package com.eltario.unite.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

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
