/*
 * Shows the current PDF page and page count in the detail screen's counter, for example "3/12".
 */
package com.soltavex.huiju.modules.notify.ui;

class PdfPageListener implements com.joanzapata.pdfview.listener.OnPageChangeListener{
    final NotifyDetailActivity activity;
    PdfPageListener(NotifyDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageChanged(int page, int pageCount) {
        activity.pdfCount.setText(""+page+"/"+pageCount);
    }
}
