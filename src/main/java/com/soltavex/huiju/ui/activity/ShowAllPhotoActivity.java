/*
 * Shows the images of one folder in a grid and lets the user pick images into the shared
 * BitmapLoader.imageItems list, shown on the finish button as a count against ActivityStack.limit.
 * The selection list, selectedPhotos and ActivityStack.activities are static and shared with other
 * screens. That is why the button state is refreshed on restart and why cancel trims the list back
 * to its size at creation. Grid checks, the finish button and a broadcast receiver are delegated
 * to helper listener classes.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.ImageGridAdapter;
import com.soltavex.huiju.bean.ImageItem;
import com.soltavex.huiju.support.image.BitmapLoader;
import com.soltavex.huiju.ui.ActivityStack;
import com.soltavex.huiju.ui.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowAllPhotoActivity extends Activity {
    private GridView photoGrid;

    private ProgressBar progressBar;

    ImageGridAdapter photoAdapter;

    Button okButton;

    private Button previewButton;

    /**
     * Static list handed to the grid adapter together with BitmapLoader.imageItems, so it outlives
     * any one instance of this screen.
     */
    public static ArrayList<ImageItem> selectedPhotos = new ArrayList<ImageItem>();

    private Intent intent;

    private TextView titleText;

    private Button backButton;

    private Button cancelButton;

    /**
     * Size of the shared selection when this screen opened; trimSelection cuts back to it.
     */
    private int initialCount = 0;

    private Context context;

    BroadcastReceiver receiver = new ShowAllPhotoReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_show_all_photo);

        initialCount = BitmapLoader.imageItems.size();
        // Registered in the shared stack that finishAll walks.
        ActivityStack.activities.add(this);
        context = this;
        backButton = (Button)findViewById(R.id.showallphoto_back);
        cancelButton = (Button)findViewById(R.id.showallphoto_cancel);
        previewButton = (Button)findViewById(R.id.showallphoto_preview);
        okButton = (Button)findViewById(R.id.showallphoto_ok_button);
        titleText = (TextView)findViewById(R.id.showallphoto_headtitle);
        intent = getIntent();
        String folderName = intent.getStringExtra("folderName");

        // Names longer than 8 characters keep their first 9 and gain "...": "Screenshots" becomes
        // "Screensho...".
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        titleText.setText(folderName);

        cancelButton.setOnClickListener(new CancelClickListener());
        backButton.setOnClickListener(new BackClickListener(intent));
        previewButton.setOnClickListener(new PreviewClickListener());
        initViews();
        initListeners();
        refreshButtons();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private class CancelClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel closes the screen and then drops every image picked since it opened.
            onBackPressed();
            trimSelection();
        }
    }

    private class BackClickListener implements View.OnClickListener {
        Intent intent;

        public BackClickListener(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            UIHelper.openImageFileActivity(ShowAllPhotoActivity.this);
        }
    }

    private class PreviewClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (BitmapLoader.imageItems.size() > 0) {
                // Reuses the launching intent, adding position "2" and redirecting it to
                // GalleryActivity, so its folderName extra travels along.
                intent.putExtra("position", "2");
                intent.setClass(ShowAllPhotoActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }
    }

    final void finishAll() {
        for (int i = 0; i < ActivityStack.activities.size(); i++) {
            if (ActivityStack.activities.get(i) != null) {
                ActivityStack.activities.get(i).finish();
            }
        }
    }

    private void trimSelection() {
        // Removes from the end down to initialCount: with initialCount 2 and 5 items, indices 4, 3
        // and 2 go, leaving the first 2.
        for (int i = BitmapLoader.imageItems.size(); i > this.initialCount; i--) {
            BitmapLoader.imageItems.remove(i - 1);
        }
    }

    private void initViews() {
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // ShowAllPhotoReceiver receives broadcasts on the "data.broadcast.action" action.
        registerReceiver(receiver, filter);
        progressBar = (ProgressBar)findViewById(R.id.showallphoto_progressbar);
        progressBar.setVisibility(View.GONE);
        photoGrid = (GridView)findViewById(R.id.showallphoto_myGrid);
        photoAdapter = new ImageGridAdapter(this, selectedPhotos, BitmapLoader.imageItems);
        photoGrid.setAdapter(photoAdapter);
        okButton = (Button)findViewById(R.id.showallphoto_ok_button);
    }

    private void initListeners() {
        photoAdapter.setItemCheckListener(new ShowAllPhotoCheckListener(this));
        okButton.setOnClickListener(new ShowAllPhotoBackListener(this));
    }

    public void refreshButtons() {
        // Both branches show the count against ActivityStack.limit, so 3 picked gives the finish
        // text followed by (3/limit). The buttons are enabled and white only when at least one
        // image is picked, and grey and unclickable otherwise.
        if (BitmapLoader.imageItems.size() > 0) {
            okButton.setText(getResources().getString(R.string.finish) + "(" 
                    + BitmapLoader.imageItems.size() + "/" + ActivityStack.limit + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText(getResources().getString(R.string.finish) + "(" 
                    + BitmapLoader.imageItems.size() + "/" + ActivityStack.limit + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed so it gets the slide animation; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }
        return false;
    }

    @Override
    protected void onRestart() {
        // Runs on return from another screen, such as the gallery, that may have changed the
        // shared selection.
        refreshButtons();
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
