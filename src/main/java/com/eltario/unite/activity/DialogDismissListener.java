/*
 * Dismisses the dialog on any button click, whichever button was pressed, and keeps a reference to
 * the OfflineDownload activity.
 */
package com.eltario.unite.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final OfflineDownload activity;

	DialogDismissListener(OfflineDownload offlinedownload) {
		activity = offlinedownload;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
