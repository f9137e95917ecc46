/*
 * Runs IntentServiceDemo's work directly against the stub server and checks what it writes under
 * the SD card's offline folder. That means the saved list reply, page HTML and images, and the
 * progress broadcast, plus the resolving of root-relative script paths.
 */
package com.eltario.unite.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.fragment.NewsTabTest;
import com.eltario.unite.util.FileUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

public class IntentServiceDemoTest extends AppTestBase {

	@Test
	public void savesACategoryForOfflineReading() {
		String dir = FileUtil.getSdCardPath() + "/com.eltario.unite.offlinedownload/";
		Intent intent = new Intent("com.eltario.unite.network.IntentServiceDemo");
		intent.putExtra("filepath", dir);
		intent.putExtra("imagespath", dir + "images/");
		intent.putExtra("loadDataURL", ApiUrls.CONTENT_API_URL
				+ "?m=content&c=app_v2&a=lists_position&thumb_cat=1&catid=11&posid=2&page=1");
		intent.putExtra("saveName", "11&posid=2&page=1");
		intent.putExtra("categoryName", "要闻");
		// onHandleIntent is called directly, so the whole job finishes on the test thread before
		// the checks.
		Robolectric.buildIntentService(IntentServiceDemo.class, intent).create().get()
				.onHandleIntent(intent);

		assertTrue(new File(dir, "11&posid=2&page=1").length() > 0);
		int pages = new File(dir, "html").list().length;
		int images = new File(dir, "images").list().length;
		// At least one image per saved page is expected.
		assertTrue(pages > 0 && images >= pages);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast reports the category with all images done, the count shown on both
		// sides of the slash.
		assertEquals("要闻     图片 " + images + " / " + images,
				sent.get(sent.size() - 1).getStringExtra("OfflineDownload_progress"));
	}

	@Test
	public void listWithoutBannersSavesPagesWithTheirRootScript() {
		NewsTabTest.sdCard();
		// Switched back in finally so other tests get the usual absolute script paths.
		server.rootRelativeScripts(true);
		try {
			IntentServiceDemo service = Robolectric.buildIntentService(IntentServiceDemo.class).create().get();
			service.processNewsList("{\"data_lists\":{\"data\":[{\"catid\":11,\"id\":\"1101\"}]}}", "要闻");
			String page = new String(FileUtil.readFile(FileUtil.getSdCardPath() + "/com.eltario.unite.offlinedownload/html/"
					+ DigestUtils.md5Hex(PushAndOfflineTest.ARTICLE)));
			// The saved page names the script by the md5 of its absolute URL, so the root-relative
			// path was resolved against the site before saving.
			assertTrue(page.contains(DigestUtils.md5Hex("http://www.service.example/statics/js/article.js")));
		} finally {
			server.rootRelativeScripts(false);
		}
	}
}
