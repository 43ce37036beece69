package com.renbetec.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseActivity;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.login.api.LoginApi;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.statistics.MaxentTrackerHelper;
import com.renbetec.utils.RxTransformers;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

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
        viewFinder.findView(R.id.login_submit).setOnClickListener(v -> {
            String name = viewFinder.findEditText(R.id.login_name).getText().toString().trim();
            submit(this, RetrofitFactory.createDawn(LoginApi.class).login(RequestBuilder.create()
                    .put("login-name", name)
                    .put("password", viewFinder.findEditText(R.id.login_password).getText().toString())
                    .build()), null, error -> MaxentTrackerHelper.trackLogin(name, false));
        });
        viewFinder.findView(R.id.base_top_bar_right).setOnClickListener(v -> {
            startActivity(new Intent(this, UserSignupActivity.class));
            finish();
        });
    }

    /**
     * Keeps the token and uid of a login or signup (email set) reply on the main thread, reports it
     * to the tracker, loads the user, then shows the waiting target and closes the screen. Errors are toasted;
     * a refused login or signup also goes to onRefused.
     */
    static void submit(BaseActivity activity, Observable<StringStatusResponse<Map<String, String>>> call,
                       String signupEmail, Action1<APIStatusErrorException> onRefused) {
        call.compose(RetrofitFactory.<Map<String, String>>stringStatusTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(data -> {
                    AccountHelper.getInstance().login(data.get("token"), data.get("uid"));
                    if (signupEmail != null) {
                        MaxentTrackerHelper.trackRegister(data.get("uid"), signupEmail);
                    } else {
                        MaxentTrackerHelper.trackLogin(data.get("uid"), true);
                    }
                    return AccountHelper.getInstance().refreshUser().subscribeOn(Schedulers.io());
                })
                .compose(RxTransformers.applySchedulers(activity))
                .subscribe(ProgressSubscriber.create(activity, user -> {
                    LoginNavigator.onLoggedIn(activity);
                    activity.finish();
                }, onRefused, null));
    }
}
