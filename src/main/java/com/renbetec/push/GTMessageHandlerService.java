/*
 * Receives push-SDK callbacks and turns them into log output. A pass-through message is first
 * acknowledged back to the push service. Its payload is then decoded to text and handed to
 * sendToHandler with type 0. A new client id goes the same way with type 1. Command results are
 * dispatched on their action code to the set-tag or feedback handler, and both of those only log.
 */
package com.renbetec.push;

import android.content.Context;
import android.os.Message;

import com.renbetec.baselib.util.AppLogger;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class GTMessageHandlerService extends GTIntentService {

    private static int messageCount = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLogger.debug("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The feedback is sent before the payload is inspected, so it goes out even when the
        // payload is null. Its outcome is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        AppLogger.debug("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        AppLogger.debug("onReceiveMessageDataonReceiveMessageData -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            AppLogger.info("receiver payload = null");
        } else {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            AppLogger.debug("receiver payload = " + data);
            // Only an exact match of this text gets a suffix. The first such message becomes the
            // text plus "-0", the next the text plus "-1", and so on.
            if (data.equals("收到一条透传测试消息")) {
                data += ("-" + messageCount);
                messageCount++;
            }
            sendToHandler(data, 0);
        }
        AppLogger.debug("----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLogger.info("onReceiveClientId -> clientid = " + clientid);
        // Type 1 keeps a client id apart from payload data, which is sent with type 0.
        sendToHandler(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLogger.debug("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        AppLogger.debug("onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10009: set-tag result, 10006: feedback result
        if (action == 10009) {
            // The cast relies on the SDK delivering a SetTagCmdMessage for action 10009. Any
            // action other than the two checked is only logged above.
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMessage) {
        String sn = setTagCmdMessage.getSn();
        String code = setTagCmdMessage.getCode();

        String text = "设置标签失败, 未知异常";
        // A null or non-numeric code makes Integer.valueOf throw NumberFormatException, and the
        // exception leaves this callback.
        Integer codeInt = Integer.valueOf(code);
        // A code with no case, such as 20007, keeps the default text set above. Case 20005 sets
        // that same text explicitly.
        switch (codeInt) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
        }
        AppLogger.debug("settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        AppLogger.debug("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid
                + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Obtains a Message from Android's shared pool, stores the type code in what and the text in
     * obj, and writes its toString to the debug log.
     */
    private void sendToHandler(String message, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = message;
        AppLogger.debug(msg.toString());
    }
}
