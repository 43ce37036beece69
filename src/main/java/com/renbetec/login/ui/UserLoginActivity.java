package com.renbetec.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseActivity;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.login.api.LoginApi;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.RxTransformers;

import java.util.Map;

import rx.Observable;

/**
 * The login screen (sign-in is not rebuilt: name, password and a button against the server's
 * login call). After a successful login it loads the user and shows the target that waits in
 * LoginNavigator.
 */
public class UserLoginActivity extends EmptyMVPActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserLoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initListeners() {
        viewFinder.findView(R.id.login_submit).setOnClickListener(v -> submit(this,
                RetrofitFactory.createDawn(LoginApi.class).login(RequestBuilder.create()
                        .put("login-name", viewFinder.findEditText(R.id.login_name).getText().toString().trim())
                        .put("password", viewFinder.findEditText(R.id.login_password).getText().toString())
                        .build())));
        viewFinder.findView(R.id.base_top_bar_right).setOnClickListener(v -> {
            startActivity(new Intent(this, UserSignupActivity.class));
            finish();
        });
    }

    /**
     * Keeps the token and uid of a login or signup reply, loads the user, then shows the waiting
     * target and closes the screen. Errors are toasted.
     */
    static void submit(BaseActivity activity, Observable<StringStatusResponse<Map<String, String>>> call) {
        call.compose(RetrofitFactory.<Map<String, String>>stringStatusTransformer())
                .flatMap(data -> {
                    AccountHelper.getInstance().login(data.get("token"), data.get("uid"));
                    return AccountHelper.getInstance().refreshUser();
                })
                .compose(RxTransformers.applySchedulers(activity))
                .subscribe(ProgressSubscriber.create(activity, user -> {
                    LoginNavigator.onLoggedIn(activity);
                    activity.finish();
                }));
    }
}
