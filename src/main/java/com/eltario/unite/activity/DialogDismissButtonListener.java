/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button index the
 * click reports.
 */
package com.eltario.unite.activity;

import android.content.DialogInterface;

class DialogDismissButtonListener implements DialogInterface.OnClickListener {
	final OfflineDownload activity;

	DialogDismissButtonListener(OfflineDownload offlinedownload) {
		activity = offlinedownload;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
