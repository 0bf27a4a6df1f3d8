/*
 * Keeps the activity's pdfCount label in step with the PDF viewer by writing "page/pageCount", for
 * example 3/12.
 */
package com.soltavex.huiju.modules.train.ui;

class PageChangeListener implements com.joanzapata.pdfview.listener.OnPageChangeListener {

	final TrainDetailActivity activity;
	
	PageChangeListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageChanged(int page, int pageCount) {
		activity.pdfCount.setText(page + "/" + pageCount);
	}

}
