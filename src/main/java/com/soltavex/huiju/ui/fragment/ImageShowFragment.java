/*
 * Shows a picture as a thumbnail, then swaps in a zoomable full-size image once that loads.
 * Callers pass both URLs through the setters. Each time the fragment becomes visible, it shows the
 * thumbnail again and starts both loads. Results for the full image go through ImageLoadCallback
 * to the shared handler.
 */
package com.soltavex.huiju.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hybj.huiju.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltavex.huiju.support.image.ImageOptionsFactory;
import com.soltavex.huiju.support.zoom.PhotoView;

/**
 * Fragment用来显示图片内容
 */
public class ImageShowFragment extends BaseFragment {

    public static final String THUMBNAIL = "thumbnail";
    public static final String ORIGINAL = "original";

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    private RelativeLayout container;
    private String thumbnailUrl;
    private String originalUrl;

    PhotoView photoView;
    ImageView thumbnailView;
    ProgressBar loadingBar;

    /**
     * Shared with ImageLoadCallback and ImageShowHandler; created in onCreate, so it exists before
     * any load starts.
     */
    Handler handler;
    private static final int MSG_SHOW_IMAGE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = ImageOptionsFactory.getDisplayOptions();
        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_show, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every visibility change, shown or hidden, goes back to the thumbnail; loading starts
        // only when shown. The views come from initViews, which runs in onCreateView.
        thumbnailView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        if (isVisibleToUser) {
            loadImages();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        // The zoomable view is built in code and added to the layout's container, hidden until the
        // full image arrives.
        photoView = new PhotoView(getActivity());
        photoView.setVisibility(View.GONE);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        container = (RelativeLayout) view.findViewById(R.id.image_show);
        container.addView(photoView);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);
    }

    /**
     * 加载图片
     */
    private void loadImages() {
        // The bar stays visible until ImageShowHandler handles a result message.
        loadingBar.setVisibility(View.VISIBLE);
        imageLoader.displayImage(thumbnailUrl, thumbnailView, displayOptions);
        // Only this second load reports back, so the view swap waits for the full image, not the
        // thumbnail.
        imageLoader.displayImage(originalUrl, photoView, displayOptions, new ImageLoadCallback(this));
    }

    public static ImageShowFragment newInstance() {
        ImageShowFragment fragment = new ImageShowFragment();
        // Arguments are left empty; the URLs are passed through the setters instead.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置缩略图的链接
     */
    public void setThumbnailUrl(String url) {
        thumbnailUrl = url;
    }


    /**
     * 设置原图的链接
     */
    public void setOriginalUrl(String url) {
        originalUrl = url;
    }

    /**
     * 创建处理图片加载结果的Handler
     */
    protected void initHandler() {
        handler = new ImageShowHandler(this);
    }
}
