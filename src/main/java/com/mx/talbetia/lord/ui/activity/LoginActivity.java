/*
 * Sign-in screen: the back button closes it and the login button calls login. login builds a LOGIN
 * request from the mall id, the trimmed phone and the password, and sends it as JSON through
 * RequestTask. LoginCallback then reads the answer and decides whether the screen closes.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.HashMap;

import config.SessionConfig;
import task.RequestTask;

/**
 * Signs in with phone and password; on success LoginCallback stores the user and finishes, so the
 * screen that opened this one refreshes.
 */
public class LoginActivity extends BaseActivity {
	EditText phoneEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	void login() {
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Checked before any request is built. The phone is trimmed, so spaces alone count as
		// empty; the password is taken exactly as typed.
		if (phone.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", SessionConfig.mallId);
		param.put("phone", phone);
		param.put("password", password);
		// The request is wrapped as {"request": "LOGIN", "param": {...}}, and its answer is read
		// in the code, result and msg form that MapTypeToken expects.
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "LOGIN");
		request.put("param", param);
		// The answer goes to LoginCallback. On a refusal the fields keep what was typed, ready for
		// another try.
		new RequestTask("", this, (ViewGroup) null, JsonUtil.toJson(request), true, false).execute(new LoginCallback(this));
	}
}
