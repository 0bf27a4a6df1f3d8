/*
 * On click, this listener loads the captured title and subtitle strings into the image fragment as
 * its thumbnail and original URLs. It then shows the fragment through a transaction on the support
 * fragment manager of the ColleagueCircleAdapter's activity. show only un-hides, so the fragment
 * must already be added to that manager. The user-visible hint is set before the commit.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

 class ShowLargeImageAltListener implements android.view.View.OnClickListener {

	 ShowLargeImageAltListener(ColleagueCircleAdapter owner, ImageShowFragment fragment, String title, String subtitle) {
		this.owner = owner;
		this.fragment = fragment;
		this.title = title;
		this.subtitle = subtitle;
	}

	final ColleagueCircleAdapter owner;
	final ImageShowFragment fragment;
	final String title;
	final String subtitle;

	@Override
	 public void onClick(View v) {
	    Log.i("ExamListAdapter", "largeImg click");;
		fragment.setThumbnailUrl(title);
		fragment.setOriginalUrl(subtitle);
		FragmentTransaction transaction = owner.activity.getSupportFragmentManager()
				.beginTransaction();
		transaction.show(fragment);
		fragment.setUserVisibleHint(true);
		transaction.commit();
	}
}
