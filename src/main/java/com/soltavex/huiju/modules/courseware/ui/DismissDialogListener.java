/*
 * Dialog button listener that closes the dialog on any button press and does nothing further.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CoursewareFragment fragment;

    DismissDialogListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
