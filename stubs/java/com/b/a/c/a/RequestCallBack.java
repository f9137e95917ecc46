/* Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback); called on the main looper. */
package com.b.a.c.a;

import com.b.a.b.HttpException;
import com.b.a.c.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
