/*
 * Broadcast receiver that, for any intent it receives, makes the photo grid's adapter redraw so
 * the grid shows the current data.
 */
package com.soltavex.huiju.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowAllPhotoReceiver extends BroadcastReceiver {
    final ShowAllPhotoActivity activity;

    ShowAllPhotoReceiver(ShowAllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.photoAdapter.notifyDataSetChanged();
    }
}
