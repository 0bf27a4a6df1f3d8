/*
 * Negative button of the submit confirmation dialog. Its empty handler sends nothing while the
 * AlertDialog closes itself.
 */
package com.soltavex.huiju.modules.survey.ui;

import android.content.DialogInterface;

class SubmitCancelListener implements DialogInterface.OnClickListener {
    SubmitCancelListener(SubmitClickListener handler) {
        this.handler = handler;
    }

    private final SubmitClickListener handler;

    public void onClick(DialogInterface dialog, int which) {
    }
}
