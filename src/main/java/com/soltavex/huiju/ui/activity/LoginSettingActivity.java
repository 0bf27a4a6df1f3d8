/*
 * Shows the login settings screen inside BaseActivity's shared layout, putting the current host in
 * the server field and checking the debug radio that matches GlobalContext.debugMode. Changes are
 * handled by the radio and save listeners attached here.
 */
package com.soltavex.huiju.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hybj.huiju.R;
import com.soltavex.huiju.app.GlobalContext;

public class LoginSettingActivity extends BaseActivity {
    private static final String TAG = "LoginSettingActivity";

    EditText serverIpEdit;

    private RadioGroup debugGroup;

    RadioButton debugRadio;

    /**
     * Local copy of the debug choice, set from GlobalContext.debugMode in initViews so it starts
     * in step with the checked radio button.
     */
    boolean debugMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The layout is inflated into rootView, so the findViewById lookups below rely on this
        // call coming first.
        LayoutInflater.from(this).inflate(R.layout.login_setting, rootView);

        titleView.setText(getString(R.string.login_setting));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new LoginSettingBackListener(this));

        serverIpEdit = (EditText)findViewById(R.id.server_ip);
        serverIpEdit.setText(GlobalContext.getInstance().getHost());

        debugGroup = (RadioGroup)findViewById(R.id.debug_group);
        debugRadio = (RadioButton)findViewById(R.id.is_debug);
        if (GlobalContext.debugMode) {
            debugGroup.check(R.id.is_debug);
            debugMode = true;
        } else {
            debugGroup.check(R.id.not_debug);
            debugMode = false;
        }
        debugGroup.setOnCheckedChangeListener(new LoginSettingRadioListener(this));

        rightButton.setVisibility(View.VISIBLE);
        setRightImage(R.drawable.save_btn_action);
        rightButton.setOnClickListener(new LoginSettingSaveListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
