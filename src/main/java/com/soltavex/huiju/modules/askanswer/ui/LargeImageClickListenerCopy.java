/*
 * Behaves the same as LargeImageClickListener. The thumbnail and original URLs fixed at
 * construction are written into the shared ImageShowFragment, which is then revealed through a
 * fragment transaction from the owning AskDetailActivity.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

class LargeImageClickListenerCopy implements View.OnClickListener {
    final AskDetailActivity activity;
    final ImageShowFragment fragment;
    final String imageUrl;
    final String origImageUrl;

    LargeImageClickListenerCopy(AskDetailActivity activity, ImageShowFragment fragment,
            String imageUrl, String origImageUrl) {
        this.activity = activity;
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.origImageUrl = origImageUrl;
    }

    @Override
    public void onClick(View view) {
        Log.i("AskDetailActivity", "largeImg click");
        // Each click overwrites the fragment's URLs, so the last tapped view decides what the
        // single fragment shows.
        fragment.setThumbnailUrl(imageUrl);
        fragment.setOriginalUrl(origImageUrl);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.show(fragment);
        // The hint is set directly on the fragment. commit() then schedules the show
        // asynchronously rather than running it at once.
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }
}
