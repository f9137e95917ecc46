/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http): runs one request on a background
 * thread and reports to its callback on the main looper; stop() cancels it.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpHandler<T> implements Runnable {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpClient client;
	private final HttpContext context;
	private final HttpRequestBase request;
	/** Where a download goes; null: the body is the result as a String. */
	private final File target;
	private final RequestCallBack<T> callback;
	private volatile boolean stopped;

	public HttpHandler(HttpClient client, HttpContext context, HttpRequestBase request, File target,
			RequestCallBack<T> callback) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.target = target;
		this.callback = callback;
	}

	/** Cancels the request; the callback hears nothing more. */
	public void stop() {
		// xUtils calls the callback's onCancelled when a request is stopped; this stub calls
		// nothing.
		stopped = true;
		request.abort();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		post(() -> callback.onStart());
		try {
			HttpResponse response = client.execute(request, context);
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() >= 300) {
				EntityUtils.consumeQuietly(entity);
				throw new HttpException(response.getStatusLine().toString());
			}
			final long total = entity == null ? 0 : entity.getContentLength();
			if (target != null && target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
			long current = 0;
			long reportedAt = 0;
			long reported = -1;
			try (InputStream in = entity == null ? new ByteArrayInputStream(new byte[0]) : entity.getContent()) {
				byte[] buffer = new byte[8192];
				for (int n; !stopped && (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					current += n;
					// Progress is reported at a fixed gap of 200 ms; xUtils takes the gap from the
					// callback's getRate(), which is 1000 ms unless overridden.
					if (System.currentTimeMillis() - reportedAt >= 200) {
						reportedAt = System.currentTimeMillis();
						loading(total, reported = current);
					}
				}
			} finally {
				out.close();
			}
			if (reported != current) {
				loading(total, current);
			}
			Object result = target;
			if (target == null) {
				ContentType type = entity == null ? null : ContentType.get(entity);
				Charset charset = type == null || type.getCharset() == null ? Consts.UTF_8 : type.getCharset();
				result = new String(((ByteArrayOutputStream) out).toByteArray(), charset);
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			post(() -> callback.onSuccess(info));
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			post(() -> callback.onFailure(error, error.getMessage()));
		}
	}

	private void loading(final long total, final long current) {
		post(() -> callback.onLoading(total, current, false));
	}

	/** Runs the callback on the main looper, unless the request was stopped. */
	private void post(final Runnable call) {
		mainHandler.post(() -> {
			if (!stopped) {
				call.run();
			}
		});
	}
}
