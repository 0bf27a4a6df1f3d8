/*
 * Records the index of the selected gallery page in GalleryActivity.currentPosition.
 */
package com.soltavex.huiju.ui.activity;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
    final GalleryActivity activity;

    GalleryPageChangeListener(GalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress and scroll-state changes are ignored; only the final page selection is
     * recorded.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }
}
