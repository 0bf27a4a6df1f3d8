/*
 * Shows the logged-in user's portrait and name from GlobalContext's login bean and routes taps
 * through EntryClickListener. Choosing a new portrait leaves for the system picker. The returned
 * content URI is handed as text to a task, whose callback uploads the image and posts the outcome
 * to PortraitHandler. PortraitHandler updates the shared login bean, the title bar and the
 * activity result.
 */
package com.soltavex.huiju.modules.mine.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.UIHelper;
import com.soltavex.huiju.ui.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 我的：标题栏显示头像和姓名，可更换头像（头像改过后返回结果100），并进入账号信息、我的收藏和我的积分
 */
public class MineActivity extends BaseActivity implements StringsCallback {

	/**
	 * Public so the screen that started this one can compare its result code against it.
	 */
	public static final int RESULT_PORTRAIT_CHANGED = 100;
	private static final int REQUEST_PICK_PORTRAIT = 1;
	private static final String TASK_SET_PORTRAIT = "setPortrait";

	private TaskFactory taskFactory = new TaskFactory();
	/**
	 * Created with the activity on the main thread, so its messages are handled there even though
	 * uploadPortrait runs on the task thread.
	 */
	private Handler handler = new PortraitHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.mine, rootView);

		setLeftImageUrl(GlobalContext.getLoginBean().getPortrait());
		titleView.setText(GlobalContext.getLoginBean().getUsername());
		leftButton.setVisibility(View.VISIBLE);
		// Each view gets its own EntryClickListener; all of them dispatch the same way, by
		// identity for the back button and by id for the rest.
		leftButton.setOnClickListener(new EntryClickListener());

		findViewById(R.id.mine_portrait).setOnClickListener(new EntryClickListener());
		findViewById(R.id.mine_account).setOnClickListener(new EntryClickListener());
		findViewById(R.id.mine_favor).setOnClickListener(new EntryClickListener());
		findViewById(R.id.mine_credit).setOnClickListener(new EntryClickListener());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a reply without a URI, starts nothing and leaves the portrait
		// unchanged.
		if (requestCode == REQUEST_PICK_PORTRAIT && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// The task takes strings only, so the URI goes as text and is parsed back in
			// onStringsResult.
			taskFactory.createTask(this).executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR,
					TASK_SET_PORTRAIT, data.getData().toString());
		}
	}

	@Override
	public void onStringsResult(String... params) {
		if (params.length >= 2 && params[0].equals(TASK_SET_PORTRAIT)) {
			uploadPortrait(Uri.parse(params[1]));
		}
	}

	/**
	 * 在任务线程中运行：读入选中的图片，以JPEG的base64上传到set_portrait，结果交给handler
	 */
	private void uploadPortrait(Uri uri) {
		Message msg = new Message();
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// decodeStream returns null for data it cannot read; the compress call below then
			// throws into the catch, which ends as a failure message.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 80 whatever format was picked.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

			HashMap<String, String> request = new HashMap<String, String>();
			request.put("sid", GlobalContext.getLoginRandomBean().getSid());
			// NO_WRAP keeps the base64 on one line, with no line breaks inside the JSON string.
			request.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			String response = new HttpClient().post(GlobalContext.getInstance().getSetPortraitUrl(),
					new Gson().toJson(request));
			JsonObject result = JsonParser.parseString(response).getAsJsonObject();
			// A reply missing code, portrait or failinfo throws on the missing member and is
			// reported like any other failure.
			if (result.get("code").getAsInt() == 0) {
				msg.what = 0;
				msg.obj = result.get("portrait").getAsString();
			} else {
				msg.what = 100;
				msg.obj = "头像修改失败:" + result.get("failinfo").getAsString();
			}
		} catch (Exception e) {
			msg.what = 100;
			msg.obj = "头像修改失败:" + e.getMessage();
		}
		// Each upload sends exactly one message: 0 with the new portrait value, or 100 with a
		// text.
		handler.sendMessage(msg);
	}

	private class PortraitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				GlobalContext.getLoginBean().setPortrait((String) msg.obj);
				setLeftImageUrl((String) msg.obj);
				// 首页收到100后重新显示头像
				setResult(RESULT_PORTRAIT_CHANGED);
				Toast.makeText(MineActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MineActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class EntryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == leftButton) {
				onBackPressed();
			} else if (v.getId() == R.id.mine_portrait) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PORTRAIT);
			} else if (v.getId() == R.id.mine_account) {
				UIHelper.openAccountActivity(MineActivity.this);
			} else if (v.getId() == R.id.mine_favor) {
				UIHelper.openMyFavorActivity(MineActivity.this);
			} else if (v.getId() == R.id.mine_credit) {
				UIHelper.openMyCreditActivity(MineActivity.this);
			}
		}
	}
}
