package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler of the subject-add screen: 0 the subject was posted (result 1, back to the circle),
 * 1 redraw the photo grid, 100 a failure text in obj.
 */
class SubjectMessageHandler extends Handler {
    final ColleagueAddSubjectActivity activity;

    SubjectMessageHandler(ColleagueAddSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.showWaitCover(false, null);
                // The result must be set before onBackPressed closes the screen, or the caller
                // would not receive 1.
                activity.setResult(1);
                activity.onBackPressed();
                break;
            case 1:
                // A grid redraw only; the wait cover is left as it is.
                activity.imageAdapter.notifyDataSetChanged();
                break;
            case 100:
                activity.showWaitCover(false, null);
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
