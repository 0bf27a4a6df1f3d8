/*
 * Turns the numeric result codes sent by the detail activity's background work into UI updates on
 * the handler's thread. Every code ends the pull-to-refresh, hides the wait cover and clears
 * approvalsLoading, the busy flag that PullRefreshListener checks. Codes 0 and 2 then pass a reply
 * or approval list and the message's data Bundle to the activity, 3 and 4 follow a successful
 * reply or approval by reloading that list from the top with a toast, and 1 and 100 only show a
 * toast.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.colleaguecircle.bean.ApprovalBean;
import com.soltavex.huiju.modules.colleaguecircle.bean.ReplyBean;

import java.util.ArrayList;

class DetailMessageHandler extends Handler {
    final ColleagueSubDetailActivity activity;

    /**
     * The no-argument Handler constructor uses the creating thread's Looper, so creating this on
     * the main thread keeps these view calls on the UI thread.
     */
    DetailMessageHandler(ColleagueSubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage (Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: //获取列表
                // The sender must put an ArrayList of ReplyBean in msg.obj; the cast is unchecked,
                // so wrong element types only fail later when the activity reads them.
                @SuppressWarnings("unchecked")
                ArrayList<ReplyBean> newReplies = (ArrayList<ReplyBean>) msg.obj;
                // onRefreshComplete() ends the refresh animation; it is called on every path.
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.approvalsLoading = false;
                // getData() returns an empty Bundle, not null, when the sender attached none.
                activity.handleRepliesResult(newReplies, msg.getData());
                break;

            case 2: //获取列表
                @SuppressWarnings("unchecked")
                ArrayList<ApprovalBean> newApprovals = (ArrayList<ApprovalBean>) msg.obj;
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.approvalsLoading = false;
                activity.handleApprovalsResult(newApprovals, msg.getData());
                break;

            // Reply posted: the draft and anonymous box are reset before the replies reload from
            // the top, so the new reply is fetched.
            case 3:
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.approvalsLoading = false;
                activity.replyInput.setText("");
                activity.anonymousCheck.setChecked(false);
                activity.refreshReplies("top");
                Toast.makeText(activity, activity.getString(R.string.reply_success), Toast.LENGTH_SHORT).show();
                break;

            case 4:
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.approvalsLoading = false;
                activity.refreshApprovals("top");
                Toast.makeText(activity, activity.getString(R.string.approval_success), Toast.LENGTH_SHORT).show();
                break;

            // Here msg.obj must hold the error text as a String; any other non-null type throws
            // ClassCastException in the cast.
            case 100: // 服务器访问失败
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
                activity.approvalsLoading = false;
                break;

            case 1: //没有任何数据
                activity.pullToRefreshList.onRefreshComplete();
                activity.showWaitCover(false, null);
                activity.approvalsLoading = false;
                Toast.makeText(activity, activity.getString(R.string.get_null_history_data), Toast.LENGTH_SHORT).show();
                break;

            // Other codes (101 in debug mode, where nothing is fetched) end the loading and clear
            // the draft, without a toast.
            default:
                activity.showWaitCover(false, null);
                activity.replyInput.setText("");
                activity.anonymousCheck.setChecked(false);
                activity.pullToRefreshList.onRefreshComplete();
                activity.approvalsLoading = false;
        }
    }
}
