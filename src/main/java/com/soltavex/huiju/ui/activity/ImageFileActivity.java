/*
 * Shows the image folders from FolderAdapter in a grid, as one screen of an image-picking flow.
 * Each instance adds itself to the shared ActivityStack list, so that backing out, or tapping
 * cancel, finishes every activity recorded there. Resume and pause are also reported to the Umeng
 * analytics agent.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.adapter.FolderAdapter;
import com.soltavex.huiju.ui.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public class ImageFileActivity extends Activity {
	private Context context;
	private Button cancelButton;
	private FolderAdapter folderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		// Registering here is what lets onBackPressed close this screen together with the others
		// in the list.
		ActivityStack.activities.add(this);
		context = this;
		
		cancelButton = (Button)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener());
		
		GridView fileGridView = (GridView) findViewById(R.id.fileGridView);
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		folderAdapter = new FolderAdapter(this);
		fileGridView.setAdapter(folderAdapter);
	}
	
	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Finishes every non-null entry, this activity included; the entries stay in the list.
		for (int i = 0; i < ActivityStack.activities.size(); i++) {
			if (ActivityStack.activities.get(i) != null) {
				ActivityStack.activities.get(i).finish();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng measures sessions from matched onResume and onPause calls, so both overrides
		// forward to the agent.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
