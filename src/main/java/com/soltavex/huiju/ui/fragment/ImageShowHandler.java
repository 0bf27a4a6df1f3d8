/*
 * Updates the fragment's views from the image-load result codes posted by ImageLoadCallback.
 */
package com.soltavex.huiju.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 显示图片的Fragment使用的Handler
 */
class ImageShowHandler extends Handler {

    final ImageShowFragment owner;


    ImageShowHandler(ImageShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Full image loaded: show the zoomable view in place of the thumbnail.
            case 0: {
                owner.thumbnailView.setVisibility(View.GONE);
                owner.photoView.setVisibility(View.VISIBLE);
                owner.loadingBar.setVisibility(View.GONE);
                break;
            }
            // Load failed: the toast text is the failure type name placed in the message.
            case 100: {
                owner.loadingBar.setVisibility(View.GONE);
                String error = (String) msg.obj;
                Toast.makeText(owner.getActivity(), error, Toast.LENGTH_SHORT).show();
                break;
            }
            // Any other code only hides the progress bar.
            default: {
                owner.loadingBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}
