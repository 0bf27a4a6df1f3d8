/*
 * Forwards a negative-button click to the builder's current negative listener with the dialog and
 * BUTTON_NEGATIVE; it does not dismiss the dialog itself.
 */
package com.soltavex.huiju.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	final CustomDialog dialog;

	NegativeButtonListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog,
				DialogInterface.BUTTON_NEGATIVE);
	}
}
