/*
 * Relays image-loader results for the full-size image to the owning ImageShowFragment's handler,
 * which then changes the views; start and cancel events are ignored.
 */
package com.soltavex.huiju.ui.fragment;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 显示图片时的回调接口
 */
class ImageLoadCallback implements ImageLoadingListener {

    final ImageShowFragment owner;

    ImageLoadCallback(ImageShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure goes out as code 100 with the failure type's enum name, which the handler
        // shows as a toast.
        Message msg = new Message();
        msg.what = 100;
        msg.obj = failReason.getType().name();
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Code 0 tells the handler to swap the thumbnail for the loaded image.
        owner.handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
