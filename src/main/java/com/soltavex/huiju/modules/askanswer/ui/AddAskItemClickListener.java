/*
 * Handles taps in AddAskActivity's image grid: the cell after the last picked image opens
 * subjectPopup at the bottom with a slide-in animation, and any other cell opens the gallery at
 * that position.
 */
package com.soltavex.huiju.modules.askanswer.ui;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.hybj.huiju.R;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.ui.UIHelper;

class AddAskItemClickListener implements AdapterView.OnItemClickListener {
	final AddAskActivity activity;

	AddAskItemClickListener(AddAskActivity outer) {
		activity = outer;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// A position equal to the image count is the cell after the last image, e.g. with 3 images
		// positions 0 to 2 are pictures and position 3 opens the popup.
		if (position == BitmapLoader.imageItems.size()) {
			activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.pop_translate_in));
			activity.subjectPopup.showAtLocation(activity.contentView, Gravity.BOTTOM,
					0, 0);
		} else {
			UIHelper.openGalleryActivity(activity, "1",
					position);
		}

	}
}
