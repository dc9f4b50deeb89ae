/*
 * Lists forward targets and passes the forwarded texts to the chosen chat. Stored conversations
 * are read from Realm into one list, and linked contacts are appended when UsersContacts emits its
 * first batch. A single row adapter binds both kinds and tells them apart by type. The Realm
 * instance stays open for the whole screen and is closed in onDestroy.
 */
package com.zenredex.dubai.activities.messages;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.fragments.ChatRowsAdapter;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Where selected messages are forwarded: the stored chats (newest first), then the contacts who are
 * users. A tap opens that chat with the texts in "messageCopied", which MessagesActivity sends one by one.
 */
public class TransferMessageContactsActivity extends AppCompatActivity {

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat_list);
        RecyclerView list = findViewById(R.id.chat_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Copying the sorted results into an ArrayList lets contacts be added to the same list.
        List<Object> targets = new ArrayList<>(realm.where(ConversationsModel.class).findAllSorted("MessageDate", Sort.DESCENDING));
        // first() keeps only the first emitted list of contacts, which goes after the
        // conversations.
        new UsersContacts(realm, this, new APIService(this)).getLinkedContacts().first().subscribe(targets::addAll);
        list.setAdapter(new ChatRowsAdapter<>(targets, (row, target) -> {
            // The copied texts are passed on unchanged from this screen's own intent.
            Intent chat = new Intent(this, MessagesActivity.class)
                    .putExtra("messageCopied", getIntent().getStringArrayListExtra("messageCopied"));
            String name, line;
            if (target instanceof ConversationsModel) {
                ConversationsModel conversation = (ConversationsModel) target;
                // Usernames are stored Java-escaped and are unescaped for display. A conversation
                // without a username shows the phone instead.
                name = conversation.getRecipientUsername() != null ? StringEscapeUtils.unescapeJava(conversation.getRecipientUsername()) : conversation.getRecipientPhone();
                line = StringEscapeUtils.unescapeJava(conversation.getLastMessage());
                chat.putExtra("conversationID", conversation.getId())
                        .putExtra("recipientID", conversation.getRecipientID())
                        .putExtra("groupID", conversation.getGroupID())
                        .putExtra("isGroup", conversation.isGroup());
            } else {
                ContactsModel contact = (ContactsModel) target;
                name = contact.getUsername() != null ? contact.getUsername() : contact.getPhone();
                line = contact.getPhone();
                // A contact carries no conversation id here, so MessagesActivity gets only the
                // recipient and a one-to-one flag.
                chat.putExtra("recipientID", contact.getId()).putExtra("isGroup", false);
            }
            ((TextView) row.findViewById(R.id.chat_name)).setText(name);
            ((TextView) row.findViewById(R.id.chat_message)).setText(line);
            row.setOnClickListener(v -> {
                // The name extra is added at click time, and finish() drops this picker so Back
                // does not return to it.
                startActivity(chat.putExtra("name", name));
                finish();
            });
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
