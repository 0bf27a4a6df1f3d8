package com.soltavex.huiju.modules.train.ui;

/**
 * Shows page progress as "page/pageCount", for example "3/12".
 */
class PageChangeListener implements com.joanzapata.pdfview.a.c {

	final TrainDetailActivity activity;
	
	PageChangeListener(TrainDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(int page, int pageCount) {
		activity.pdfCount.setText(page + "/" + pageCount);
	}

}
