package com.eltario.unite.activity;

import android.content.DialogInterface;

class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
	final OfflineDownload activity;

	DownloadConfirmListener(OfflineDownload offlinedownload) {
		activity = offlinedownload;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// 8 is View.GONE and 0 is View.VISIBLE. Download is hidden and cancel shown before the
		// downloads start.
		activity.downloadButton.setVisibility(8);
		activity.cancelButton.setVisibility(0);
		activity.startOfflineDownloads();
	}
}
