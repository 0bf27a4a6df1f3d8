/*
 * Message handler through which ColleagueCircleAdapter's submit methods report back. Every message
 * hides the activity's wait cover, and the what code picks the follow-up. Codes 3, 4 and 5 are the
 * adapter's reply, approval and delete successes, and 100 carries a failure text in obj.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hybj.huiju.R;

class CircleHandler extends Handler {
    final ColleagueCircleAdapter adapter;

    CircleHandler(ColleagueCircleAdapter colleagueCircleAdapter) {
        this.adapter = colleagueCircleAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // A reply success resets the popup inputs and adds one to the reply count of
            // selectedArticle, so the row shows n+1 without reloading.
            case 3:
                adapter.activity.showWaitCover(false, null);
                adapter.replyContent.setText("");
                adapter.anonymousCheckBox.setChecked(false);
                adapter.incrementReplyCount();
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.reply_success), Toast
                        .LENGTH_SHORT).show();
                break;
            case 4:
                adapter.activity.showWaitCover(false, null);
                adapter.incrementApprovalCount();
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.approval_success), Toast
                        .LENGTH_SHORT).show();
                break;
            // obj holds the deleted article's id, which removeCircle uses to drop that row.
            case 5:
                adapter.activity.showWaitCover(false, null);
                adapter.removeCircle((String) message.obj);
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.delete_circle_success), Toast
                        .LENGTH_SHORT).show();
                break;
            // The failure text is shown as given, and the reply inputs are cleared even when the
            // failure came from an approval or delete.
            case 100:
                adapter.activity.showWaitCover(false, null);
                adapter.replyContent.setText("");
                adapter.anonymousCheckBox.setChecked(false);
                Toast.makeText(adapter.activity, (String) message.obj, Toast.LENGTH_SHORT).show();
                break;
            // Any other code only hides the cover and resets the reply inputs.
            default:
                adapter.activity.showWaitCover(false, null);
                adapter.replyContent.setText("");
                adapter.anonymousCheckBox.setChecked(false);
                break;
        }
    }
}
