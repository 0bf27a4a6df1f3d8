package com.soltavex.huiju.modules.notify.ui;

class PdfPageListener implements com.joanzapata.pdfview.a.c{
    final NotifyDetailActivity activity;
    PdfPageListener(NotifyDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(int page, int pageCount) {
        activity.pdfCount.setText(""+page+"/"+pageCount);
    }
}
