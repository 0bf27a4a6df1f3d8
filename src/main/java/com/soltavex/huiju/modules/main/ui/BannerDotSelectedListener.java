/*
 * Keeps the banner's indicator dots in step with the selected gallery item. The selected dot gets
 * the focus drawable and every other dot gets the normal one.
 */
package com.soltavex.huiju.modules.main.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.hybj.huiju.R;

class BannerDotSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	BannerDotSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent,

	View view,

	int position,

	long id) {
		// The position is reduced modulo adCount so that large gallery positions still map to a
		// dot. For example, position 7 with 3 ads lights dot 1. adCount must be nonzero, and
		// adDots must hold adCount dots.
		int selectedPosition = position % MainActivity.adCount;

		((ImageView) this.activity.adDots.get(selectedPosition))

		.setImageDrawable(this.activity.getBaseContext().getResources()
				.getDrawable(R.drawable.dot_focus));

		// Two passes reset the dots before and after the selected one, skipping the selected index
		// so its focus drawable stays.
		for (int loopPosition = 0;

		loopPosition < selectedPosition;) {
			((ImageView) this.activity.adDots.get(loopPosition))

			.setImageDrawable(this.activity

			.getBaseContext().getResources()

			.getDrawable(R.drawable.dot_nor));

			++loopPosition;
		}

		for (int loopPosition = selectedPosition + 1;

		loopPosition < MainActivity.adCount;) {
			((ImageView) this.activity.adDots.get(loopPosition))

			.setImageDrawable(this.activity

			.getBaseContext().getResources()

			.getDrawable(R.drawable.dot_nor));

			++loopPosition;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
