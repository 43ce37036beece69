/*
 * Sends tracking events to a server over HTTPS, one at a time, on a single background thread.
 * enqueue wraps each TrackingEvent in a SendTask and submits it to a lazily created single-thread
 * executor, so events go out in submission order. Each task POSTs form-style key=value pairs to an
 * endpoint chosen from the event type. It retries on a non-200 status or on any exception. On a
 * 200 it parses the JSON reply, whose command may silence later tracking or record the app version
 * in the same shared preferences the tracker reads. The outcome then goes to the success or error
 * handler registered in GlobalVar for the event's kind, along with a rewritten copy of its
 * message.
 */
package com.dalnevel.android.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * send tracking event to data center. if failed, try again a limited number of times. if successful, check response.
 */
class EventSender {

    /**
     * Application context handed over by the tracker; it is used only to reach shared preferences
     * and package info while handling a server reply.
     */
    private final Context context;
    /**
     * Base URL; endpointUrl appends a path to it for each event.
     */
    private final String serverUrl;
    /**
     * True until the first task starts running, so only that task waits one second before its
     * first attempt.
     */
    private boolean firstSend;

    /**
     * Created on the first enqueue rather than in the constructor; with a single thread, tasks run
     * one after another and never overlap.
     */
    private ExecutorService executor;

    EventSender(String serverUrl, Context context) {
        this.serverUrl = serverUrl;
        this.context = context;
        this.firstSend = true;
    }

    private void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Returns at once; the send, its retries and the handler callbacks all happen later on the
     * executor thread.
     */
    void enqueue(TrackingEvent event) {
        SendTask sendTask = new SendTask(event, serverUrl);

        ensureExecutor();
        executor.submit(sendTask);
    }

    /**
     * Runs all attempts for one event on the executor thread, using the outer sender's firstSend
     * flag and context.
     */
    private class SendTask implements Runnable {
        private final TrackingEvent event;
        private final String baseUrl;

        private SendTask(TrackingEvent event, String baseUrl) {
            this.event = event;
            this.baseUrl = baseUrl;
        }

        @Override
        public void run() {
            // errorMsg and exception each keep the value from the latest attempt that set them and
            // are never cleared, so the reported error can combine a status from one attempt with
            // an exception from another.
            String errorMsg = null;
            Exception exception = null;

            boolean success = false;

            // delay the very first send a little
            if (firstSend) {
                firstSend = false;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e("maxent", e.toString());
                }
            }

            HttpsURLConnection connection = null;

