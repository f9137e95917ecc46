/*
 * A settings screen that routes taps on its rows to text size, update check, cache clearing,
 * offline download, feedback, about, logout and closing the screen. An update check queries the
 * update endpoint, compares the reported version string with the installed one, and on a
 * difference asks the user before downloading. The archive is then checked against the running
 * app's package name and signatures before the installer is started. The fields verName and
 * version are set by the update click and its reply, and are read later by the prompt and the
 * download callback. Logout clears the stored session, deletes the package folder under the root
 * path, and broadcasts LOGOUT_ACTION before closing the activity.
 */
package com.eltario.unite.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.eltario.unite.R;
import com.eltario.unite.activity.AboutActivity;
import com.eltario.unite.activity.DetailTextSizeActivity;
import com.eltario.unite.activity.FeedbackActivity;
import com.eltario.unite.activity.OfflineDownload;
import com.eltario.unite.app.AppVersion;
import com.eltario.unite.util.DataCleaner;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.CacheCleaner;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout item_ticking;
	private RelativeLayout item_clean_cache;
	private RelativeLayout item_offline_download;
	private RelativeLayout item_updata;
	private RelativeLayout item_about;

	private RelativeLayout back;
	private TextView tv_title_bar_title;
	private RelativeLayout item_textsize;
	private TextView tv_sizeshow;
	private Button button_mine_logout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static final String ACTION = "SettingFragmentshow_action";
	/**
	 * Sent through LocalBroadcastManager on logout, so only receivers registered with that manager
	 * in this process get it.
	 */
	public static final String LOGOUT_ACTION = "SettingFragment_Logout_action";
	private LocalBroadcastManager broadcastManager;
	/**
	 * One client serves both the version query and the archive download.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * version holds the server's version string after a check. It equals verName when the reply's
	 * status is not "1", which selects the no-update branch.
	 */
	String version, info;
	/**
	 * Re-read from the installed package on each update tap.
	 */
	String verName;
	/**
	 * Replaced with a new instance on each update tap; the update prompt only sets its title and
	 * message.
	 */
	ProgressDialog m_progressDlg;
	TextView tv_update_show;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_fragment, container, false);
		item_ticking = (RelativeLayout) view.findViewById(R.id.item_ticking);
		item_clean_cache = (RelativeLayout) view.findViewById(R.id.item_clean_cache);
		item_offline_download = (RelativeLayout) view.findViewById(R.id.item_offline_download);
		item_updata = (RelativeLayout) view.findViewById(R.id.item_updata);
		item_about = (RelativeLayout) view.findViewById(R.id.item_about);
		item_textsize = (RelativeLayout) view.findViewById(R.id.item_textsize);
		tv_update_show = (TextView) view.findViewById(R.id.tv_update_show);
		tv_update_show.setText(UserSessionStore.getNewVersion());
		back = (RelativeLayout) view.findViewById(R.id.back);
		tv_sizeshow = (TextView) view.findViewById(R.id.tv_sizeshow);
		tv_title_bar_title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		button_mine_logout = (Button) view.findViewById(R.id.button_mine_logout);
		// The logout button shows only while an in-memory cookie store exists, that is, while a
		// session is active.
		if (UserSession.cookieStore != null) {
			button_mine_logout.setVisibility(View.VISIBLE);
		} else {
			button_mine_logout.setVisibility(View.GONE);
		}
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		item_ticking.setOnClickListener(this);
		item_clean_cache.setOnClickListener(this);
		item_offline_download.setOnClickListener(this);
		item_updata.setOnClickListener(this);
		item_about.setOnClickListener(this);
		item_textsize.setOnClickListener(this);
		tv_title_bar_title.setOnClickListener(this);
		back.setOnClickListener(this);
		button_mine_logout.setOnClickListener(this);
		tv_title_bar_title.setText(getResources().getString(R.string.button_mine_shezhi));
		// The cache-clearing dialog clears this loader's disk and memory caches, so the loader is
		// set up here before that dialog can run.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		return view;
	}




	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 升级提示
	 */
	final void doNewVersionUpdate() {

		// Both values come from the fields set during the update tap, so this must run only after
		// that reply was parsed.
		String s = "当前版本：" + verName + " ,发现新版本：" + version + " ,是否更新？";
		// The positive button starts the download. The negative button only closes the prompt.
		Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("软件更新").setMessage(s).setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_progressDlg.setTitle("正在下载");
				m_progressDlg.setMessage("请稍候...");
				downloadApk();
			}
		}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	final void downloadApk() {

		String apkurl = "http://www.appvendor.example/app_latest.apk";
		// The file name carries the version, so version "2.1" gives app_v.2.1.apk under the root
		// path. The success callback rebuilds the same path and must stay in step with this one.
		String target = FileUtil.getRootPath() + "/" + "app_v." + version + ".apk";
		httpUtils.download(apkurl, target, new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				String apkPath = FileUtil.getRootPath() + "/" + "app_v." + version + ".apk";
				// An archive that fails the signature check, or arrives after the screen has
				// closed, is deleted and never passed to the installer.
				if (getActivity() == null || !isSignedLikeInstalledApp(apkPath)) {
					new File(apkPath).delete();
					return;
				}
				installAPK(apkPath);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	/**
	 * Returns true only when the archive has the running app's package name and its signature
	 * array equals the installed one element by element. It returns false if either package's info
	 * or signatures cannot be read, or the archive has no signatures. The caller must ensure
	 * getActivity() is not null.
	 */
	private boolean isSignedLikeInstalledApp(String path) {
		PackageManager pm = getActivity().getPackageManager();
		String packageName = getActivity().getPackageName();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			return packageName.equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hands the file to whatever activity handles the package-archive MIME type, normally the
	 * system installer.
	 */
	final void installAPK(String path) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_textsize:
			DetailTextSizeActivity.start(getActivity());
			break;
		case R.id.item_updata:
			// Created here so the update prompt, which runs later, has a dialog to configure.
			m_progressDlg = new ProgressDialog(getActivity());
			// 获取当前软件版本号
			verName = AppVersion.getVersionName(getActivity().getApplicationContext());
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("type", "andriod");
			// The reply is expected to be JSON with a "status" string and a "data" object holding
			// "forceupdate", and when applicable "version" and "info".
			httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.APP_UPDATE, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A reply that arrives after the screen has closed has no screen to prompt on.
					if (getActivity() == null) {
						return;
					}
					try {
						JSONObject jsonObject = null;
						JSONObject jsonObjectChild = null;
						jsonObject = new JSONObject(responseInfo.result);
						String status = jsonObject.getString("status");
						// "data" and "forceupdate" are read before status is checked. A reply
						// missing either throws, and the catch returns with no prompt and no
						// message.
						jsonObjectChild = jsonObject.getJSONObject("data");
						String forceupdate = jsonObjectChild.getString("forceupdate");
						if ("1".equals(status)) {
							// When status is "1" but forceupdate is not "0", version is left at
							// whatever an earlier check stored.
							if ("0".equals(forceupdate)) {
								version = jsonObjectChild.getString("version");
								info = jsonObjectChild.getString("info");
							}
						} else {
							version = verName;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}

					// Any string difference counts as an update, not only a higher number. For
					// example, "1.2" against "1.3" prompts, and so does "1.3" against "1.2".
					if (!verName.equals(version)) {

						doNewVersionUpdate();
					} else {
						ToastUtils.show("没有更新的版本");
						tv_update_show.setText("当前是最新版本");
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});

			break;
		case R.id.item_clean_cache:
			dialog();
			break;
		case R.id.item_offline_download:
			startActivity(new Intent(getActivity(), OfflineDownload.class));
			break;
		case R.id.item_ticking:
			Intent intent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(intent);

			break;
		case R.id.item_about:
			Intent aboutintent = new Intent(getActivity(), AboutActivity.class);
			startActivity(aboutintent);
			break;
		case R.id.button_mine_logout:
			// Each piece of stored identity is cleared, so the next screen that reads the session
			// finds none.
			UserSession.cookieStore = null;
			UserSessionStore.saveSession(null, null);
			UserSessionStore.setUserId(null);
			UserSessionStore.setUserPassword(null);
			UserSessionStore.setUserExpert(false);
			UserSessionStore.setUserName(null);
			// Deletes the same package folder that cache clearing removes.
			FileUtil.deleteDir(new File(FileUtil.getRootPath() + "/" + getActivity().getPackageName()));
			Intent logoutIntent = new Intent();
			logoutIntent.setAction(LOGOUT_ACTION);
			// Sent before finish() so receivers can react while this activity still exists.
			broadcastManager.sendBroadcast(logoutIntent);
			button_mine_logout.setVisibility(View.GONE);
			getActivity().finish();
			break;
		case R.id.tv_title_bar_title:
			getActivity().finish();
			break;
		case R.id.back:
			getActivity().finish();
			break;

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stored sizes map 0 to medium, 1 to small and 2 to large. Any other value leaves the
		// label as it was.
		switch (UserSessionStore.getDetailTextSize()) {
		case 0:
			tv_sizeshow.setText("中");
			break;
		case 1:
			tv_sizeshow.setText("小");
			break;
		case 2:
			tv_sizeshow.setText("大");
			break;

		}
	}

	/**
	 * Asks for confirmation, then clears all caches on the positive button.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定要清理缓存吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDialog(getActivity(), "正在清理...");
				// All the clearing below runs synchronously inside the button handler, on the UI
				// thread.
				FileUtil.deleteDir(new File(FileUtil.getRootPath() + "/" + getActivity().getPackageName()));
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				new DataCleaner(getActivity()).clean();
				// Passes the current time as the cutoff, for the app cache folder and then for the
				// app_webview folder beside the files folder.
				CacheCleaner.deleteOlderThan(getActivity().getCacheDir(), System.currentTimeMillis());
				CacheCleaner.deleteOlderThan(new File(getActivity().getFilesDir().getParent() + "/app_webview/"), System.currentTimeMillis());
				dismissDialog();
				// The success toast is shown from the listener given to dismissProgress.
				dismissProgress(new OnposeListener() {

					@Override
					public void listener() {
						Toast.makeText(getActivity(), "清理缓存成功", 1000).show();
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
