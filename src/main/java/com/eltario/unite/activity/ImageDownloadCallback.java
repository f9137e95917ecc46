/*
 * Reports the result of an image download started by ImageDownloadClickListener. On both success
 * and failure it first asks the media scanner to pick up the app's image folder, then shows a
 * toast. On newer releases the folder is walked through the owning ShowWebImageActivity's
 * scanDirectory. On older ones a media-mounted intent is broadcast for the whole external storage.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.eltario.unite.R;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.ToastUtils;

import java.io.File;

class ImageDownloadCallback extends RequestCallBack<File> {
	/**
	 * Gives access to the activity that owns the download helper and the scan methods.
	 */
	final ImageDownloadClickListener listener;

	ImageDownloadCallback(ImageDownloadClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs the same media refresh as onSuccess, then tells the user the download failed.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		// Build.VERSION.SDK is the API level as text. This strict greater-than test sends API 18
		// to the broadcast branch and API 19 onward to the directory scan.
		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.4及以上

			this.listener.activity
					.scanDirectory(FileUtil.getRootPath()
							+ "/"
							+ this.listener.activity.getPackageName()
							+ "/image" + "/");

		} else {
			listener.activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}
		ToastUtils.show(listener.activity, "下载失败", Toast.LENGTH_SHORT);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// The test here is at least 18, so on success API 18 already takes the directory scan.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.3及以上
			this.listener.activity
					.scanDirectory(FileUtil.getRootPath()
							+ "/"
							+ this.listener.activity.getPackageName()
							+ "/image" + "/");
		} else {

			this.listener.activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}
		ToastUtils.showImageToast(listener.activity, 100, R.drawable.ok,
				"下载成功", 0);
	}

}
