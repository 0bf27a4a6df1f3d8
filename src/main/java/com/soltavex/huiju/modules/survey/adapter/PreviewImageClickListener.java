/*
 * Click handler for one image in a row of score images: it passes that image's position in the
 * row, the row itself and the question to saveScoreAnswer.
 */
package com.soltavex.huiju.modules.survey.adapter;

import android.view.View;
import android.widget.ImageView;

import com.soltavex.huiju.modules.survey.bean.SurveyGetBean;

import java.util.ArrayList;

class PreviewImageClickListener implements View.OnClickListener {

	final SurveyViewPaperAdapter adapter;
	final ArrayList scoreImgs;
	final ImageView imageView;
	final SurveyGetBean bean;
	
	PreviewImageClickListener(SurveyViewPaperAdapter adapter, ArrayList scoreImgs, ImageView imageView, SurveyGetBean bean){
		this.adapter = adapter;
		this.scoreImgs = scoreImgs;
		this.imageView = imageView;
		this.bean = bean;
	}

	/**
	 * indexOf compares with equals, so a click on the third image gives j = 2, and an image not in
	 * the list gives -1.
	 */
	@Override
	public void onClick(View v) {
		int j = scoreImgs.indexOf(imageView);
        adapter.saveScoreAnswer(j, scoreImgs, bean);
	}

}
