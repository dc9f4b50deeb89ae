/*
 * Robolectric tests that run the chat service against the TestServer backend and read the app's
 * notifications through the shadow NotificationManager. Before each test, a ChatTest helper signs
 * in, starts the service and connects user 2 as a second hub client. The same helper sends user
 * 2's messages, polls conditions and lists the messages a chat screen shows, and it is stopped
 * after each test. Notifications are looked up by an id equal to the sender's user id, and their
 * tap and action PendingIntents are unwrapped to check which screen opens with which extras.
 */
package com.zenredex.dubai.activities.messages;

import static com.zenredex.dubai.activities.messages.ChatTest.messages;
import static com.zenredex.dubai.activities.messages.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.popups.MessagesPopupActivity;
import com.zenredex.dubai.models.M;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * Messages of Omar (user 2) to Amira (user 1, the app) notified outside their open chat, and the
 * popup's quick reply; the chat (service, Omar's hub client) is driven as ChatTest drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Handed to the ChatTest helper in connect(), so the helper and this test use the same backend
     * server.
     */
    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Used as a plain helper object, not run by JUnit, so connect() must give it this test's
     * server before calling any of its methods.
     */
    private final ChatTest chat = new ChatTest();
    /**
     * The shadow records every notify call, so size() and getNotification(id) show what the app
     * posted without a device.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void connect() throws Exception {
        chat.testServer = testServer;
        chat.signIn();
        chat.startService();
        chat.connectOmar();
    }

    @After
    public void stop() {
        // Shuts down what connect() started, so the next test begins without a running service or
        // hub client.
        chat.stop();
    }

    @Test
    public void aMessageForAChatNotOpenIsNotified() throws Exception {
        chat.omarSends("Are you at the expo?");
        // Notifying happens off the test thread, so the test polls until exactly one notification
        // is recorded instead of asserting at once.
        waitFor(() -> notifications.size() == 1);
        // Id 2 is the sender's user id, so each sender keeps a separate notification.
        Notification shown = notifications.getNotification(2);
        assertEquals("+971501110002", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you at the expo?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved Intent is the one the tap PendingIntent wraps, and it must open
        // MessagesActivity on the sender's chat through recipientID.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessagesActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("recipientID", 0));
    }

    @Test
    public void twoNotificationsKeepTheirOwnIntentsOnTheAppsChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // Calls M.showNotification directly, without the service, for two senders with ids 2 and
        // 3. The asserts check that the second call did not replace the extras of the first one's
        // PendingIntent.
        M.showNotification(app, new Intent(app, MessagesActivity.class).putExtra("recipientID", 2), "Omar Nasser", "Are you at the expo?", 2);
        M.showNotification(app, new Intent(app, MessagesActivity.class).putExtra("recipientID", 3), "Sara Malik", "Hall 4", 3);
        assertEquals(2, shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent().getIntExtra("recipientID", 0));
        assertEquals(3, shadowOf(notifications.getNotification(3).contentIntent).getSavedIntent().getIntExtra("recipientID", 0));
        // Android 8 and later show a notification only on a channel the app has created
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notifications.getNotification(3).getChannelId()));
    }

    @Test
    public void thePopupListsTheChatAndRepliesToTheSender() throws Exception {
        chat.omarSends("Are you at the expo?");
        waitFor(() -> notifications.size() == 1);
        // The first action is expected to be the reply action, and its PendingIntent opens
        // MessagesPopupActivity.
        Notification.Action reply = notifications.getNotification(2).actions[0];
        assertEquals("Reply", reply.title.toString());
        // Building the popup from the action's saved Intent gives it exactly the extras the
        // notification put there.
        MessagesPopupActivity popup = Robolectric.buildActivity(MessagesPopupActivity.class,
                shadowOf(reply.actionIntent).getSavedIntent()).setup().get();
        assertEquals("Omar Nasser", ((TextView) popup.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(List.of("Are you at the expo?"), messages(popup));

        ((TextView) popup.findViewById(R.id.MessageWrapper)).setText("On my way");
        // The reply goes through the service to the hub. The test waits until user 2's inbox, kept
        // by the helper, holds it, and then checks that the popup lists it after the incoming
        // message.
        popup.findViewById(R.id.send_button).performClick();
        waitFor(() -> chat.inbox.contains("On my way"));
        assertEquals(List.of("Are you at the expo?", "On my way"), messages(popup));
    }

    @Test
    public void theOpenChatIsNotNotifiedAnotherChatIs() throws Exception {
        // Conversation 4 with user 2 is stored first, so the screen opens an existing chat.
        ChatTest.store(ChatTest.conversation(4, 2, "Omar Nasser", "Hi", "2024-05-02T10:30:00.000+04:00", "0"));
        // Passing both conversationID and recipientID makes this chat the open one, and the
        // service must then post no notification for it.
        ActivityController<MessagesActivity> omar = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("conversationID", 4).putExtra("recipientID", 2)).setup();
        chat.omarSends("Hall 4, stand 12");
        // Seeing the message on screen proves it was delivered, so the later count of zero does
        // not come from checking too early.
        waitFor(() -> messages(omar.get()).size() == 1);
        // nor is the server's copy of the user's own reply
        ((TextView) omar.get().findViewById(R.id.MessageWrapper)).setText("On my way");
        omar.get().findViewById(R.id.send_button).performClick();
        // the row shows the server's copy (an update 100 ms after it is stored): nothing is left pending for the screen
        waitFor(() -> chat.inbox.contains("On my way") && ChatTest.adapter(omar.get()).getItem(1).getId() == 2);
        // Runs all work still queued on the main thread before notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        // Once this screen is destroyed no chat with user 2 is open, and a screen for user 3 shows
        // that a chat other than the open one is notified.
        omar.pause().stop().destroy();
        ActivityController<MessagesActivity> sara = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class).putExtra("recipientID", 3)).setup();
        chat.omarSends("Stand 12 it is");
        waitFor(() -> notifications.size() == 1);
        // The notification keeps id 2 and carries the newest text.
        assertEquals("Stand 12 it is", notifications.getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        sara.pause().stop().destroy();
    }
}
