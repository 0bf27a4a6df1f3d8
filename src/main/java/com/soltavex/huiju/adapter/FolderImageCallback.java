/*
 * Receives finished image loads and puts each bitmap into its ImageView only when the path passed
 * as the first extra argument equals the view's String tag. A view that has since been tagged with
 * another path therefore keeps its current image. Null views or bitmaps, and paths that don't
 * match, are only logged under the adapter's logTag.
 */
package com.soltavex.huiju.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.soltavex.huiju.ui.ImageLoader.OnImageLoadListener;

class FolderImageCallback implements OnImageLoadListener {
    final FolderAdapter folderAdapter;
    
    FolderImageCallback(FolderAdapter adapter) {
        this.folderAdapter = adapter;
    }
    
    @Override
    public void onLoaded(ImageView imageView, Bitmap bitmap,
            Object... params) {
        if (imageView != null && bitmap != null) {
            String pathInCallback = (String) params[0];
            if (pathInCallback != null && pathInCallback.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(folderAdapter.logTag, "callback, bmp not match");
            }
        } else {
            Log.e(folderAdapter.logTag, "callback, bmp null");
        }
    }
}
