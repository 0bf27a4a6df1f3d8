/*
 * Launch screen that decides where the app goes next. checkLoginState compares the stored state
 * value with the app's version code: a mismatch schedules the prologue after 2 seconds; otherwise
 * a stored auto-login flag starts a LoginTask with the saved credentials, and without it the login
 * screen is scheduled after 1 second. Timer tasks and login results both reach WelcomeHandler as
 * messages, so screen changes happen on the main thread.
 */
package com.soltavex.huiju.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;
import com.soltavex.huiju.support.image.DensityUtil;
import com.soltavex.huiju.support.login.LoginTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity implements LoginTask.LoginCallback {

    /**
     * 日志标签
     */
    private static final String TAG = "WelcomeActivity";

    /**
     * Private "huiju" preferences holding the state, autologin, username and userpwd keys.
     */
    private SharedPreferences prefs;
    /**
     * 自动登录
     */
    private LoginTask autoLoginTask;
    private String username;
    private String password;


    private TimerTask splashTask;
    private TimerTask loginTask;
    private TimerTask delayTask;

    /**
     * WelcomeHomeTask and WelcomeLoginTask send the literal values 10 and 11, which must match
     * WelcomeHandler's cases.
     */
    private static final int MSG_GO_HOME = 10;
    private static final int MSG_LOGIN = 11;

    /**
     * Package-private so the timer tasks can post to it; it exists before checkLoginState
     * schedules anything.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The handler must exist before checkLoginState, whose timer tasks or login callback post
        // to it.
        initHandler();
        // 首选项
        prefs = this.getSharedPreferences("huiju", MODE_PRIVATE);
        checkLoginState();
    }


    /**
     * 检测登录状态
     */
    private void checkLoginState() {
        // 获取用户信息
        String auto = prefs.getString("autologin", "");// 自动登录
        String str = prefs.getString("state", "");// 是否第一次进入
        username = prefs.getString("username", "");// 用户名
        password = prefs.getString("userpwd", ""); // 密码

        // 是否是第一次进入
        if (str.equals("") || !str.equals(DensityUtil.getVersionCode(this) + "")) {
            // Any stored state other than the current version code as text, including none, takes
            // the prologue path; for example "3" with version code 4 shows the prologue.
            initSplashTask();
            new Timer().schedule(splashTask, 2000);
        } else {
            // Only the exact string "true" enables auto-login.
            if (auto.equals("true")) {
                autoLoginTask = new LoginTask(username, password, this);
                // The login result comes back through onResult.
                autoLoginTask.start();
            } else {
                initLoginTask();
                new Timer().schedule(loginTask, 1000);
            }
        }
    }


    private void initSplashTask() {
        splashTask = new WelcomeHomeTask(this);
    }

    private void initLoginTask() {
        loginTask = new WelcomeLoginTask(this);
    }


    @Override
    public void onResult(int what, final String desc) {
        //友盟集成，用于统计用户信息 (only a login that succeeded has a user)
        if (what == 1) {
            // Code 1 also opens the main screen in WelcomeHandler; getLoginBean must be non-null
            // here.
            com.umeng.analytics.MobclickAgent.onProfileSignIn(GlobalContext.getLoginBean().getUsername());
        }
        // Posting through the handler moves the screen change onto the main thread, whichever
        // thread calls onResult.
        Message msg = new Message();
        msg.what = what;
        msg.obj = desc;
        handler.sendMessage(msg);
    }

    protected void initHandler() {
        handler = new WelcomeHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records this screen's session.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
