/*
 * Handles a reply typed in a window opened from a notification. onCreate reads the chat's ids from
 * the intent, loads the sender's contact and the chat's messages from Realm, and wires the emoji
 * panel, the send buttons and Back. sendMessage hands the text, after a short delay, to
 * setStatusAsWaiting. That method writes the message in an async Realm transaction and, only after
 * the commit, sends it through SignalRService and posts a Pusher event. ConversationID and
 * mUsersModel are shared between these steps: the first may be replaced by a newly created chat's
 * id, the second by the server's answer.
 */
package com.zenredex.dubai.activities.popups;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zenredex.dubai.R;
import com.zenredex.dubai.adapters.others.TextWatcherAdapter;
import com.zenredex.dubai.adapters.recyclerView.messages.MessagesAdapter;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.Files.backup.RealmBackupRestore;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.notifications.NotificationsManager;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.messages.MessagesModel;
import com.zenredex.dubai.models.users.Pusher;
import com.zenredex.dubai.models.users.contacts.ContactsModel;
import com.zenredex.dubai.services.SignalRService;
import com.google.android.material.textfield.TextInputEditText;

import de.greenrobot.event.EventBus;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quick reply a chat notification's Reply opens, on the chat screen's layout: the chat's stored
 * messages and a text reply, stored and sent through the hub as MessagesActivity sends it. Extras as
 * MessagesActivity's: "conversationID", "recipientID" or "groupID", "isGroup".
 */
