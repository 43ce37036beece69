/*
 * Stand-in for the Getui push SDK's GTIntentService (the SDK is served by no registry here).
 * The app's subclass is declared in the manifest and registered with PushManager, which starts it
 * with one Intent per callback; onStartCommand hands each one to the matching callback.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public abstract class GTIntentService extends Service {
    static final String EXTRA_KIND = "com.igexin.sdk.kind";
    static final String EXTRA_DATA = "com.igexin.sdk.data";
    static final int KIND_CLIENT_ID = 1;
    static final int KIND_MESSAGE = 2;
    static final int KIND_COMMAND = 3;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Serializable data = intent.getSerializableExtra(EXTRA_DATA);
            switch (intent.getIntExtra(EXTRA_KIND, 0)) {
                case KIND_CLIENT_ID:
                    onReceiveClientId(this, (String) data);
                    break;
                case KIND_MESSAGE:
                    onReceiveMessageData(this, (GTTransmitMessage) data);
                    break;
                case KIND_COMMAND:
                    onReceiveCommandResult(this, (GTCmdMessage) data);
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
