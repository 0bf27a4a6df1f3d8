/*
 * Main-thread handler that closes out a favorites load on the favorites screen. Every branch hides
 * the wait cover, ends the pull-to-refresh animation and clears the screen's loading flag; the
 * codes differ only in what they show afterwards.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.soltavex.huiju.bean.MyFavorBean;
import java.util.ArrayList;

import com.hybj.huiju.R;

class MyFavorHandler extends Handler {
    final MyFavorActivity activity;

    MyFavorHandler(MyFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String desc = null;
        switch (msg.what) {
            case 0:
                activity.showWait(false, null);
                activity.favorList.onRefreshComplete();
                activity.loading = false;
                // Code 0: the adapter gets a new ArrayList copy of the screen's favors, so later
                // edits to that list reach the adapter only with the next code-0 message.
                activity.adapter.setFavors(new ArrayList<MyFavorBean>(activity.favors));
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                activity.favorList.onRefreshComplete();
                activity.showWait(false, null);
                activity.loading = false;
                // Code 1 shows an empty-history toast instead of updating the list, so the adapter
                // keeps its old rows.
                Toast.makeText(
                        activity,
                        activity
                                .getString(R.string.get_null_history_data),
                        Toast.LENGTH_SHORT).show();
                break;
            case 100:
                activity.favorList.onRefreshComplete();
                activity.showWait(false, null);
                // Code 100 carries its message text in obj, which must be a String or this cast
                // throws.
                desc = (String) msg.obj;
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                activity.loading = false;
                break;
            default:
                // Unknown codes still reset the refresh state so the list is not left showing
                // refresh progress.
                activity.showWait(false, null);
                activity.favorList.onRefreshComplete();
                activity.loading = false;
                break;
        }
    }
}
