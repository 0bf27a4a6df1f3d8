/*
 * Click handler that opens a shared ImageShowFragment for one picture. It hands the fragment the
 * thumbnail and original image URLs captured at construction, then shows the fragment through a
 * support-library fragment transaction on the owning AskDetailActivity.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

class LargeImageClickListener implements View.OnClickListener {
    final AskDetailActivity activity;
    final ImageShowFragment fragment;
    final String imageUrl;
    final String origImageUrl;

    LargeImageClickListener(AskDetailActivity activity, ImageShowFragment fragment,
            String imageUrl, String origImageUrl) {
        this.activity = activity;
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.origImageUrl = origImageUrl;
    }

    @Override
    public void onClick(View view) {
        Log.i("AskDetailActivity", "largeImg click");
        // The URLs are written on every click, so one fragment instance can serve whichever image
        // was tapped.
        fragment.setThumbnailUrl(imageUrl);
        fragment.setOriginalUrl(origImageUrl);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.show(fragment);
        // show() only changes visibility and does not add the fragment, so the fragment must
        // already be added to this activity.
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }
}
