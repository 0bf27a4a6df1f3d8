/*
 * Forwards a positive-button click to the builder's current positive listener with the dialog and
 * BUTTON_POSITIVE; it does not dismiss the dialog itself.
 */
package com.soltavex.huiju.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	PositiveButtonListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener
				.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
