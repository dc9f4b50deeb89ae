/*
 * Exercises the chat screen's own menus and selection mode for user 1, reusing a ChatTest instance
 * for sign-in, the test server, screen launching and the second hub client. signIn seeds
 * conversation 4 with user 2 and three selectable text messages. A test opens the chat through
 * chat.open, long-presses rows with select and taps selection-bar items with action. It confirms
 * any dialog with confirm, then checks the screen, the latest toast, the started intents, or what
 * Realm holds through stored, conversation4 and groupChats. The group tests switch to the seeded
 * groups with signInToTheGroups.
 */
package com.zenredex.dubai.activities.messages;

import static com.zenredex.dubai.activities.messages.ChatTest.contact;
import static com.zenredex.dubai.activities.messages.ChatTest.conversation;
import static com.zenredex.dubai.activities.messages.ChatTest.message;
import static com.zenredex.dubai.activities.messages.ChatTest.messages;
import static com.zenredex.dubai.activities.messages.ChatTest.store;
import static com.zenredex.dubai.activities.messages.ChatTest.text;
import static com.zenredex.dubai.activities.messages.ChatTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.profile.ProfileActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.Files.FilesManager;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's own actions for user 1 (Amira), with ChatTest's screens, data and second user (Omar):
 * clear, select to copy, share, forward or delete, unblock, add to contacts, the profiles and a group left
 * (the seed's groups, with Sara signed in instead).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {

    /**
     * A fresh ChatTest per test, whose helpers, server and inbox this class drives.
     */
    private final ChatTest chat = new ChatTest();

    /**
     * The rule is ChatTest's own server, so JUnit starts and stops the same server that chat's
     * helpers talk to.
     */
    @Rule
    public TestServer testServer = chat.testServer;

    @Before
    public void signIn() {
        // Conversation 4 holds messages 10, 11 and 12 from senders 2, 1, 2; rows 0 to 2 show them
        // in that order.
        chat.signIn();
        store(conversation(4, 2, "Omar Nasser", "See you at 10", "2024-05-02T10:30:00.000+04:00", "0"),
                textMessage(10, 4, 2, "Are you at the expo?"), textMessage(11, 4, 1, "Hall 4, stand 12"),
                textMessage(12, 4, 2, "See you at 10"));
    }

    @After
    public void stop() {
        chat.stop();
    }

    @Test
    public void clearAChat() throws Exception {
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        // Clearing deletes every message of the chat and its conversation row, then finishes the
        // screen.
        shadowOf(screen).clickMenuItem(R.id.clear_chat);
        confirm();
        waitFor(screen::isFinishing);
        assertEquals(0, stored().size());
        assertNull(conversation4());
    }

    @Test
    public void copyAMessage() throws Exception {
        chat.startService();
        chat.connectOmar();
        chat.omarSends("Meet me at the stand");
        // The pushed message arrives through the running service as the fourth stored message, so
        // it shows as row 3.
        waitFor(() -> stored().size() == 4);
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        select(screen, 3);
        action(screen, R.id.copy_message);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("Meet me at the stand", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", toast());
        // Copying ends the selection, so the bar's title is gone.
        assertNull(actionModeTitle(screen));
    }

    @Test
    public void shareAReceivedPicture() throws Exception {
        // Message 13 carries an image whose bytes are written at the path of received images, so
        // sharing finds the file.
        MessagesModel picture = textMessage(13, 4, 2, "The stand");
        picture.setImageFile("stand.jpg");
        store(picture);
        File file = FilesManager.getFileImage(RuntimeEnvironment.getApplication(), "stand.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        select(screen, 3);
        TestServer.withFileUrisBarred(() -> action(screen, R.id.share_content));
        // The share goes through a chooser; the real ACTION_SEND intent is its EXTRA_INTENT, with
        // the text, an image type and a FileProvider content Uri for the file.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("The stand", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(FileProvider.getUriForFile(screen, "com.example.android.fileprovider", file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void forwardTwoMessagesToAnotherChat() throws Exception {
        // a phone-book entry who is no user (negative id) is not offered
        store(new Gson().fromJson("{\"id\":-1,\"username\":\"Plumber\",\"Exist\":1}", ContactsModel.class), contact(3, "Sara Malik"),
                conversation(7, 3, "Sara Malik", "Bring the brochures", "2024-05-01T09:00:00.000+04:00", "0"),
                textMessage(20, 7, 3, "Hall 2 opens at 9"), textMessage(21, 7, 1, "Thanks"), textMessage(22, 7, 3, "Bring the brochures"));
        // User 3's chat 7 holds messages 20 to 22; rows 0 and 2 are the two selected and
        // forwarded.
        chat.startService();
        chat.connectOmar();
        MessagesActivity sara = chat.open(chat.chatTile(), 0, 1);
        select(sara, 0);
        select(sara, 2);
        assertEquals("2 selected", actionModeTitle(sara));
        action(sara, R.id.transfer_message);
        // Choosing forward finishes the chat and starts the target list, which is built from that
        // intent.
        assertTrue(sara.isFinishing());
        Intent pick = shadowOf(sara).getNextStartedActivity();
        TransferMessageContactsActivity targets = Robolectric.buildActivity(TransferMessageContactsActivity.class, pick).setup().get();
        RecyclerView rows = targets.findViewById(R.id.chat_list);
        // the chats, then the users in the phone book: Sara's contact, refreshed when her chat opened, is not in it
        assertEquals(List.of("Omar Nasser", "Sara Malik", "Omar Nasser"), ChatTest.texts(rows, R.id.chat_name));
        // The first row is conversation 4, so both texts go to user 2 and show after that chat's
        // three messages.
        rows.getChildAt(0).performClick();
        MessagesActivity omar = chat.launch(shadowOf(targets).getNextStartedActivity());
        // chat.inbox collects the texts the second user is pushed, in arrival order.
        waitFor(() -> chat.inbox.size() == 2);
        assertEquals(List.of("Hall 2 opens at 9", "Bring the brochures"), chat.inbox);
        assertEquals(List.of("Are you at the expo?", "Hall 4, stand 12", "See you at 10", "Hall 2 opens at 9", "Bring the brochures"),
                messages(omar));
    }

    @Test
    public void deleteTwoMessages() throws Exception {
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        // Deleting rows 0 and 2 leaves message 11; the conversation's last message follows it, and
        // the screen stays open because messages remain.
        select(screen, 0);
        select(screen, 2);
        action(screen, R.id.delete_message);
        confirm();
        waitFor(() -> stored().size() == 1);
        assertEquals(List.of("Hall 4, stand 12"), messages(screen));
        waitFor(() -> "Hall 4, stand 12".equals(conversation4().getLastMessage()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deletingEveryMessageDeletesTheChat() throws Exception {
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        // All three rows selected: deleting them also removes conversation 4.
        for (int row = 0; row < 3; row++) {
            select(screen, row);
        }
        action(screen, R.id.delete_message);
        confirm();
        waitFor(() -> stored().isEmpty() && conversation4() == null);
        assertEquals(List.of(), messages(screen));
    }

    @Test
    public void aGroupWhoseChatWasDeletedTakesTheNextMessage() throws Exception {
        // Group 101's welcome message arrives through the hub before the group chat is launched on
        // conversation 101.
        chat.signInToTheGroups();
        chat.connectOmar();
        chat.omarCalls("BusinessF.chats.sendTextMessage", "101", "", "Welcome to the team", "0");
        waitFor(() -> ChatTest.count("message", "Welcome to the team") == 1);
        MessagesActivity group = chat.launch(new Intent().putExtra("conversationID", 101).putExtra("groupID", 101).putExtra("isGroup", true));
        select(group, 0);
        // Deleting the group's only message removes its conversation row; the screen stays open,
        // and the next send stores the group's conversation again.
        action(group, R.id.delete_message);
        confirm();
        waitFor(() -> groupChats().isEmpty());
        ((TextView) group.findViewById(R.id.MessageWrapper)).setText("On my way");
        group.findViewById(R.id.send_button).performClick();
        // the message goes to the group, and the chat stored anew is the group's
        waitFor(() -> chat.inbox.contains("On my way") && groupChats().size() == 1);
        assertEquals(List.of("On my way"), groupChats());
    }

    @Test
    public void selectionLimits() throws Exception {
        // Message 13 is the sender's own, not marked uploaded, with a local image path.
        MessagesModel unsent = message(13, 4, 1, "The stand", 0);
        unsent.setImageFile("/sdcard/stand.jpg");
        unsent.setFileDownLoad(true);
        store(unsent);
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        // a file not uploaded yet cannot be selected
        select(screen, 3);
        assertNull(actionModeTitle(screen));
        select(screen, 0);
        select(screen, 1);
        // Share allows one message, so with two selected it shows a toast and the selection stays
        // open for the copy below.
        action(screen, R.id.share_content);
        assertEquals("You can share only one message at a time", toast());
        // copy takes one message: with two it only ends the selection
        action(screen, R.id.copy_message);
        assertNull(actionModeTitle(screen));
        assertFalse(RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void unblockAContact() throws Exception {
        // Contact 4 is stored before the chat opens.
        store(contact(4, "Khalid Rahman"));
        MessagesActivity screen = chat.open(chat.chatTile(), 1, 0);
        // The block check's answer arrives asynchronously; while it says blocked, the unblock
        // button replaces the message bar.
        waitFor(() -> screen.findViewById(R.id.unblockButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.send_message).getVisibility());
        screen.findViewById(R.id.unblockButton).performClick();
        waitFor(() -> screen.findViewById(R.id.send_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.unblockButton).getVisibility());
        // The server no longer reports user 4 as blocked for user 1.
        assertFalse(chat.call("BusinessF.Tbl_userF.checkBlockedUser", "token-1", "4").getBoolean("blocked"));
    }

    @Test
    public void addTheOtherPersonToTheContacts() throws Exception {
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_contact).getVisibility());
        // The add-contact button starts the phone's insert-contact activity for a result,
        // prefilled with user 2's phone number.
        screen.findViewById(R.id.add_contact).performClick();
        Intent insert = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("+971501110002", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // the phone's contacts app saved him
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every contacts query now finds the saved name, so on the result the screen sees the
        // contact and hides the button.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "Omar Nasser"; }
            @Override public void close() { }
        });
        shadowOf(screen).receiveResult(insert, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.add_contact).getVisibility());
    }

    @Test
    public void theToolbarOpensTheProfileOfTheUserAndOfTheGroup() throws Exception {
        MessagesActivity screen = chat.open(chat.chatTile(), 0, 0);
        // The view-contact item opens the profile of the chat's user; the phone number is shown
        // once the profile's load finishes.
        shadowOf(screen).clickMenuItem(R.id.view_contact);
        ProfileActivity user = Robolectric.buildActivity(ProfileActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> text(user, R.id.profile_phone).equals("+971501110002"));
        assertEquals("Omar Nasser", text(user, R.id.profile_name));

        chat.signInToTheGroups();
        MessagesActivity group = chat.launch(new Intent().putExtra("groupID", 101).putExtra("isGroup", true));
        // In a group chat the toolbar itself opens the group's profile.
        group.findViewById(R.id.toolbarLinear).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        assertEquals("Expo Volunteers Team", text(profile, R.id.profile_name));
    }

    @Test
    public void aGroupILeftKeepsItsMessageBarHidden() throws Exception {
        chat.signInToTheGroups();
        // Group 102 is one the signed-in user has left.
        MessagesActivity group = chat.launch(new Intent().putExtra("groupID", 102).putExtra("isGroup", true));
        // the block check's answer comes back meanwhile
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The left-group bar shows instead of the message bar, and the menu has no attach item.
        assertEquals(View.VISIBLE, group.findViewById(R.id.groupSend).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.send_message).getVisibility());
        assertNull(shadowOf(group).getOptionsMenu().findItem(R.id.attach_file));
    }

    // ---- the screen ----

    /** Long-presses a row (starting the selection) or, while selecting, taps it. */
    private static void select(MessagesActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.listMessages);
        // the row as the screen lays it out, so that a layout pass meanwhile does not move it from under the press
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(row);
        long down = SystemClock.uptimeMillis();
        // 10 px inside the row's left and top; a row cut off above the list uses the list's top
        // instead.
        float x = item.getLeft() + 10, y = Math.max(item.getTop(), 0) + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no selection yet, the hold is the long-press timeout plus 100 ms, which starts
        // selection; during a selection a 50 ms tap toggles the row.
        int hold = actionModeTitle(screen) == null ? ViewConfiguration.getLongPressTimeout() + 100 : 50;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Waits past the double-tap timeout, so a tap counts as single before the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** The selection bar's title, or null while no messages are being selected. */
    private static String actionModeTitle(MessagesActivity screen) {
        // With no selection the bar is missing or not visible, and the title is null.
        View bar = screen.findViewById(androidx.appcompat.R.id.action_mode_bar);
        if (bar == null || bar.getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) bar.findViewById(androidx.appcompat.R.id.action_bar_title)).getText().toString();
    }

    /** Taps an item of the selection bar (or of its overflow). */
    private static void action(MessagesActivity screen, int item) {
        // Every ActionMenuView in the bar is asked; its menu holds the overflow items too, so
        // hidden actions run as well.
        ViewGroup bar = screen.findViewById(androidx.appcompat.R.id.action_mode_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                ((ActionMenuView) bar.getChildAt(i)).getMenu().performIdentifierAction(item, 0);
            }
        }
        // 500 ms of looper time lets the action's dialog, toast or started activity appear before
        // the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // The toast's view is a group whose first child is the text.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    // ---- the data ----

    /** A text message as the chat stores those sent and received: selectable. */
    private static MessagesModel textMessage(int id, int conversation, int sender, String text) {
        // Marked uploaded and downloaded, since a message without an uploaded file cannot be
        // selected, as selectionLimits shows.
        MessagesModel m = message(id, conversation, sender, text, 3);
        m.setFileUpload(true);
        m.setFileDownLoad(true);
        return m;
    }

    /** The texts of the stored messages of Omar's chat (4). */
    private static List<String> stored() {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        List<String> texts = new ArrayList<>();
        // Only conversation 4's messages, in the order findAll returns them.
        realm.where(MessagesModel.class).equalTo("conversationID", 4).findAll().forEach(m -> texts.add(m.getMessage()));
        realm.close();
        return texts;
    }

    /** The last messages of the stored chats of group 101. */
    private static List<String> groupChats() {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        List<String> last = new ArrayList<>();
        // Empty once the group's conversation is deleted, one entry once a send stores it anew.
        realm.where(ConversationsModel.class).equalTo("groupID", 101).findAll().forEach(c -> last.add(c.getLastMessage()));
        realm.close();
        return last;
    }

    private static ConversationsModel conversation4() {
        Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // findFirst gives null when conversation 4 is gone, which the delete and clear tests wait
        // for.
        ConversationsModel found = realm.where(ConversationsModel.class).equalTo("id", 4).findFirst();
        realm.close();
        return found;
    }
}
