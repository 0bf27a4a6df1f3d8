/*
 * Negative-button handler of the delete confirmation dialog; it only dismisses the dialog, leaving
 * the post and adapter untouched.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ColleagueCircleAdapter adapter;

    DeleteCancelListener(ColleagueCircleAdapter colleagueCircleAdapter) {
        this.adapter = colleagueCircleAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
