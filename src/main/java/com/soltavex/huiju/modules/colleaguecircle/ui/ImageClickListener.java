/*
 * Each instance is bound to one picture's thumbnail and original URLs. A click loads both into the
 * ImageShowFragment passed in and shows that fragment in a transaction.
 */
package com.soltavex.huiju.modules.colleaguecircle.ui;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

/**
 * Shows a picture of the subject in the shared image viewer: thumbnail first, then the original.
 */
class ImageClickListener implements View.OnClickListener {
    final ColleagueSubDetailActivity activity;
    final ImageShowFragment fragment;
    final String imageUrl;
    final String origImageUrl;

    ImageClickListener(ColleagueSubDetailActivity activity, ImageShowFragment fragment,
            String imageUrl, String origImageUrl) {
        this.activity = activity;
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.origImageUrl = origImageUrl;
    }

    @Override
    public void onClick(View v) {
        // The URLs are set before the fragment is shown, so the viewer opens on this picture and
        // not on the one shown before.
        fragment.setThumbnailUrl(imageUrl);
        fragment.setOriginalUrl(origImageUrl);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        fragment.setUserVisibleHint(true);
        transaction.commit();
    }
}
