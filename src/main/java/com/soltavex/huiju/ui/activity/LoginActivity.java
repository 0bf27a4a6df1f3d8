/*
 * Drives the login screen: it restores remembered credentials from the "huiju" preferences, checks
 * the typed name and password, and then runs a two-step exchange. The first step fetches a random
 * value and session id. The second sends them with the account and a hash. Both steps start as
 * TaskFactory tasks. Each task calls back into onStringsResult with a tag naming its step.
 * Outcomes are posted as Messages to the LoginHandler, with failures using code 100 and their text
 * in obj. The random bean from the first step must be in place before doLogin runs, since its sid
 * goes into the login request.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.bean.GPSBean;
import com.soltavex.huiju.bean.LoginBean;
import com.soltavex.huiju.bean.LoginPostBean;
import com.soltavex.huiju.bean.LoginRandomBean;
import com.soltavex.huiju.support.http.HttpClient;
import com.soltavex.huiju.support.lib.MyAsyncTask;
import com.soltavex.huiju.support.task.StringsCallback;
import com.soltavex.huiju.support.task.TaskFactory;
import com.soltavex.huiju.support.version.UpdateManager;
import com.soltavex.huiju.ui.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity implements StringsCallback {
    private static final String TAG = "LoginActivity";

    private static final String GET_RANDOM_TASK = "get_random";

    private static final String LOGIN_TASK = "login";

    private static final int MSG_RANDOM_OK = 0;

    private static final int MSG_LOGIN_OK = 1;

    private TextView loginButton;

    private TextView registerButton;

    private InputMethodManager inputMethodManager;

    private RelativeLayout waitCover;

    private TextView waitContent;

    EditText loginNameEdit;

    EditText loginPwdEdit;

    private ImageView settingImage;

    private LinearLayout rememberMeLayout;

    ImageView rememberMeImage;

    private LinearLayout autoLoginLayout;

    ImageView autoLoginImage;

    private Handler handler;

    TaskFactory.CallbackTask spareTask;

    private TaskFactory.CallbackTask requestTask;

    private SharedPreferences preferences;

    /**
     * Set by requestRandom from the first reply; doLogin reads its sid, so it must be filled
     * before the login step runs.
     */
    private LoginRandomBean randomBean;

    private LoginBean loginBean;

    TaskFactory taskFactory = new TaskFactory();

    /**
     * Mirror the "rememberme" and "autologin" preference strings; the starting values are
     * overwritten in initViews.
     */
    boolean rememberMe = true;

    boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Loaded before initViews, which reads the saved credentials and toggles from it.
        preferences = getSharedPreferences("huiju", Context.MODE_PRIVATE);

        initViews();
        // The handler must exist before checkUpdate, whose failure path posts to it, and before
        // any task result arrives.
        initHandler();
        initTasks();

        checkUpdate();
    }

    private void checkUpdate() {
        try {
            UpdateManager manager = new UpdateManager(this);
            Log.i(TAG, "version check:" + UpdateManager.checked);
            // UpdateManager.checked is static, so the version check runs once per process; it is
            // set only after checkVersion returns, so a throw leaves it false and the next
            // onCreate tries again.
            if (!UpdateManager.checked) {
                manager.checkVersion();
                UpdateManager.checked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are posted as message code 100 with the text in obj, the same shape the
            // login steps use.
            Message msg = new Message();
            msg.what = 100;
            msg.obj = getString(R.string.get_version_failed) + ":" + e.getMessage();
            handler.sendMessage(msg);
        }
    }

    private void initTasks() {
        spareTask = taskFactory.createTask(this);
        requestTask = taskFactory.createTask(this);
    }

    private void initViews() {
        loginButton = (TextView)this.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));

        registerButton = (TextView)this.findViewById(R.id.register_button);
        registerButton.setVisibility(View.GONE);
        registerButton.setOnClickListener(new RegisterClickListener(this));

        waitCover = (RelativeLayout)this.findViewById(R.id.wait_cover);
        waitContent = (TextView)findViewById(R.id.wait_content_tv);

        loginNameEdit = (EditText)findViewById(R.id.login_name_et);
        loginPwdEdit = (EditText)findViewById(R.id.login_pwd_et);

        settingImage = (ImageView)findViewById(R.id.login_setting);
        // The settings icon stays visible only when the configured host equals this exact string;
        // any other host hides it.
        if (! GlobalContext.getInstance().getHost().equals("server.example:8080")) {
            settingImage.setVisibility(View.GONE);
        }
        settingImage.setOnClickListener(new ForgetPwdClickListener(this));

        rememberMeLayout = (LinearLayout)findViewById(R.id.remember_me);
        autoLoginLayout = (LinearLayout)findViewById(R.id.login_auto);
        rememberMeImage = (ImageView)findViewById(R.id.rem_me_img);
        autoLoginImage = (ImageView)findViewById(R.id.login_auto_img);

        String username = preferences.getString("username", "");
        String password = preferences.getString("userpwd", "");
        String rme = preferences.getString("rememberme", "");
        String alg = preferences.getString("autologin", "");
        // Flags are stored as strings and only the exact value "true" counts, so a missing key,
        // read as the empty default, behaves like false and clears both fields.
        if (rme.equals("true")) {
            rememberMe = true;
            loginNameEdit.setText(username);
            loginPwdEdit.setText(password);
            rememberMeImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_focus));
        } else {
            rememberMe = false;
            loginNameEdit.setText("");
            loginPwdEdit.setText("");
            rememberMeImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_nor));
        }
        if (alg.equals("true")) {
            autoLogin = true;
            autoLoginImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_focus));
        } else {
            autoLogin = false;
            autoLoginImage.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_nor));
        }

        // Both toggles get listeners but are then hidden, so the user cannot click them on this
        // screen; their stored values change through onLoginSuccess.
        rememberMeLayout.setOnClickListener(new RememberToggleListener(this));
        rememberMeLayout.setVisibility(View.GONE);
        autoLoginLayout.setOnClickListener(new AutoLoginToggleListener(this));
        autoLoginLayout.setVisibility(View.GONE);
    }

    final void attemptLogin() {
        String loginName = loginNameEdit.getText().toString().trim();
        String loginPwd = loginPwdEdit.getText().toString().trim();
        Message msg;

        // Name is checked before password, so when both are blank only the username prompt is
        // posted.
        if (loginName.equals("")) {
            msg = new Message();
            msg.what = 100;
            msg.obj = getString(R.string.input_username);
            handler.sendMessage(msg);
            return;
        }
        if (loginPwd.equals("")) {
            msg = new Message();
            msg.what = 100;
            msg.obj = getString(R.string.input_userpwd);
            handler.sendMessage(msg);
            return ;
        }
        inputMethodManager.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
        showWait(true, getString(R.string.loginning));
        // cancel all task first
        requestTask.cancel(true);
        requestTask = null;
        // A new task is created for each attempt instead of re-running the old one; the tag
        // GET_RANDOM_TASK makes onStringsResult call requestRandom.
        requestTask = taskFactory.createTask(this);
        requestTask.executeOnExecutor(MyAsyncTask.DEFAULT_EXECUTOR, new String[] { GET_RANDOM_TASK });
    }

    void showWait(boolean show, String waitText) {
        // A null text keeps whatever the wait label already shows.
        if (waitText != null) {
            waitContent.setText(waitText);
        }
        if (show) {
            waitCover.setVisibility(View.VISIBLE);
        } else {
            waitCover.setVisibility(View.GONE);
        }
    }

    private void saveCredentials() {
        // Writes the trimmed values under the same keys initViews reads back; commit writes
        // synchronously before returning.
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("username", loginNameEdit.getText().toString().trim());
        ed.putString("userpwd", loginPwdEdit.getText().toString().trim());
        ed.commit();
    }

    void saveRememberMe(String toggle) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("rememberme", toggle);
        ed.commit();
    }

    final void saveAutoLogin(String toggle) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("autologin", toggle);
        ed.commit();
    }

    private void requestRandom() {
        // Credentials are saved before the request, so they are stored even when the random fetch
        // or the login fails.
        saveCredentials();

        if (GlobalContext.debugMode) { // use fake testing data
            // In debug mode a fixed JSON reply is parsed instead of calling the server, and
            // MSG_RANDOM_OK is posted directly.
            String dummy = "{\"rand_verify\":128364,\"sid\":\"1d8efjd823\"}";
            if (! dummy.contains("rand_verify")) {
                return;
            }
            Gson g = new Gson();
            randomBean = g.fromJson(dummy, LoginRandomBean.class);
            Message msg = new Message();
            msg.what = MSG_RANDOM_OK;
            handler.sendMessage(msg);
        } else {
            HttpClient httpClient = new HttpClient();
            try {
                // The random endpoint is called with an empty body; the reply is accepted only if
                // it contains the text rand_verify, which is checked before parsing.
                String json = httpClient.post(
                    GlobalContext.getInstance().getRandomUrl(), 
                    "");
                Log.d(TAG, json);
                if (! json.contains("rand_verify")) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.login_failed);
                    handler.sendMessage(msg);
                } else {
                    Gson gson = new Gson();
                    randomBean = gson.fromJson(json, LoginRandomBean.class);
                    // Stored globally as well, where MyFavorActivity reads the sid for its own
                    // requests.
                    GlobalContext.setLoginRandomBean(randomBean);
                    handler.sendEmptyMessage(MSG_RANDOM_OK);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.login_failed) + ":" + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    private void doLogin(String account, String hashstring) {
        // Debug mode skips the request and reports success without setting loginBean.
        if (GlobalContext.debugMode) { // use fake testing data
            Message msg = new Message();
            msg.what = MSG_LOGIN_OK;
            handler.sendMessage(msg);
        } else {
            try {
                HttpClient httpClient = new HttpClient();
                // The request carries the account as phone, the hash, the sid from the first step
                // and a fixed GPS position of 0,0.
                LoginPostBean lpb = new LoginPostBean();
                lpb.setPhone(account);
                lpb.setEncrypted(hashstring);
                lpb.setSid(randomBean.getSid());
                GPSBean gps = new GPSBean(0.0f, 0.0f);
                lpb.setGps(gps);
                Gson gson = new Gson();
                String json = gson.toJson(lpb);
                String response = httpClient.post(GlobalContext.getInstance().getLoginUrl(), json);
                Log.i(TAG, response);
                // A reply without the text username fails without parsing; a parsed reply with
                // code 0 is success, and any other code posts the server's failinfo text.
                if (! response.contains("username")) {
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = getString(R.string.login_failed);
                    handler.sendMessage(msg);
                } else {
                    loginBean = gson.fromJson(response, LoginBean.class);
                    if (loginBean.getCode() == 0) { //  login OK
                        // Stored globally before the success message is posted; the analytics
                        // sign-in then reads the username back from GlobalContext.
                        GlobalContext.setLoginBean(loginBean);
                        Message msg = new Message();
                        msg.what = MSG_LOGIN_OK;
                        handler.sendMessage(msg);
                        MobclickAgent.onProfileSignIn(GlobalContext.getLoginBean().getUsername());
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = loginBean.getFailinfo();
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 100;
                msg.obj = getString(R.string.login_failed) + ":" + e.getMessage();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Marks both remember-me and auto-login as "true", so the next initViews refills the fields
     * from the saved credentials, then opens the main screen and closes this one.
     */
    final void onLoginSuccess() {
        saveAutoLogin("true");
        saveRememberMe("true");
        UIHelper.openMainActivity(this);
        this.finish();
    }

    @Override
    public void onStringsResult(String... strings) {
        // The first string names the step; a LOGIN_TASK call is expected as [LOGIN_TASK, account,
        // hash].
        if (strings.length >= 1) {
            if (strings[0].equals(GET_RANDOM_TASK)) {
                requestRandom();
            } else if (strings[0].equals(LOGIN_TASK)) {
                doLogin(strings[1], strings[2]);
            }
        }
    }

    protected void initHandler() {
        handler = new LoginHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
