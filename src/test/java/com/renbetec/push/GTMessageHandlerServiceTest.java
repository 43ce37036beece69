/*
 * Checks that a pass-through message delivered through the push SDK's PushManager leads to a start
 * of GTMessageHandlerService. Once the service is run as the system would, it must send one
 * feedback entry carrying the message's task and message ids. runStartedServices drains the queued
 * service starts, checks that each one resolves from the manifest and runs it.
 */
package com.renbetec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GTMessageHandlerServiceTest {

    /** Push as the app class registered it at start: the service handles a message and sends its feedback. */
    @Test
    public void passThroughMessageIsHandledAndItsFeedbackReachesThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager push = PushManager.getInstance();
        // Feedback may already exist from earlier work in the process; only entries from index
        // sent onward belong to this message.
        int sent = push.getSentFeedback().size();

        push.deliverMessage("task-1", "msg-1", "收到一条透传测试消息".getBytes(StandardCharsets.UTF_8));
        // Delivery only queues a service start on the application; the message is handled when the
        // queue is run here.
        runStartedServices(app);

        List<PushManager.Feedback> feedback = push.getSentFeedback();
        assertEquals(sent + 1, feedback.size());
        assertEquals("task-1", feedback.get(sent).taskId);
        assertEquals("msg-1", feedback.get(sent).messageId);
        assertEquals(90001, feedback.get(sent).actionId);
    }

    /** Runs each service start the push SDK asked for, as the system would, once it resolves. */
    private static void runStartedServices(Application app) {
        Intent intent;
        // Loops until the queue is empty. Every queued start must target GTMessageHandlerService
        // and resolve from the manifest.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(GTMessageHandlerService.class.getName(), intent.getComponent().getClassName());
            assertNotNull("service declared in the manifest", app.getPackageManager().resolveService(intent, 0));
            // create() and then one start command, with flags 0 and start id 1.
            Robolectric.buildService(GTMessageHandlerService.class, intent).create().startCommand(0, 1);
        }
    }
}
