/*
 * Key listener on the ad WebView that makes back walk the page history first and close the screen
 * once none is left.
 */
package com.soltavex.huiju.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class WebShowKeyListener implements View.OnKeyListener {
    final WebShowActivity activity;

    WebShowKeyListener(WebShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && activity.webView.canGoBack()) {
                activity.webView.goBack();
                // Consuming the event keeps the activity from also handling this back press.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                activity.onBackPressed();
            }
        }
        // Key-up events and other keys fall through unconsumed.
        return false;
    }
}
