/*
 * Handles a click on one thumbnail of a multi-image question. It loads that image's thumbnail and
 * original URLs into the shared viewer fragment, then shows the fragment in a new transaction. The
 * fragment must already be added, as the adapter's constructor does, because show only unhides an
 * attached fragment.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.soltavex.huiju.ui.fragment.ImageShowFragment;

/**
 * 单击多个图片的图片按钮事件
 * 
 */
class MultiImageClickListener implements View.OnClickListener {
	final AskListAdapter adapter;
	final ImageShowFragment fragment;
	final String imageUrl;
	final String origImageUrl;
	
	
	MultiImageClickListener(AskListAdapter askListAdapter,ImageShowFragment fragment,String imageUrl,String origImageUrl) {
		this.adapter = askListAdapter;
		this.fragment = fragment;
		this.imageUrl = imageUrl;
		this.origImageUrl = origImageUrl;
	}

	@Override
	public void onClick(View view) {
		Log.i("AskListAdapter", "largeImg click");
		// The URLs are set before the transaction, so the fragment has them when it becomes
		// visible.
		fragment.setThumbnailUrl(imageUrl);
		fragment.setOriginalUrl(origImageUrl);
		FragmentTransaction ft = adapter.activity.getSupportFragmentManager()
				.beginTransaction();
		ft.show(fragment);
		fragment.setUserVisibleHint(true);
		ft.commit();
	}
}
