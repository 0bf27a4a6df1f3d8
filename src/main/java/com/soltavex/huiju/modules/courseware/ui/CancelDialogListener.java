/*
 * Dialog button listener whose click closes the dialog and takes no other action, whichever button
 * was pressed.
 */
package com.soltavex.huiju.modules.courseware.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CoursewareFragment fragment;

    CancelDialogListener(CoursewareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
