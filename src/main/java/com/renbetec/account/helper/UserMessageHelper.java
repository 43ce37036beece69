package com.renbetec.account.helper;

import com.renbetec.account.entity.UserMessageResponse;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.listener.ResultListener;
import com.renbetec.constants.ApiUrls;
import com.renbetec.network.HttpRequestBuilder;

/**
 * The logged-in user's in-app messages, newest first, from the old form API.
 */
public class UserMessageHelper {
    private static final UserMessageHelper instance = new UserMessageHelper();

    public static UserMessageHelper getInstance() {
        return instance;
    }

    /**
     * owner is the screen part that asks; the reply goes to callback on the main thread.
     */
    public void requestMessages(Object owner, ResultListener<UserMessageResponse> callback) {
        NetworkClient.getInstance().request(HttpRequestBuilder.get()
                        .url(ApiUrls.OLD_BASE_URL + "app/user_messages")
                        .put("token", AccountHelper.getInstance().getToken())
                        .build(),
                UserMessageResponse.class, callback);
    }
}
