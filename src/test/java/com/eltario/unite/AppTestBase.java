/*
 * Gives each Robolectric test a running stub server, used as the proxy, and clears the session
 * cookies and every shared-preferences file first; the image loader is released afterwards. settle
 * drives the main looper in a polling loop until the server, the app's worker threads and the
 * looper are all quiet. The helpers call the app's own ApiClient and then settle, so a test can
 * rely on the server's state afterwards.
 */
package com.eltario.unite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.server.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Base of the app's tests: one stub server per JVM reached through the proxy, app state cleared per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	@Before
	public void setUpServer() throws Exception {
		// The server starts once, on a port the OS chooses (0), and all later tests in the JVM
		// reuse it; the lock guards that first start.
		synchronized (AppTestBase.class) {
			if (server == null) {
				server = StubServer.start(0);
			}
		}
		StubServer.useAsProxy(server.port());
		// Clearing the static cookie store logs out any user a previous test left logged in.
		UserSession.cookieStore = null;
		Context context = RuntimeEnvironment.getApplication();
		File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		String[] names = prefs.list();
		if (names != null) {
			for (String name : names) {
				// Each file name without .xml is a preferences name; clear plus commit empties it
				// before the app reads its settings.
				context.getSharedPreferences(name.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
			}
		}
	}

	/** The image loader is a singleton: let the next test's Application set it up again. */
	@After
	public void releaseImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	/**
	 * Lets the app finish its work: runs the main looper until no request is in flight, no app
	 * worker thread runs and the looper stays idle for a short while (10 s at most).
	 */
	protected void settle() {
		long end = System.currentTimeMillis() + 10000;
		long quietSince = 0;
		while (System.currentTimeMillis() < end) {
			// Idling runs posted main-thread work such as HTTP callbacks, which may start more
			// requests, hence the repeated checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (server.inFlight() == 0 && !workersBusy() && shadowOf(Looper.getMainLooper()).isIdle()) {
				if (quietSince == 0) {
					quietSince = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - quietSince >= 100) {
					return;
				}
			} else {
				quietSince = 0;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The HTTP stand-in's request threads, AsyncTask, image loader and IntentService workers at work. */
	private static boolean workersBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			// Threads are matched by name prefix, and only RUNNABLE or BLOCKED counts as busy, so
			// pool threads waiting for work read as idle.
			if ((name.startsWith("HttpUtils") || name.startsWith("AsyncTask") || name.startsWith("uil-pool")
					|| name.startsWith("IntentService")) && t != Thread.currentThread()
					&& (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
				return true;
			}
		}
		return false;
	}

	/** Registers a user of the test's own through the app's API, with the SMS code the server sent. */
	protected void registerUser(String mobile, String password) {
		registerUser(mobile, password, "");
	}

	/** The same, for a mobile number under a country code ("" is mainland China). */
	protected void registerUser(String mobile, String password, String countrycode) {
		RequestParams sms = new RequestParams();
		sms.addBodyParameter("mobile", mobile);
		// The code is read back from the server instead of from a message; settle first waits
		// until the send has reached the server.
		ApiClient.getInstance().sendSmsCode(new HttpUtils(), sms, reply -> { });
		settle();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("code", server.smsCode(mobile));
		params.addBodyParameter("name", "测试");
		params.addBodyParameter("pwd", password);
		params.addBodyParameter("countrycode", countrycode);
		ApiClient.getInstance().register(new HttpUtils(), params, reply -> { });
		settle();
	}

	/** Leaves a message for an expert as the logged-in user, through the app's API. */
	protected void leaveMessage(String expertId, String text) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("message", text);
		params.addQueryStringParameter("recuserid", expertId);
		// The session cookie from the last login authenticates the message.
		ApiClient.getInstance().send(new HttpUtils().configCookieStore(UserSession.cookieStore), ApiUrls.sendMessageUrl, params, reply -> { });
		settle();
	}
}
