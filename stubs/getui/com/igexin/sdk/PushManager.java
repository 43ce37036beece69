/*
 * Stand-in for the Getui push SDK's PushManager (the SDK is served by no registry; there is no
 * push server here). Registering the app's GTIntentService subclass gives this install a client
 * id (kept in SharedPreferences), marks the push core ready and starts its polling timer, and hands
 * the client id to the service. deliverMessage plays the server sending a pass-through message.
 * The feedback the app sends is kept (getSentFeedback) and answered with a feedback command result
 * (action 10006), as the SDK reports it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.core.CoreState;
import com.igexin.push.polling.PollingTask;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> service;
    private String clientId;
    private final List<Feedback> sentFeedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push for this app and routes every callback to the given (manifest-declared) service. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.service = service;
        SharedPreferences prefs = this.context.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
        clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", clientId).apply();
        }
        NetworkInfo network = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        CoreState.networkConnected = network != null && network.isConnected();
        CoreState.initialized = true;
        CoreState.pushEnabled = true;
        CoreState.stopped = false;
        PollingTask.getInstance().start();
        deliver(GTIntentService.KIND_CLIENT_ID, clientId);
    }

    /** The client id of this install, or null before registerPushIntentService. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** A pass-through message for this client arrives; the service gets it. */
    public synchronized void deliverMessage(String taskId, String messageId, byte[] payload) {
        if (clientId != null) {
            deliver(GTIntentService.KIND_MESSAGE, new GTTransmitMessage(null, taskId, messageId, payload, context.getPackageName(), clientId));
        }
    }

    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (clientId == null || taskId == null || messageId == null) {
            return false;
        }
        sentFeedback.add(new Feedback(taskId, messageId, actionId));
        deliver(GTIntentService.KIND_COMMAND, new FeedbackCmdMessage(null, taskId, String.valueOf(actionId), "0", System.currentTimeMillis(), clientId));
        return true;
    }

    /** The feedback sent so far, oldest first. */
    public synchronized List<Feedback> getSentFeedback() {
        return new ArrayList<>(sentFeedback);
    }

    private void deliver(int kind, Serializable data) {
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_KIND, kind).putExtra(GTIntentService.EXTRA_DATA, data));
    }

    public static final class Feedback {
        public final String taskId;
        public final String messageId;
        public final int actionId;

        Feedback(String taskId, String messageId, int actionId) {
            this.taskId = taskId;
            this.messageId = messageId;
            this.actionId = actionId;
        }
    }
}
