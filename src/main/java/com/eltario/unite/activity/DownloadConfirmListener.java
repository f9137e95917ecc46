/*
 * Dialog click handler that swaps the download button for the cancel button and then starts the
 * activity's offline downloads.
 */
package com.eltario.unite.activity;

import android.content.DialogInterface;
import android.view.View;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final OfflineDownload activity;

	DownloadConfirmListener(OfflineDownload offlinedownload) {
		activity = offlinedownload;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Download is hidden and cancel shown before the downloads start.
		activity.downloadButton.setVisibility(View.GONE);
		activity.cancelButton.setVisibility(View.VISIBLE);
		// The button index is not checked, so any button of the dialog this listener is set on
		// starts the downloads.
		activity.startOfflineDownloads();
	}
}
