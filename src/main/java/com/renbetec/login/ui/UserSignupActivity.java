package com.renbetec.login.ui;

import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.login.api.LoginApi;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;

/**
 * The signup screen (sign-in is not rebuilt: name, email, password and a button against the
 * server's signup call). The new account is logged in at once, as after a login. Extra
 * "utm_source": the channel that sent the user here.
 */
public class UserSignupActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_signup;
    }

    @Override
    protected void initListeners() {
        viewFinder.findView(R.id.signup_submit).setOnClickListener(v -> {
            String email = viewFinder.findEditText(R.id.signup_email).getText().toString().trim();
            UserLoginActivity.submit(this, RetrofitFactory.createDawn(LoginApi.class).signup(RequestBuilder.create()
                    .put("login-name", viewFinder.findEditText(R.id.signup_name).getText().toString().trim())
                    .put("email", email)
                    .put("password", viewFinder.findEditText(R.id.signup_password).getText().toString())
                    .put("utm_source", getIntent().getStringExtra("utm_source"))
                    .build()), email, null);
        });
    }
}
