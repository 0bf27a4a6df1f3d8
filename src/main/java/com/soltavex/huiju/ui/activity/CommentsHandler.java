/*
 * Applies comment-loading results to CommentsActivity on the UI thread. Load outcomes (codes 0, 2,
 * 100 and any unknown code) stop the pull-to-refresh indicator and clear isLoading. Code 1 marks a
 * posted comment: it starts a new load from the top through the activity's task factory.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.lib.MyAsyncTask;

class CommentsHandler extends Handler {
    final CommentsActivity activity;

    CommentsHandler(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Code 0: a load finished, so the adapter is given the activity's current comments
                // list and redrawn.
                activity.commentsList.onRefreshComplete();
                activity.isLoading = false;
                activity.adapter.setComments(activity.comments);
                activity.adapter.notifyDataSetChanged();
                break;
            case 1:
                Toast.makeText(activity, activity.getString(R.string.add_comment_success), Toast.LENGTH_SHORT).show();
                // The running load is cancelled and replaced before starting, so the list is
                // reloaded from the top and can show the new comment.
                activity.loadTask.cancel(true);
                activity.loadTask = null;
                // Case 1 does not touch the refresh indicator or isLoading.
                activity.loadTask = activity.taskFactory.createTask(activity);
                activity.loadTask.executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, new String[]{"getCommentsTask", "top"});
                break;
            case 2:
                // Code 2: the load found no data, so only the empty-history message is shown.
                activity.commentsList.onRefreshComplete();
                activity.isLoading = false;
                Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;
            case 100: {
                // Code 100 carries an error text in msg.obj, which must be a String.
                activity.commentsList.onRefreshComplete();
                Toast.makeText(activity, (String)msg.obj, 0).show();
                activity.isLoading = false;
            }
            break;
            default:
                activity.commentsList.onRefreshComplete();
                activity.isLoading = false;
                break;
        }
    }
}
