package com.soltavex.huiju.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button of the comment popup is usable only while the input holds some text.
 */
class CommentInputWatcher implements TextWatcher {
    final CommentsActivity activity;

    CommentInputWatcher(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim keeps the button disabled for input that is only spaces. It is checked after every
        // edit.
        activity.sendView.setEnabled(s.toString().trim().length() > 0);
    }
}
