/*
 * Lets the user pick news categories for offline reading and hands each picked category to a
 * background service. onCreate loads category names, ids and position ids from UserSessionStore,
 * restores the saved picks into selectedCategories, and registers MessageReceiver for progress
 * broadcasts. A download tap checks the network type and then starts at once, asks first, or
 * refuses; startOfflineDownloads clears the download folder and sends one service intent per
 * picked category. A cancel tap stops the service through the last intent sent, and progress
 * broadcasts fill infoText and bring the download button back once the finish message arrives.
 */
package com.eltario.unite.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.eltario.unite.R;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.NetworkUtil;
import com.eltario.unite.meta.ListData;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.widget.UserSessionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDownload extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 顶部标题控件
	 */
	protected TextView titleText;
	/**
	 * 首页按钮
	 */
	private TextView homeButton;
	/**
	 * 离线下载按钮
	 */
	protected TextView downloadButton;
	/**
	 * 取消下载按钮
	 */
	protected TextView cancelButton;
	/**
	 * 类别列表组件
	 */
	protected ListView categoryList;
	/**
	 * 类别数据
	 */
	protected List<ListData> categoryData;
	protected Boolean busyFlag = false;
	/**
	 * 顶部返回按钮
	 */
	protected RelativeLayout backLayout;

	/**
	 * 默认类别名称
	 */
	protected static final String[] newsCategories = new String[] {
			"要闻", "视点",
			"财经", "军事",
			"社会", "台湾",
			"港澳", "房产",
			"体育", "汽车",
			"旅游", "娱乐",
			"时尚", "健康",
			"历史", "科技", "教育"};
	/**
	 * 位置id
	 */
	protected int[] positionIds;
	/**
	 * 分类ID
	 */
	protected int[] categoryIds;
	protected String[] categoryNames;
	/**
	 * 类别个数
	 */
	protected int categoryCount;

	protected String downloadDir;
	protected boolean storageReady;
	protected int[] categoryIdsA = {
			668, 676, 15, 36, 38, 185, 194, 203, 168, 240, 175, 122, 141, 147, 255, 155, 220
	};
	protected String queryString;
	protected String loadDataUrl;
	protected String baseUrl;
	/**
	 * Static, so the count is shared by every instance of this class; startOfflineDownloads resets
	 * it and recounts the picks on each run.
	 */
	protected static int selectedCount = 0;
	protected String offdownloadListChecked = "";
	protected int page = 1;
	protected HttpUtils requestHelper = new HttpUtils();
	/**
	 * One flag per category in list order, sized to categoryCount in onCreate; index i is read
	 * together with categoryIds, positionIds and categoryNames, so all four have to line up.
	 */
	protected Boolean[] selectedCategories;
	/**
	 * Holds only the last service intent sent, which a cancel tap passes to stopService before
	 * clearing it.
	 */
	private Intent intent;
	protected List<String> pendingTitles = new ArrayList<String>();
	protected List<String> pendingUrls = new ArrayList<String>();
	protected List<String> pendingNames = new ArrayList<String>();
	protected List<String> pendingIds = new ArrayList<String>();
	/**
	 * Starts at 30000 ms; applyNetworkTimeout replaces it for network types 0, 1 and 2, and any
	 * other type keeps this default.
	 */
	protected long cacheTimeout = 30 * 1000;
	protected String imagesDir;
	protected TextView infoText;

	/**
	 * 根据网络类型设置缓存超时时间
	 */
	protected void applyNetworkTimeout() {
		int networkType = NetworkUtil.getNetworkType(this);
		switch (networkType) {
		case 0:
			cacheTimeout = 216000000L;
			break;
		case 1:
			cacheTimeout = 60000L;
			break;
		case 2:
			cacheTimeout = 237438976L;
			break;
		}
	}
	
	protected Context appContext;
	
	protected int categoryIdsB[] = {
			168,169,136,137,138,139,140,141,142,143,144,145,146,147,148,149,150
	};

	/**
	 * 开始新闻离线下载
	 */
	protected void startOfflineDownloads() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			selectedCount = 0;
			for (int i = 0; i < selectedCategories.length; i++) {
				if (selectedCategories[i]) {
					selectedCount++;
				}
			}
			// Deletes the whole download folder, including images since imagesDir sits inside it,
			// so each run starts empty and files from categories not picked this time are removed
			// too.
			FileUtil.deleteFile(new File(downloadDir));
			for (int i = 0; i < categoryCount; i++) {
				if (selectedCategories[i]) {
					// Id 0 uses the plain news list URL with only a page number; any other id goes
					// to the position list API, e.g. id 7, position 2 and page 1 give queryString
					// "7&posid=2&page=1", appended after catid=.
					if (categoryIds[i] ==0) {
						baseUrl = ApiUrls.NEWS_LIST_URL;
						queryString = "?page=" + String.valueOf(page);
					} else {
						baseUrl = ApiUrls.CONTENT_API_URL
								+ "?m=content&c=app_v2&a=lists_position&thumb_cat=1&catid=";
						queryString = String.valueOf(categoryIds[i])
								+ "&posid="
								+ String.valueOf(positionIds[i])
								+ "&page=" + String.valueOf(page);
					}
					loadDataUrl = baseUrl + queryString;
					// Since Android 5.0 startService rejects implicit intents, and setting the
					// package makes this one explicit to this app.
					intent = new Intent("com.eltario.unite.network.IntentServiceDemo");
					intent.setPackage(this.getPackageName());
					intent.putExtra("filepath", downloadDir);
					intent.putExtra("imagespath", imagesDir);
					intent.putExtra("loadDataURL", loadDataUrl);
					// Only the query part, not the full URL, is passed as saveName.
					intent.putExtra("saveName", queryString);
					intent.putExtra("index", i);
					intent.putExtra("categoryName", categoryNames[i]);
					intent.putExtra("packageName", this.getPackageName());
					this.startService(intent);
					Log.e("发送次数", String.valueOf(i));
				}
			}
		} else {
			Toast.makeText(this, "此时无网络连接，无法离线下载！", 
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder;
		switch (v.getId()) {
		case R.id.tv_download:
			Log.e("网络连接类型", NetworkUtil.getNetworkType(this)+"");
			int networkType = NetworkUtil.getNetworkType(this);
			// Type 1 swaps the buttons and starts straight away; type 0 waits for the dialog's
			// confirm button; any other type only shows a no-network notice.
			if (1 == networkType) {
				downloadButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				startOfflineDownloads();
			} else if (networkType == 0) {
				// 移动网络下先提示流量消耗
				builder = new AlertDialog.Builder(this);
				builder.setMessage("移动网络下离线下载会使用较多的流量，是否继续？");
				builder.setPositiveButton("确定",new DownloadConfirmListener(this));
				builder.setNegativeButton("取消",new DialogDismissListener(this));
				builder.show();
			} else {
				builder = new AlertDialog.Builder(this);
				builder.setMessage("没有检测到任何网络，无法下载。");
				builder.setNegativeButton("取消",new DialogDismissButtonListener(this));
				builder.show();
			}
			break;
		case R.id.tv_cancel:
			downloadButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			// intent is null when nothing was sent or cancel already ran, so a repeated tap does
			// nothing more.
			if (intent != null) {
				this.stopService(intent);
				intent = null;
			}
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_home:
			this.startActivity(new Intent(this, MainActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = UserSessionStore.getNewsClassifyNames();
		int[] ids = UserSessionStore.getNewsClassifyIds();
		int[] posIds = UserSessionStore.getNewsClassifyPosIds();
		int len;
		// If any of the three stored arrays is null or empty, none of them is used and
		// categoryCount keeps its default of 0, which gives an empty selection array.
		len = names == null || names.length == 0 
				|| ids == null || ids.length == 0
				|| posIds == null || posIds.length == 0 ?
						0 :1;
		if (len != 0) {
			categoryNames = names;
			categoryIds = ids;
			positionIds = posIds;
			// The count follows names alone; ids and posIds are indexed with the same i later, so
			// each needs at least that many entries.
			categoryCount = categoryNames.length;
		}
		selectedCategories = new Boolean[categoryCount];
		
		appContext = this.getApplicationContext();

		String str = UserSessionStore.getOffdownloadListChecked();
		if (TextUtils.isEmpty(str)) {
			for (int i = 0; i < categoryCount; i++) {
				selectedCategories[i] = false;
			}
		} else {
			for (int i = 0; i < categoryCount; i++) {
				// The stored string holds one '1' or '0' per category in list order, so "101"
				// selects the first and third. Categories past its end start unselected.
				selectedCategories[i] = i < str.length() && str.charAt(i) == '1';
			}
		}
		// Runs once at creation, so cacheTimeout matches the network type at that moment only.
		applyNetworkTimeout();
		this.setContentView(R.layout.activity_offine_download);
		downloadDir = FileUtil.getSdCardPath() + File.separator + this.getPackageName()
				+ ".offlinedownload/";
		imagesDir = downloadDir + "images/";
		storageReady = FileUtil.isSdCardAvailable();
		categoryData = new ArrayList<>();
		downloadButton = (TextView) this.findViewById(R.id.tv_download);
		cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
		homeButton = (TextView) this.findViewById(R.id.tv_home);
		categoryList = (ListView) this.findViewById(R.id.lv_category);
		titleText = (TextView) this.findViewById(R.id.tv_title_bar_title);
		infoText = (TextView)this.findViewById(R.id.tv_info);
		titleText.setText("离线下载");
		backLayout = (RelativeLayout) this.findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		OfflineFileAdapter adapter = new OfflineFileAdapter(this);
		categoryList.setAdapter(adapter);
		IntentFilter intentFilter = new IntentFilter(
				"com.eltario.unite.activity.OfflineDownload");// 接收下载进度广播
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);// 设置默认的类型为DEFAULT
		messageReceiver = new MessageReceiver(this);
		// Registered on the activity context and unregistered in onDestroy, so progress updates
		// reach this screen only while it exists.
		this.registerReceiver(messageReceiver, intentFilter);
	}
	
	private MessageReceiver messageReceiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(messageReceiver);
	}

	/**
	 * Holds the activity explicitly; onReceive runs on the main thread, so it may touch the
	 * activity's views directly.
	 */
	static class MessageReceiver extends BroadcastReceiver {
		final OfflineDownload activity;
		public MessageReceiver(OfflineDownload activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgInfo = intent.getStringExtra("OfflineDownload_progress");
			if (!TextUtils.isEmpty(msgInfo)) {
				// Only the finish text swaps the buttons back, while every message is written to
				// infoText, so an empty or missing extra clears it.
				if ("下载完毕".equals(msgInfo)) {
					activity.cancelButton.setVisibility(View.GONE);
					activity.downloadButton.setVisibility(View.VISIBLE);
				}
			}
			activity.infoText.setText(msgInfo);
		}
	}
}