            // The loop makes retryTimes + 1 attempts, with a three-second pause between attempts
            // but none after the last: with retryTimes = 2 that is three attempts and two pauses,
            // six seconds of waiting.
            for (int i = 0; i <= GlobalVar.retryTimes; i++) {
                try {
                    // Drops the connection left by the previous failed attempt before opening a
                    // new one.
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                    connection = post();
                    if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        // A 200 counts as success only if readResponse returns; an unreadable body
                        // or a reply without a command string throws, is caught below and leads to
                        // another attempt.
                        readResponse(connection);
                        success = true;
                        break;
                    } else {
                        errorMsg = connection.getResponseCode() + ":" + connection.getResponseMessage();
                    }

                } catch (Exception e) {
                    // A failure while connecting, writing the body, reading the status or parsing
                    // the reply is logged, and the loop moves on to the next attempt.
                    exception = e;
                    Log.e("maxent", exception.toString());
                }
                if (i < GlobalVar.retryTimes) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Log.e("maxent", e.toString());
                    }
                }
            }

            // Closes the connection of the last attempt, whether it succeeded or not.
            if (connection != null) {
                connection.disconnect();
            }
            // The success or the error path is taken once per event, after the attempts end.
            if (success) {
                dispatchSuccess(event);
            } else {
                dispatchError(event, errorMsg, exception);
            }

        }

        /**
         * Chooses the path from the event type. "0" goes to /act. "1", "2" and "99" go to /event
         * before ngEventTypes is consulted, so listing them there changes nothing. Any other type
         * goes to /ngevent if GlobalVar.ngEventTypes contains it, and to /event otherwise.
         */
        private String endpointUrl() {
            if (event.getEventType().equals("0")) {
                return baseUrl + "/act";
            }

            if (event.getEventType().equals("1") || event.getEventType().equals("2")) {
                return baseUrl + "/event";
            } else if (event.getEventType().equals("99")) {
                return baseUrl + "/event";
            } else if (!GlobalVar.ngEventTypes.contains(event.getEventType())) {
                return baseUrl + "/event";
            } else {
                return baseUrl + "/ngevent";
            }
        }

        /**
         * Opens the connection through HttpInstrumentation, writes the body, and returns the
         * connection with its response still unread so that run can check the status; the caller
         * disconnects it.
         */
        private HttpsURLConnection post() throws IOException {
            HttpsURLConnection connection = (HttpsURLConnection) HttpInstrumentation.openConnection(new URL(endpointUrl()).openConnection());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.connect();

            OutputStream outPut = connection.getOutputStream();

            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("tid", event.getAppKey()));
            params.add(new Pair<>("sdkversion", event.getSdkVersion()));
            params.add(new Pair<>("tick", event.getTick()));
            // Refreshed before mxpara is serialized, so each attempt, retries included, carries
            // the current time inside message.
            event.updateTimestamp();
            // mxpara holds the whole params map as one JSON object, with message nested in it as a
            // string value.
            params.add(new Pair<>("mxpara", new JSONObject(event.getParams()).toString()));
            Log.e("maxent", "send event.");
            StringBuilder postEntity = new StringBuilder();
            // Appends &key=value for each pair, e.g. tid=k1 then tick=t gives &tid=k1&tick=t
            // before the leading & is cut; URLEncoder output is ASCII, so getBytes below yields
            // the same bytes under any default charset.
            for (Pair<String, String> param : params) {
                postEntity.append("&");
                postEntity.append(URLEncoder.encode(param.first, "UTF-8"));
                postEntity.append("=");
                postEntity.append(URLEncoder.encode(param.second, "UTF-8"));
            }

            // drop the leading "&"
            postEntity.replace(0, 1, "");
            outPut.write(postEntity.toString().getBytes());

            outPut.flush();
            outPut.close();
            return connection;
        }

        /**
         * Reads the whole body, joining lines without separators, and parses it as JSON; getString
         * throws if command is missing, which run treats as a failed attempt.
         */
        private void readResponse(HttpsURLConnection connection) throws IOException, JSONException {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            JSONObject jsonObject = new JSONObject(response.toString());
            String command = jsonObject.getString("command");
            Log.e("maxent", "receive " + jsonObject.toString());
            SharedPreferences sp = context.getSharedPreferences("MAXENT_TRACKING", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            // slience sets POSTBACKSETTING, which MaxentTracker.isSilenced reads, so later track
            // calls build no events.
            if (command.equals("slience")) {
                ed.putBoolean("POSTBACKSETTING", true);
            } else if (command.equals("record")) {
                PackageInfo info = null;
                try {
                    info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ed.putString("APPVERSION", info.versionName + "." + String.valueOf(info.versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("maxent", "receive NameNotFoundException " + e.toString());
                }

            }
            // Other commands leave the preferences unchanged; apply writes in the background
            // without blocking the sender thread.
            ed.apply();
        }

    }

    /**
     * Removes the "__privileged" entry from the reported message. start steps back one character
     * to include the key's opening quote, and end is just past the next comma, so the whole entry
     * and its comma are cut: {"tick":"t","__privileged":1,"a":2} becomes {"tick":"t","a":2}. As
     * the last entry it is cut with the comma before it.
     */
    private static String removePrivileged(String message) {
        if (message.contains("__privileged")) {
            int start = message.indexOf("__privileged") - 1;
            int end = message.indexOf(",", start) + 1;
            if (end == 0) {
                start = message.lastIndexOf(",", start);
                end = message.length() - 1;
            }
            message = message.substring(0, start) + message.substring(end);
        }
        return message;
    }

    /**
     * Inserts the tick as the first entry of the event's JSON message, then strips __privileged.
     * For example, tick t and message {"a":1} give {"tick":"t","a":1}. substring(1) drops the
     * message's first character, so the message is expected to start with an opening brace.
     */
    private void dispatchSuccess(TrackingEvent event) {
        String message = event.getParams().get("message");
        message = "{" + "\"tick\":\"" + event.getTick() + "\"," + (message.substring(1, message.length()));
        message = removePrivileged(message);

        // Only the handler registered in GlobalVar for this event's success type is called, with
        // the tracking id and the rewritten message; if none is registered, nothing happens.
        switch (event.getSuccessType()) {
            case activation:
                if (GlobalVar.activationSuccessHandler != null) {
                    GlobalVar.activationSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.activation, event.getTrackingId(), message);
                }
                break;
            case createAccount:
                if (GlobalVar.createAccountSuccessHandler != null) {
                    GlobalVar.createAccountSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.createAccount, event.getTrackingId(), message);
                }
                break;
            case login:
                if (GlobalVar.loginSuccessHandler != null) {
                    GlobalVar.loginSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.login, event.getTrackingId(), message);
                }
                break;
            case transaction:
                if (GlobalVar.transactionSuccessHandler != null) {
                    GlobalVar.transactionSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.transaction, event.getTrackingId(), message);
                }
                break;
            case updateAccouont:
                if (GlobalVar.updateAccountSuccessHandler != null) {
                    GlobalVar.updateAccountSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.updateAccouont, event.getTrackingId(), message);
                }
                break;
            case logout:
                if (GlobalVar.logoutSuccessHandler != null) {
                    GlobalVar.logoutSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.logout, event.getTrackingId(), message);
                }
                break;
            case customizeEvent:
                if (GlobalVar.customizeEventSuccessHandler != null) {
                    GlobalVar.customizeEventSuccessHandler.onSuccess(NetworkSuccessHandler.SuccessHandlerType.customizeEvent, event.getTrackingId(), message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the error text from the last HTTP status and the last exception. For example, status
     * 500 with message Server Error and no exception give "500:Server Error " with a trailing
     * space. An exception on its own gives its toString.
     */
    private void dispatchError(TrackingEvent event, String errorMsg, Exception exception) {
        String error = "";
        if (errorMsg != null) {
            error = error + errorMsg;
            error = error + " ";
        }
        if (exception != null) {
            error = error + exception;
        }
        // Rewritten exactly as in dispatchSuccess, so both kinds of handler see the message in the
        // same form.
        String message = event.getParams().get("message");
        message = "{" + "\"tick\":\"" + event.getTick() + "\"," + (message.substring(1, message.length()));
        message = removePrivileged(message);
        // Selects the handler by the event's error type, which TrackingEvent sets together with
        // its success type.
        switch (event.getErrorType()) {
            case activation:
                if (GlobalVar.activationErrorHandler != null) {
                    GlobalVar.activationErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.activation, event.getTrackingId(), error, message);
                }
                break;
            case createAccount:
                if (GlobalVar.createAccountErrorHandler != null) {
                    GlobalVar.createAccountErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.createAccount, event.getTrackingId(), error, message);
                }
                break;
            case login:
                if (GlobalVar.loginErrorHandler != null) {
                    GlobalVar.loginErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.login, event.getTrackingId(), error, message);
                }
                break;
            case transaction:
                if (GlobalVar.transactionErrorHandler != null) {
                    GlobalVar.transactionErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.transaction, event.getTrackingId(), error, message);
                }
                break;
            case updateAccouont:
                if (GlobalVar.updateAccountErrorHandler != null) {
                    GlobalVar.updateAccountErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.updateAccouont, event.getTrackingId(), error, message);
                }
                break;
            case logout:
                if (GlobalVar.logoutErrorHandler != null) {
                    GlobalVar.logoutErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.logout, event.getTrackingId(), error, message);
                }
                break;
            case customizeEvent:
                if (GlobalVar.customizeEventErrorHandler != null) {
                    GlobalVar.customizeEventErrorHandler.onError(NetworkErrorHandler.ErrorHandlerType.customizeEvent, event.getTrackingId(), error, message);
                }
                break;
            default:
                break;
        }
    }
}
