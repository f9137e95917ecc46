/*
 * Handles clicks on a pager page's download icon. It builds a local file name from the image URL
 * and has the activity's HttpUtils download the image into the app's image folder, with
 * ImageDownloadCallback reporting the result.
 */
package com.eltario.unite.activity;

import android.view.View;

import com.eltario.unite.util.FileUtil;

class ImageDownloadClickListener implements View.OnClickListener {
	final ShowWebImageActivity activity;

	private final String url;

	ImageDownloadClickListener(ShowWebImageActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {

		String fileName = null;
		// Slashes become the digit 0 so the whole URL fits in one file name, and .jpg is appended
		// only when neither .jpg nor .png appears anywhere in it. For example, a/b.png becomes
		// a0b.png and a/b becomes a0b.jpg.
		if (url.replace("/", "0").contains(".jpg")
				|| url.replace("/", "0").contains(".png")) {
			fileName = url.replace("/", "0");
		} else {
			fileName = url.replace("/", "0") + ".jpg";
		}

		String filePath = FileUtil.getRootPath() + "/"
				+ activity.getPackageName() + "/image" + "/" + fileName;

		activity.requestHelper.download(url, filePath, true, false,
				new ImageDownloadCallback(this));

	}

}
