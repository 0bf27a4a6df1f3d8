/*
 * Shows an intro pager of image pages whose last page carries a start button. The button's
 * listener reads the saved credentials that this activity loads, then either starts a login or
 * opens the login screen. Login results come back through onResult, which wraps each one in a
 * Message and hands it to PrologueHandler to move on to the next screen.
 */
package com.soltavex.huiju.modules.prologue.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hybj.huiju.R;
import com.soltavex.huiju.modules.prologue.adapter.PrologueAdapter;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.login.LoginTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PrologueActivity extends Activity implements LoginTask.LoginCallback{

	private static final String TAG = "PrologueActivity";
	private ViewPager viewPager;
	private Handler handler;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ArrayList<Integer> imageResIds = new ArrayList<Integer>();
	/**
	 * Package-private so PrologueClickListener can read them; loadUserInfo fills them from
	 * preferences, with empty strings as defaults.
	 */
	String username;
	String userpwd;
	String autoLogin;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prologue);
		initHandler();
		loadImageResources();
		setupViewPager();
		loadUserInfo();
	}

	private void loadUserInfo() {
		prefs = getSharedPreferences("huiju",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saves the value from DensityUtil.getDeviceState under "state" as a string; commit writes
		// it synchronously before the credentials are read.
		editor.putString("state", DensityUtil.getDeviceState(this)+"");
		editor.commit();
		username = prefs.getString("username", "");
		userpwd = prefs.getString("userpwd", "");
		// An absent key yields "", which PrologueClickListener treats as no auto-login, so the
		// user is sent to the login screen.
		autoLogin = prefs.getString("autologin", "");
	}

	private void loadImageResources() {
		imageResIds.add(R.drawable.prologue1);
		imageResIds.add(R.drawable.prologue2);
		imageResIds.add(R.drawable.prologue3);
		imageResIds.add(R.drawable.prologue4);
		imageResIds.add(R.drawable.prologue5);
	}

	private void setupViewPager() {

		// Builds one page per image resource; with the five images loaded, i runs from 0 to 4 and
		// only page 4 gets the start button.
		for (int i = 0; i < imageResIds.size(); i++) {
			RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.prologue_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.prologue_img);
			Drawable drawable = this.getResources().getDrawable(imageResIds.get(i));
			imageView.setImageDrawable(drawable);
			pageViews.add(view);
			if (i == imageResIds.size() - 1) {
				ImageView lastBtn = (ImageView) view.findViewById(R.id.letsgo);
				lastBtn.setVisibility(View.VISIBLE);
				lastBtn.setOnClickListener(new PrologueClickListener(this));
			}
		}
		viewPager = (ViewPager) findViewById(R.id.prologue_flipper);
		PrologueAdapter adapter = new PrologueAdapter(pageViews);
		viewPager.setAdapter(adapter);
	}

	protected void initHandler() {
		// The handler must exist before any login result arrives through onResult.
		handler = new PrologueHandler(this);
	}

	@Override
	public void onResult(int code, String msg) {
		// Copies the code into what and the text into obj, the two fields PrologueHandler switches
		// on and displays.
		Message message = new Message();
		message.what = code;
		message.obj = msg;
		handler.sendMessage(message);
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
