/*
 * Downloads one news category for offline reading on the IntentService worker thread.
 * onHandleIntent fetches and saves the list JSON, then processNewsList turns each entry into a
 * thumbnail URL and an article URL. processPage fetches each article, rewrites its script,
 * stylesheet and image references to md5Hex file names, collects those resource URLs and saves the
 * rewritten HTML. onHandleIntent then downloads every collected stylesheet, script and image. The
 * four URL lists are instance state shared by these steps; progress goes out by broadcast, and
 * onDestroy sets cancelled to stop the loops.
 */
package com.eltario.unite.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eltario.unite.meta.ListData;
import com.eltario.unite.meta.NewsListResponseModel;
import com.eltario.unite.meta.PositionData;
import com.eltario.unite.util.FileUtil;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IntentServiceDemo extends IntentService {
	/**
	 * Both are set from intent extras in onHandleIntent. imagesDir is joined directly to file
	 * names, so any separator must already be at its end.
	 */
	private String htmlDir = null;
	private String imagesDir = null;
	/**
	 * Each list keeps insertion order and holds no duplicates, because contains is checked before
	 * each add.
	 */
	final List<String> imageUrls = new ArrayList<String>();
	final List<String> pageUrls = new ArrayList<String>();
	final List<String> styleUrls = new ArrayList<String>();
	final List<String> scriptUrls = new ArrayList<String>();

	public IntentServiceDemo() {
		super("IntentServiceDemo");
		
	}

	/**
	 * Sends the text under OfflineDownload_progress with action
	 * com.eltario.unite.activity.OfflineDownload and the default category; only receivers
	 * registered for that action get it.
	 */
	protected void sendProgress(String name) {

		Intent progressIntent = new Intent();
		progressIntent.setAction("com.eltario.unite.activity.OfflineDownload");
		progressIntent.addCategory(Intent.CATEGORY_DEFAULT);
		progressIntent.putExtra("OfflineDownload_progress", name);
		sendBroadcast(progressIntent);
	}

	/**
	 * 对新闻列表进行处理
	 */
	public void processNewsList(String newsList, String categoryName) {
		// A list JSON without its position or list section is read as having no items there.
		NewsListResponseModel newsListResponseModel = new Gson().fromJson(newsList,
				NewsListResponseModel.class);

		// The loops below skip a null or empty list.
		List<PositionData> item_position = newsListResponseModel.getData_position() == null ? null
				: newsListResponseModel.getData_position().getData();
		List<ListData> item_lists = newsListResponseModel.getData_lists() == null ? null
				: newsListResponseModel.getData_lists().getData();

		// 接着处理 图片 url 和 Page url
		styleUrls.clear();
		// The lists are reset only here, once for each list reply that onHandleIntent passes in.
		scriptUrls.clear();
		imageUrls.clear();
		pageUrls.clear();
		if (item_position != null && item_position.size() > 0) {
			for (PositionData positionData : item_position) {
				// 处理每条数据
				if (!imageUrls.contains(positionData.getThumb()))
					imageUrls.add(positionData.getThumb());

				String ContentUrl = "";
				// The "推荐" category links to RECOMMEND_BASE_URL/redirect/<id>. Every other
				// category builds a content query, so catid 5 and id 42 give
				// CONTENT_BASE_URL?m=content&c=app_v2&a=show&catid=5&id=42.
				if ("推荐".equals(categoryName)) {
					ContentUrl = ApiUrls.RECOMMEND_BASE_URL + "/redirect/" + positionData.getId();
				} else {
					ContentUrl = ApiUrls.CONTENT_BASE_URL
							+ "?m=content&c=app_v2&a=show&catid="
							+ positionData.getCatid() + "&id="
							+ positionData.getId();
				}

				if (!pageUrls.contains(ContentUrl))
					pageUrls.add(ContentUrl);
			}
		}

		if (item_lists != null && item_lists.size() > 0) {
			// Follows the same rules as the position loop; an item present in both sections yields
			// only one page URL, thanks to the contains check.
			for (ListData positionData : item_lists) {
				// 处理每条数据
				if (!imageUrls.contains(positionData.getThumb()))
					imageUrls.add(positionData.getThumb());

				String ContentUrl = "";
				if ("推荐".equals(categoryName)) {
					ContentUrl = ApiUrls.RECOMMEND_BASE_URL + "/redirect/" + positionData.getId();
				} else {
					ContentUrl = ApiUrls.CONTENT_BASE_URL
							+ "?m=content&c=app_v2&a=show&catid="
							+ positionData.getCatid() + "&id="
							+ positionData.getId();
				}

				if (!pageUrls.contains(ContentUrl))
					pageUrls.add(ContentUrl);
			}
		}

		// processPage adds only to the script, style and image lists, so walking pageUrls while it
		// runs never changes the list being iterated.
		int totalSize = pageUrls.size();
		int index = 1;
		// Each page is saved under the md5Hex of its URL, so the same article always maps to the
		// same file name.
		for (String url : pageUrls) {
			// 处理 单篇文章
			processPage(url, DigestUtils.md5Hex(url));

			// The page in progress is finished before the flag is seen; its progress message is
			// then not sent.
			if (cancelled) {
				break;
			}
			sendProgress(categoryName + "     " + "文字内容 " + index + " / "
					+ totalSize);

			index++;
		}
	}

	/**
	 * Blocking GET through xUtils sendSync. Any exception yields "", which callers treat as
	 * nothing fetched.
	 */
	protected String fetchPage(String urlString) {
		HttpUtils httpUtils = new HttpUtils();
		String requestJson = "";
		try {
			requestJson = httpUtils.sendSync(HttpMethod.GET, urlString).readString();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return requestJson;
	}
	
	public void processPage(String url,String fileName) {
		try {
			// The response of this Jsoup POST is discarded, and an IOException here is only
			// logged; the HTML that is parsed comes from fetchPage below.
			Jsoup.connect(url)
					// 这里是jsoup的连接,而不是httpclient 的连接 。
					.data("query", "Java").userAgent("Mozilla")
					.cookie("auth", "token").timeout(5000).post();
		} catch (IOException e3) {
			Log.e("Jsoup connet 错误 ", "");
			e3.printStackTrace();
		}

		String html = fetchPage(url);
		// An empty fetch saves no page and adds no resources.
		if (!TextUtils.isEmpty(html)) {
			Document doc = Jsoup.parse(html, url);
			if (doc != null) {
				Elements els_script = doc.select("script[src]");
				if (!els_script.isEmpty()) {
					for (Element el_script : els_script) {
						String key = el_script.attr("src");
						// Script paths starting with "/" are resolved against the page URL;
						// stylesheet and image URLs are queued resolved the same way.
						if (!TextUtils.isEmpty(key) && key.startsWith("/")) {
							key = el_script.absUrl("src");
						}

						// The same md5Hex name is used later as the downloaded file name, so the
						// two must stay in step.
						String fileKey = DigestUtils.md5Hex(key);
						el_script.attr("src", fileKey);

						if (!scriptUrls.contains(key)) {
							scriptUrls.add(key);
						}
					}
				}

				Elements els_link = doc.select("link[href]");
				if (!els_link.isEmpty()) {
					for (Element el_link : els_link) {
						// Jsoup's absUrl returns an empty string for an href it cannot resolve,
						// and that empty key is still hashed and queued.
						String key = el_link.absUrl("href");
						String fileKey = DigestUtils.md5Hex(key);
						el_link.attr("href", fileKey);

						if (!styleUrls.contains(key)) {
							styleUrls.add(key);
						}
					}
				}

				Elements els_image = doc.select("img[src]");
				if (!els_image.isEmpty()) {
					for (Element el_image : els_image) {
						String key = el_image.absUrl("src");
						String fileKey = DigestUtils.md5Hex(key);
						el_image.attr("src", "file://" + imagesDir + fileKey);
						if (!imageUrls.contains(key)) {
							imageUrls.add(key);
						}
					}
				}
				
				String content = doc.toString();
				boolean sdCardExist = FileUtil.isSdCardExist();// 判断sd卡是否存在
				// The page is written as UTF-8 bytes only when the SD card exists,
				// getSdCardFreeSize reports at least 200, and the content is not empty.
				if (sdCardExist
						&& FileUtil.getSdCardFreeSize() >= 200L && !TextUtils.isEmpty(content)) {
					try {
						FileUtil.writeFile(content.getBytes("UTF8"),"com.eltario.unite.offlinedownload/html/",fileName);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * fileNameString must contain "/": the text before the last one is the directory, created if
	 * missing, so /sd/img/ab12 gives the directory /sd/img. Without a "/", substring throws.
	 */
	public void downloadFile(String urlString, String fileNameString) {
		// 目标文件事先不存在时下载，共三次
		boolean exists = fileExists(fileNameString);
		for (int i = 0; i < 3 && !exists; i++) {
			String filedir = fileNameString.substring(0,
					fileNameString.lastIndexOf("/"));
			String filename = fileNameString.substring(
					fileNameString.lastIndexOf("/") + 1,
					fileNameString.length());

			// 建立文件夹
			File filedirFile = new File(filedir);
			if (!filedirFile.exists()) {
				synchronized (filedirFile) {
					
					filedirFile.mkdirs();
				}
			}

			BufferedInputStream bi = null;
			BufferedOutputStream bo = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(
						urlString).openConnection();
				// 设置网络连接超时时间
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);

				// A response other than 200 opens no file and writes nothing on that pass.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					bi = new BufferedInputStream(conn.getInputStream());
					bo = new BufferedOutputStream(new FileOutputStream(
							new File(fileNameString)));
					byte[] buf = new byte[1024];
					int len = 0;

					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((len = bi.read(buf)) != -1) {
						bo.write(buf, 0, len);

					}
					bo.flush();
				}

			} catch (Exception e2) {
				// Errors are only logged; the finally block closes whichever streams were opened,
				// either way.
				Log.e("下载文件失败", "" + e2);
			} finally {
				if (bi != null) {
					try {
						bi.close();
					} catch (IOException e) {
						Log.e("读取关闭失败", "" + e);
					}
				}
				if (bo != null) {
					try {
						bo.close();
					} catch (IOException e) {
						Log.e("写入关闭失败", "" + e);
					}
				}
			}
		}
	}

	/**
	 * Any exception, such as from a null name, is reported as the file not existing.
	 */
	public boolean fileExists(String fileName) {
		try {
			File file = new File(fileName);
			return file.exists();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The lifecycle overrides from here on only print their name and delegate to IntentService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("onBind");
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		System.out.println("onCreate");
		super.onCreate();
	}

	/**
	 * Volatile because onDestroy runs on the main thread while the loops in onHandleIntent read
	 * the flag on the worker thread.
	 */
	volatile boolean cancelled = false;

	@Override
	public void onDestroy() {
		cancelled = true;
		// A completion text is broadcast first, followed by a blank one.
		sendProgress("下载完毕");
		sendProgress(" ");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.htmlDir = intent.getStringExtra("filepath");
		this.imagesDir = intent.getStringExtra("imagespath");
		String loadDataURL = intent.getStringExtra("loadDataURL");
		String saveName = intent.getStringExtra("saveName");
		int index = intent.getIntExtra("index", 0);
		String totalProgress = intent.getStringExtra("totalProgress");
		String categoryName = intent.getStringExtra("categoryName");

		// A null loadDataURL or a failed fetch returns "", which skips both the save and the
		// parse.
		String requestJson = fetchPage(loadDataURL);

		// The raw list JSON is saved as saveName under com.eltario.unite.offlinedownload/ before
		// it is parsed.
		if (!TextUtils.isEmpty(requestJson)) {
			FileUtil.writeFile(requestJson.getBytes(),
					"com.eltario.unite.offlinedownload/", saveName);

			// 对请求内容进行处理
			processNewsList(requestJson, categoryName);
		}

		// Counted after the pages are processed, so the total includes images found inside
		// articles as well as thumbnails.
		int total = imageUrls.size();

		for (String style : styleUrls) {
			if (cancelled) {
				break;
			}
			String fileName = DigestUtils.md5Hex(style);
			this.downloadFile(style, htmlDir + "html/" + fileName);
		}

		for (String script : scriptUrls) {
			if (cancelled) {
				break;
			}
			String fileName = DigestUtils.md5Hex(script);
			this.downloadFile(script, htmlDir + "html/" + fileName);
		}

		index = 1;
		// Each image downloads before the cancel check, so one image may still download after
		// cancellation; progress counts up from 1 to total.
		for (String image : imageUrls) {
			String fileName = DigestUtils.md5Hex(image);
			this.downloadFile(image, imagesDir + fileName);
			String pro = categoryName + "     " + "图片 " + (index++) + " / "
					+ total;
			if (cancelled) {
				break;
			}
			sendProgress(pro);
		}

	}
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void setIntentRedelivery(boolean enabled) {
		super.setIntentRedelivery(enabled);
		System.out.println("setIntentRedelivery");
	}

}
