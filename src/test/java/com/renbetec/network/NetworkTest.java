/*
 * Robolectric tests of the app's HTTP layer against the fake exchange server. They cover the
 * callback client, the Retrofit factories for each trade type and for the old form API, and the
 * status transformers that turn error replies into APIStatusErrorException. They also cover the
 * progress subscriber and the handling of an expired token. A fixed test user is logged in before
 * each test and logged out after it. Calls are either blocked on with toBlocking(), or waited for
 * with MainLooperWait while callbacks record what they receive into lists that the asserts read.
 */
package com.renbetec.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseView;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.login.api.LoginApi;
import com.renbetec.login.bean.User;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.HeaderInterceptor;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.push.GTMessageHandlerService;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.bean.TradeType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** The account list call of the REST API and the old form calls, as the app's APIs declare them. */
    public interface Api {
        @GET("/v1/account/accounts")
        Observable<StringStatusResponse<List<Map<String, Object>>>> getAccounts();

        @FormUrlEncoded
        @POST
        Observable<IntStatusResponse<Map<String, Object>>> postForm(@Url String url, @FieldMap Map<String, Object> params);
    }

    /** A reply of the old form API whose data object HeaderInterceptor lifts to the top. */
    public static class TopNoticeResponse extends BaseResponse {
        /**
         * Read directly by the test after the reply is parsed; the field name matches the JSON
         * key.
         */
        Map<String, String> top_notice;
    }

    private ExchangeState state;

    @Before
    public void logIn() {
        state = TestServer.start().state();
        String token;
        synchronized (state) {
            // Logs in on the server under its lock, then hands the token and the user id to the
            // app.
            token = state.login("tester", "test1234");
        }
        AccountHelper.getInstance().login(token, "10001");
    }

    @After
    public void logOut() {
        AccountHelper.getInstance().logout();
    }

    @Test
    public void appStartWiresTheHttpClientsAndPush() {
        List<TopNoticeResponse> replies = new ArrayList<>();
        // Only success is recorded, so a failed call leaves the list empty and the wait below does
        // not pass.
        NetworkClient.getInstance().request(HttpRequestBuilder.get().url(ApiUrls.TOP_NOTICE_URL).put("lang", "en_US").build(),
                TopNoticeResponse.class, new ResponseCallback<TopNoticeResponse>() {
                    @Override
                    public void onSuccess(@NonNull TopNoticeResponse response) {
                        replies.add(response);
                    }
                });
        MainLooperWait.until("top notice", () -> !replies.isEmpty());
        assertNotNull(replies.get(0).top_notice.get("title"));
        // the app class registered its service for push at start (the push SDK starts it with the client id)
        Intent push = shadowOf(HuobiApplication.getInstance()).getNextStartedService();
        assertEquals(GTMessageHandlerService.class.getName(), push.getComponent().getClassName());
        // The image loader has also been initialised by app start.
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void restCallsGoToTheTradeTypesServerAndFormCallsUnwrapDataOrFail() {
        // The same interface built for BITEX and for PRO returns different first account ids, so
        // each trade type reaches its own server.
        Object bitex = RetrofitFactory.create(TradeType.BITEX, Api.class).getAccounts()
                .compose(RetrofitFactory.<List<Map<String, Object>>>stringStatusTransformer()).toBlocking().single().get(0).get("id");
        Object pro = RetrofitFactory.create(TradeType.PRO, Api.class).getAccounts()
                .compose(RetrofitFactory.<List<Map<String, Object>>>stringStatusTransformer()).toBlocking().single().get(0).get("id");
        // Parsed into untyped maps, the numeric ids come back as Double values.
        assertEquals(100011.0, bitex);
        assertEquals(100012.0, pro);
        User user = AccountHelper.getInstance().refreshUser().toBlocking().single();
        // refreshUser also replaces the user that AccountHelper holds.
        assertEquals(user.getFullName(), AccountHelper.getInstance().getUser().getFullName());

        Map<String, Object> form = RequestBuilder.create().put("token", AccountHelper.getInstance().getToken()).build();
        // The old form API reports status as an int; intStatusTransformer returns the data map on
        // success.
        Map<String, Object> asset = RetrofitFactory.createOld(Api.class).postForm(ApiUrls.USER_ASSET, form)
                .compose(RetrofitFactory.<Map<String, Object>>intStatusTransformer()).toBlocking().single();
        assertNotNull(asset.get("total"));

        APIStatusErrorException rest = failure(RetrofitFactory.createDawn(LoginApi.class)
                .login(RequestBuilder.create().put("login-name", "tester").put("password", "wrong").build())
                .compose(RetrofitFactory.<Map<String, String>>stringStatusTransformer()));
        // A REST error becomes an exception whose message is the error code, a colon, and the
        // server's text.
        assertEquals("login-failed: Wrong login name or password", rest.getMessage());
        APIStatusErrorException old = failure(RetrofitFactory.createOld(Api.class)
                .postForm(ApiUrls.ORDER_CANCEL, RequestBuilder.create().put("token", AccountHelper.getInstance().getToken()).put("id", 987654).build())
                .compose(RetrofitFactory.<Map<String, Object>>intStatusTransformer()));
        // An old-API error carries status 1 at the start of the message and a non-empty errMsg.
        assertTrue(old.getMessage().startsWith("1: "));
        assertFalse(old.getErrMsg().isEmpty());
        // an empty data object leaves the reply as it is
        assertEquals("{\"status\":0,\"data\":{}}", new HeaderInterceptor().unwrapData("{\"status\":0,\"data\":{}}"));
    }

    @Test
    public void callbackRequestReachesSuccessFailureOrErrorOnce() {
        // First, so that it is done before the test ends (a later login would make its token old).
        NetworkClient.getInstance().post(HttpRequestBuilder.create().url(ApiUrls.TOKEN_LOGIN_URL).build(), BaseResponse.class, null);
        // Each URL is picked to end in a different way: a success, a failure reply, or a transport
        // error. Each must give exactly start, that outcome and finish.
        assertOnce("success", send(ApiUrls.TOKEN_LOGIN_URL));
        assertOnce("failure", send(ApiUrls.PLAN_ORDER_CANCEL));
        assertOnce("error", send(ApiUrls.HELP_URL));

        // With the view inactive, the wrapped callback must drop every event. The wait for three
        // isActive checks shows the result did reach the wrapper before the list is checked.
        FakeView gone = new FakeView();
        gone.active = false;
        List<String> dropped = new ArrayList<>();
        NetworkClient.getInstance().execute(HttpRequestBuilder.create().url(ApiUrls.TOKEN_LOGIN_URL).build(), BaseResponse.class,
                CallbackWrapper.wrap(gone, recorder(dropped)));
        MainLooperWait.until("the result for the gone view", () -> gone.activeChecks >= 3);
        assertTrue(dropped.isEmpty());
    }

    @Test
    public void progressShowsWhileTheCallRunsAndErrorsToastTheServerMessage() {
        FakeView view = new FakeView();
        RetrofitFactory.createDawn(LoginApi.class)
                .login(RequestBuilder.create().put("login-name", "tester").put("password", "wrong").build())
                .compose(RetrofitFactory.<Map<String, String>>stringStatusTransformer())
                .subscribe(ProgressSubscriber.create(view, data -> fail("no data expected")));
        // A wrong password shows and then hides progress, and toasts the server's text without the
        // error code.
        assertEquals("[show, hide]", view.progress.toString());
        assertEquals("Wrong login name or password", ShadowToast.getTextOfLatestToast());

        // A transport IOException toasts the app's string resource instead of a server message.
        Observable.<String>error(new java.io.IOException("down")).subscribe(ProgressSubscriber.create(view, data -> {
        }));
        assertEquals(HuobiApplication.getInstance().getString(R.string.s2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenErrorLogsOutAndPostsTokenErrorEvent() {
        TokenErrors errors = new TokenErrors();
        EventBus.getDefault().register(errors);
        try {
            synchronized (state) {
                // With the token expired, refreshUser fails with HTTP 401, one TokenErrorEvent is
                // posted and the app logs out.
                state.expireToken("tester");
            }
            assertEquals(401, failure(AccountHelper.getInstance().refreshUser(), retrofit2.HttpException.class).code());
            assertEquals(1, errors.messages.size());
            assertEquals("Your login has expired, please log in again", errors.messages.get(0));
            assertFalse(AccountHelper.getInstance().isLogin());
        } finally {
            EventBus.getDefault().unregister(errors);
        }
    }

    /**
     * Registered on the default EventBus only for the token test; it keeps each event's message in
     * order.
     */
    public static class TokenErrors {
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void onTokenError(TokenErrorEvent event) {
            messages.add(event.message);
        }
    }

    /**
     * Posts to the URL with the current token and id 987654, then waits until finish is recorded
     * and returns every event in order.
     */
    private static List<String> send(String url) {
        List<String> events = new ArrayList<>();
        NetworkClient.getInstance().post(HttpRequestBuilder.create().url(url).param("token", AccountHelper.getInstance().getToken()).param("id", 987654).build(),
                BaseResponse.class, CallbackWrapper.wrap(new FakeView(), recorder(events)));
        MainLooperWait.until(url, () -> events.contains("finish"));
        return events;
    }

    /**
     * Requires exactly three events: start first, then the given outcome and finish.
     */
    private static void assertOnce(String outcome, List<String> events) {
        assertEquals("start", events.get(0));
        assertEquals(3, events.size());
        assertTrue(events.toString(), events.contains(outcome) && events.contains("finish"));
    }

    /**
     * Records each callback by name; the super calls keep ResponseCallback's own handling of
     * start, error and finish.
     */
    private static ResponseCallback<BaseResponse> recorder(List<String> events) {
        return new ResponseCallback<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                events.add("start");
            }

            @Override
            public void onSuccess(@NonNull BaseResponse response) {
                events.add("success");
            }

            @Override
            public void onFailure(@Nullable BaseResponse response) {
                events.add("failure");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                events.add("error");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                events.add("finish");
            }
        };
    }

    private static APIStatusErrorException failure(Observable<?> call) {
        return failure(call, APIStatusErrorException.class);
    }

    /**
     * Blocks on the call and returns its exception cast to the given type. An exception of another
     * type, or a call that succeeds, fails the test.
     */
    private static <E extends RuntimeException> E failure(Observable<?> call, Class<E> type) {
        try {
            call.toBlocking().single();
        } catch (RuntimeException e) {
            assertTrue(e.toString(), type.isInstance(e));
            return type.cast(e);
        }
        throw new AssertionError("the call should fail");
    }

    /**
     * BaseView double: active drives both isActive and isVisibleToUser, activeChecks counts the
     * isActive calls, and progress records show and hide in order.
     */
    static class FakeView implements BaseView {
        boolean active = true;
        int activeChecks;
        final List<String> progress = new ArrayList<>();

        @Override
        public boolean isActive() {
            activeChecks++;
            return active;
        }

        @Override
        public boolean isVisibleToUser() {
            return active;
        }

        @Override
        public void showProgress(String title, String message) {
            progress.add("show");
        }

        @Override
        public void hideProgress() {
            progress.add("hide");
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    }
}
