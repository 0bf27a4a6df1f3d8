/*
 * Handles the cancel button of the reply-delete dialog built by
 * RepliesAndApprovalsListAdapter.showDeleteDialog: it only closes the dialog, so nothing is
 * deleted.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.content.DialogInterface;

 class CancelDialogListener implements DialogInterface.OnClickListener {
	
	 CancelDialogListener(RepliesAndApprovalsListAdapter owner) {
		this.owner = owner;
	}
	final RepliesAndApprovalsListAdapter owner;
	
	@Override
	 public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
