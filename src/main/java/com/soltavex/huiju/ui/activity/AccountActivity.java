/*
 * Shows the signed-in user's name, work id and branch inside the shared title-bar frame that
 * BaseActivity builds, reading them from the login bean held by GlobalContext. It also offers
 * logout behind a confirmation dialog and a way into the change-password screen. onCreate creates
 * the handler, reads the login bean and only then builds the views, because initView reads the
 * bean.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.ui.UIHelper;
import com.soltavex.huiju.ui.widget.CustomDialog;

/*
 * 用户信息界面
 */
public class AccountActivity extends BaseActivity implements StringsCallback {

	private TextView userNameView;
	private TextView userPhoneView;
	private TextView userIdView;
	private TextView departmentView;

	private Handler handler;
	private LoginBean loginBean;

	private TaskFactory requestManager = new TaskFactory();

	private static final String TAG = "AccountActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initHandler();
		loadUser();
		initExtra();
		initView();

	}
	private void initExtra() {
	}

	private void loadUser() {
		loginBean = GlobalContext.getLoginBean();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		// Inflated into rootView, the content frame that BaseActivity.onCreate creates, so
		// super.onCreate must already have run. The base title bar stays above this content.
		LayoutInflater.from(this).inflate(R.layout.account, rootView);
		titleView.setText(getString(R.string.account_info));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new AccountBackListener(this));

		userNameView = (TextView) findViewById(R.id.user_name);
		// loginBean is set by loadUser. If GlobalContext holds no login bean, this dereference
		// throws.
		userNameView.setText(loginBean.getUsername());

		userIdView = (TextView) findViewById(R.id.user_id);
		userIdView.setText(loginBean.getWorkid());

		userPhoneView = (TextView) findViewById(R.id.user_phone);

		departmentView = (TextView) findViewById(R.id.user_department);
		departmentView.setText(loginBean.getBranch());

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onStringsResult(String... responses) {
	}

	protected void initHandler() {
		handler = new AccountHandler(this);
	}
	
	/**
	 * Takes a View, matching the click-handler signature. It only opens the confirmation dialog;
	 * the dialog's positive-button listener decides what logging out does.
	 */
	public void logout(View v) {
		showLogoutDialog();
	}
	
	public void modifyPassword(View v) {
		UIHelper.openChangePwdActivity(this);
	}

	private void showLogoutDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示信息");
		builder.setMessage("您确定退出登录吗？").setPositiveButton("确定", new AccountExitListener(this)).setNegativeButton("取消",
				new AccountDismissListener(this));
		builder.create().show();
	}
}
