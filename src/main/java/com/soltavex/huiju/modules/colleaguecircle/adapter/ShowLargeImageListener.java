/*
 * Puts the captured title into the image fragment as its thumbnail URL and the subtitle as its
 * original URL, then reveals the fragment when tapped. The reveal is a show transaction on the
 * adapter activity's support fragment manager, with the user-visible hint set before the commit.
 * Because show only un-hides, the fragment must already be added to that manager.
 */
package com.soltavex.huiju.modules.colleaguecircle.adapter;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

 class ShowLargeImageListener implements android.view.View.OnClickListener {
	
	 ShowLargeImageListener(ColleagueCircleAdapter owner, ImageShowFragment fragment, String title, String subtitle) {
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
		FragmentTransaction transaction = owner.activity .getSupportFragmentManager()
				.beginTransaction();
		transaction.show(fragment);
		fragment.setUserVisibleHint(true);
		transaction.commit();
	}
}
