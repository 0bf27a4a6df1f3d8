/*
 * Keeps the activity's page counter in step with the PDF view, writing the page and the total as
 * text such as 3/12.
 */
package com.soltavex.huiju.modules.goodteacher.ui;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

class PageIndicatorListener implements OnPageChangeListener {
	
	final GoodTeacherDetailActivity activity;
	
	PageIndicatorListener(GoodTeacherDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		activity.pdfCountView.setText(page + "/" + pageCount);
	}

}
