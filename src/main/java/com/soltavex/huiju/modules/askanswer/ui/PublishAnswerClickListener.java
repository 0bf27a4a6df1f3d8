/*
 * Publishes the typed answer: it closes the answer popup if open, covers the screen with a wait
 * message, then asks answerManager to add the text of answerEditText to the activity's current
 * ask.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.View;

import com.hybj.huiju.R;

class PublishAnswerClickListener implements View.OnClickListener {
    final AskDetailActivity activity;

    PublishAnswerClickListener(AskDetailActivity askDetailActivit) {
        this.activity = askDetailActivit;
    }

    @Override
    public void onClick(View view) {
        if (activity.answerPopup.isShowing()) {
            activity.answerPopup.dismiss();
        }
        activity.showWaitCover(true, activity.getString(R.string.publish_wait));
        activity.answerManager.requestAddAnswer(activity, activity.answerEditText.getText().toString(), activity.ask, null);
    }
}
