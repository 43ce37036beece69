/*
 * Holds one event's data on its way from track to the sender and maps its type string to the
 * success and error handler kinds. The params map is kept by reference, and updateTimestamp
 * rewrites its message entry in place before each send attempt. EventSender reads the other fields
 * to build the request and pick the callbacks.
 */
package com.dalnevel.android.tracking.sdk;

import java.util.Map;

/**
 * tracking event including event params, type, etc.
 */
class TrackingEvent {

    private final String eventType;
    private final Map<String, String> params;
    private final String tick;
    private final String appKey;
    private final String sdkVersion;
    /**
     * Both stay null unless eventType matches one of the seven names checked in the constructor.
     */
    private NetworkErrorHandler.ErrorHandlerType errorType = null;
    private NetworkSuccessHandler.SuccessHandlerType successType = null;
    private String trackingId;

    TrackingEvent(String appKey, String sdkVersion, String tick, String eventType, Map<String, String> params) {
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        // A null tick is replaced by an empty string, so getTick never returns null.
        this.tick = tick == null ? "" : tick;
        // Not copied, so changes made by updateTimestamp are seen by anyone holding the same map.
        this.params = params;
        this.eventType = eventType;

        if (eventType.equals("create_account")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.createAccount;
            successType = NetworkSuccessHandler.SuccessHandlerType.createAccount;
        }
        if (eventType.equals("active")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.activation;
            successType = NetworkSuccessHandler.SuccessHandlerType.activation;
        }
        if (eventType.equals("login")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.login;
            successType = NetworkSuccessHandler.SuccessHandlerType.login;
        }
        if (eventType.equals("transaction")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.transaction;
            successType = NetworkSuccessHandler.SuccessHandlerType.transaction;
        }
        if (eventType.equals("update_account")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.updateAccouont;
            successType = NetworkSuccessHandler.SuccessHandlerType.updateAccouont;
        }

        if (eventType.equals("logout")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.logout;
            successType = NetworkSuccessHandler.SuccessHandlerType.logout;
        }
        if (eventType.equals("customize")) {
            errorType = NetworkErrorHandler.ErrorHandlerType.customizeEvent;
            successType = NetworkSuccessHandler.SuccessHandlerType.customizeEvent;
        }
    }

    String getTick() {
        return tick;
    }

    String getSdkVersion() {
        return sdkVersion;
    }

    Map<String, String> getParams() {
        return params;
    }

    // replace the "__timestamp" value inside the message with the current time
    void updateTimestamp(){
        // start is just past the first colon after __timestamp, and end is the nearer of the next
        // comma or closing brace, so the value is found whether or not it is the last entry. For
        // example, in {"a":2,"__timestamp":5} no comma follows 5, so end is the brace and 5
        // becomes the current milliseconds.
        String message = params.get("message");
        int messageTimestampIndexStart = message.indexOf(":",message.indexOf("__timestamp"))+1;
        int messageTimestampIndexEnd = message.indexOf(",", messageTimestampIndexStart);
        if(messageTimestampIndexEnd == -1){
            messageTimestampIndexEnd = message.indexOf("}",messageTimestampIndexStart);
        }else{
            messageTimestampIndexEnd = Math.min(messageTimestampIndexEnd,message.indexOf("}",messageTimestampIndexStart));
        }
        message = message.substring(0,messageTimestampIndexStart)+System.currentTimeMillis()+message.substring(messageTimestampIndexEnd,message.length());
        params.put("message", message);
    }

    String getEventType() {
        return eventType;
    }

    String getAppKey() {
        return appKey;
    }

    String getTrackingId() {
        return trackingId;
    }

    void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    NetworkSuccessHandler.SuccessHandlerType getSuccessType() {
        return successType;
    }

    NetworkErrorHandler.ErrorHandlerType getErrorType() {
        return errorType;
    }
}