public class MessagesPopupActivity extends AppCompatActivity implements
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    // Bound by MessagesPopupActivity$$ViewBinder.
    LinearLayout mView;
    RecyclerView messagesList;
    ImageButton SendButton, SendRecordButton, PictureButton, EmoticonButton, keyboradBtn;
    Toolbar toolbar;
    ImageView ToolbarImage;
    EmojiconEditText messageWrapper;
    EmojiconTextView ToolbarTitle;
    TextView statusUser;
    LinearLayout ToolbarLinearLayout;
    ProgressBar mProgressBar;
    FrameLayout emojiIconLayout;
    LinearLayout BackButton, SendMessageLayout, groupLeftSendMessageLayout;
    View sendMessagePanel;
    TextView recordTimeText;
    View recordPanel, slideTextContainer;
    TextView slideToCancelText;
    ImageView closeBtn;
    TextInputEditText searchInput;
    ImageView clearBtn;
    View searchView;

    /**
     * True while the emoji panel is up. The show handler sets it at once, so a second tap during
     * the slide does nothing.
     */
    private boolean emoticonShown = false;
    private boolean isGroup;
    /**
     * senderId is the signed-in user. ConversationID starts from the intent (0 when absent) and is
     * replaced by the id of a chat created on the first reply.
     */
    private int groupID, recipientId, senderId, ConversationID;
    /**
     * The sender whose name and phone are stamped on each reply. It is set from Realm first and
     * replaced when the server answers.
     */
    private ContactsModel mUsersModel;
    private Realm realm;
    private MessagesAdapter mMessagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        senderId = PreferenceManager.getID(this);
        recipientId = getIntent().getIntExtra("recipientID", 0);
        groupID = getIntent().getIntExtra("groupID", 0);
        ConversationID = getIntent().getIntExtra("conversationID", 0);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        // The emoji grid fragment fills R.id.emojicons once. Its taps arrive in onEmojiconClicked
        // and onEmojiconBackspaceClicked.
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
        setSupportActionBar(toolbar);

        // The sender of the reply: the signed-in user as stored, then as the server tells.
        mUsersModel = realm.where(ContactsModel.class).equalTo("id", senderId).findFirst();
        // The server's contact replaces the stored one when it arrives. An error leaves the stored
        // one in place and is only logged.
        new UsersContacts(realm, this, new APIService(this)).getContactInfo(senderId)
                .subscribe(contact -> mUsersModel = contact, AppHelper::LogCat);

        // The chat's name (the other user's or the group's) and its messages.
        ConversationsModel conversation = realm.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();
        // With no stored chat, for example ConversationID 0, the title keeps the layout's text and
        // the message list is empty.
        if (conversation != null) {
            ToolbarTitle.setText(StringEscapeUtils.unescapeJava(conversation.getRecipientUsername()));
        }
        mMessagesAdapter = new MessagesAdapter(this, realm);
        LinearLayoutManager messagesLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the list's last rows in view.
        messagesLayoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(messagesLayoutManager);
        messagesList.setAdapter(mMessagesAdapter);
        // The query results are copied into a list, so messages stored later do not appear by
        // themselves. Replies are added through addMessage.
        mMessagesAdapter.setMessages(new ArrayList<>(realm.where(MessagesModel.class).equalTo("conversationID", ConversationID).findAll()));

        EmoticonButton.setOnClickListener(v -> {
            if (!emoticonShown) {
                emoticonShown = true;
                EmoticonButton.setVisibility(View.GONE);
                keyboradBtn.setVisibility(View.VISIBLE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageWrapper.getWindowToken(), 0);
                Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                bottomUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The panel appears once it has slid up.
                        emojiIconLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                emojiIconLayout.startAnimation(bottomUp);
            }
        });
        keyboradBtn.setOnClickListener(v -> hideEmojiPanel());
        // Tapping the text box while the panel is up also hides the panel and brings the keyboard
        // back.
        messageWrapper.setOnClickListener(v -> hideEmojiPanel());

        // The send button shows while the box has text, the record and picture buttons while it is empty.
        messageWrapper.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change. Typing "h" shows Send and hides record and picture;
                // clearing the box after sending reverses it.
                SendButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                SendRecordButton.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                PictureButton.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        SendButton.setOnClickListener(v -> sendMessage());

        BackButton.setOnClickListener(view -> {
            // The notification is cancelled by the group's id in a group chat and the recipient's
            // id otherwise, and only when NotificationsManager.getManager() returns true.
            if (NotificationsManager.getManager()) {
                NotificationsManager.cancelNotification(isGroup ? groupID : recipientId);
            }
            finish();
        });
    }

    /** Slides the emoji panel down, hides it and brings the keyboard back. */
    private void hideEmojiPanel() {
        // Does nothing when the panel is already hidden, so taps on the text box have no effect
        // then.
        if (emoticonShown) {
            emoticonShown = false;
            EmoticonButton.setVisibility(View.VISIBLE);
            keyboradBtn.setVisibility(View.GONE);
            Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The keyboard is forced back only after the slide ends and the panel is gone.
                    emojiIconLayout.setVisibility(View.GONE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            emojiIconLayout.startAnimation(bottomDown);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the tapped emoji into the reply box, which fires the text watcher just as typing
        // does.
        EmojiconsFragment.input(messageWrapper, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes before the cursor in the reply box, acting as the emoji grid's backspace key.
        EmojiconsFragment.backspace(messageWrapper);
    }

    /** The typed text (trimmed and Java-unescaped, as MessagesActivity sends it) goes 100 ms later. */
    private void sendMessage() {
        // Escape sequences typed as text become characters, so a typed backslash followed by n
        // becomes a line break. Whitespace-only text becomes empty and is dropped.
        String message = StringEscapeUtils.unescapeJava(messageWrapper.getText().toString().trim());
        if (message.isEmpty()) {
            return;
        }
        // The box is cleared at once, which brings back the record and picture buttons. The text
        // itself is kept in message.
        messageWrapper.setText("");
        // new Handler() binds to this thread's looper, the main one, so setStatusAsWaiting starts
        // on the UI thread.
        new Handler().postDelayed(() -> setStatusAsWaiting(message), 100);
    }

    /**
     * Stores the reply with status 0 (waiting) in its chat, or in a new chat when that is not
     * stored, and shows it; once stored, it is sent through the hub to the user ("2") or the group
     * ("0") with its local id, as MessagesActivity sends it.
     */
    private void setStatusAsWaiting(String message) {
        // Realm objects read here belong to this thread's Realm, so their values are taken out
        // before the transaction runs on a background thread.
        String senderName = mUsersModel.getUsername() != null ? mUsersModel.getUsername() : mUsersModel.getPhone();
        String phone = mUsersModel.getPhone();
        // The date is the current DateTime's ISO text, shared by the message and the chat.
        String date = String.valueOf(new DateTime());
        // Filled inside the transaction and read in the success callback, it carries the message
        // id across threads.
        JSONObject object = new JSONObject();
        realm.executeTransactionAsync(r -> {
            // The lookup uses the transaction's own Realm r, not the activity's realm, because it
            // runs on the background thread.
            ConversationsModel conversationsModel = r.where(ConversationsModel.class).equalTo("id", ConversationID).findFirst();
            // A chat that is not stored gets a new conversation with the next id from
            // RealmBackupRestore. It takes the recipient's name, image and phone only when that
            // contact is stored.
            if (conversationsModel == null) {
                ContactsModel recipient = r.where(ContactsModel.class).equalTo("id", recipientId).findFirst();
                conversationsModel = new ConversationsModel();
                conversationsModel.setId(RealmBackupRestore.getConversationLastId());
                conversationsModel.setRecipientID(recipientId);
                conversationsModel.setGroup(isGroup);
                conversationsModel.setGroupID(groupID);
                if (recipient != null) {
                    conversationsModel.setRecipientUsername(recipient.getUsername());
                    conversationsModel.setRecipientImage(recipient.getImage());
                    conversationsModel.setRecipientPhone(recipient.getPhone());
                }
                conversationsModel.setMessages(new RealmList<>());
                conversationsModel.setUnreadMessageCounter("0");
            }
            // Local message ids are negative, as MessagesActivity's.
            int lastIdMessage = RealmBackupRestore.getMessageLastId() * -1;
            MessagesModel messagesModel = new MessagesModel();
            messagesModel.setId(lastIdMessage);
            messagesModel.setUsername(senderName);
            messagesModel.setRecipientID(recipientId);
            messagesModel.setDate(date);
            messagesModel.setStatus(0);
            messagesModel.setGroup(isGroup);
            messagesModel.setGroupID(groupID);
            messagesModel.setSenderID(senderId);
            messagesModel.setConversationID(conversationsModel.getId());
            messagesModel.setMessage(message);
            // A text-only message stores the text "null" in its media fields and "0" as its size
            // and duration.
            messagesModel.setImageFile("null");
            messagesModel.setVideoFile("null");
            messagesModel.setAudioFile("null");
            messagesModel.setDocumentFile("null");
            messagesModel.setVideoThumbnailFile("null");
            messagesModel.setFileSize("0");
            messagesModel.setDuration("0");
            messagesModel.setFileUpload(true);
            messagesModel.setFileDownLoad(true);
            messagesModel.setPhone(phone);
            // The message is linked into the chat, and the chat's last message, id and date are
            // set to it.
            conversationsModel.getMessages().add(messagesModel);
            conversationsModel.setLastMessageId(lastIdMessage);
            conversationsModel.setLastMessage(message);
            conversationsModel.setMessageDate(date);
            conversationsModel.setCreatedOnline(true);
            // copyToRealmOrUpdate stores a new chat or updates the stored one by its id, together
            // with the linked message.
            r.copyToRealmOrUpdate(conversationsModel);
            // Written on the background thread and read by the success callback and by later
            // replies, so a second reply goes to the chat the first one created.
            ConversationID = conversationsModel.getId();
            // The adapter is changed on the UI thread. This can happen before the transaction
            // commits.
            runOnUiThread(() -> {
                mMessagesAdapter.addMessage(messagesModel);
                messagesList.scrollToPosition(mMessagesAdapter.getItemCount() - 1);
            });
            try {
                // The id goes into the JSON so the success callback, which runs on the calling UI
                // thread, can read it.
                object.put("messageId", lastIdMessage);
            } catch (JSONException e) {
                AppHelper.LogCat("last id");
            }
        }, () -> {
            // Runs only after the commit, so the message is stored before it is sent. The hub gets
            // the recipient or group id, the negative local id as text, the message and the chat
            // type.
            SignalRService.sendMessage(this, String.valueOf(isGroup ? groupID : recipientId), object.optString("messageId"), message, isGroup ? "0" : "2");
            // EventBus listeners learn that the chat has a new message. The id is the new chat's
            // when one was created.
            EventBus.getDefault().post(new Pusher("new_message_conversation", ConversationID));
        }, error -> AppHelper.LogCat("Error  last id  MessagesPopupActivity " + error.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UI-thread Realm closes with the screen, while the async transaction uses its own
        // instance.
        realm.close();
    }
}
