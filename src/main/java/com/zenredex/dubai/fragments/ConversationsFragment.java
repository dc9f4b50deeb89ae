/*
 * Lists ConversationsModel rows from Realm in a ChatRowsAdapter, rebuilt from a fresh query
 * whenever one of four Pusher actions arrives on the main thread. The Realm and the EventBus
 * registration both open in onCreateView and close in onDestroyView. Names and last messages are
 * unescaped before display, and a tap hands the conversation's IDs to MessagesActivity.
 */
package com.zenredex.dubai.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.messages.MessagesActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.UtilsTime;
import com.zenredex.dubai.models.messages.ConversationsModel;
import com.zenredex.dubai.models.users.Pusher;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.Sort;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The stored chats, newest first: the other side's name (or phone, or the group's name), the last
 * message, its time and the unread count. Redrawn on the chat events; a tap opens the chat.
 */
public class ConversationsFragment extends Fragment {

    private RecyclerView list;
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fragment_chat_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        // Registered after the Realm is open, because an event's handler queries it.
        EventBus.getDefault().register(this);
        showConversations();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    public void onEventMainThread(Pusher pusher) {
        // Any other action leaves the list as it is.
        switch (pusher.getAction()) {
            case "new_message_conversation":
            case "deleteConversation":
            case "MessagesCounter":
            case "unreadcount":
                showConversations();
                break;
        }
    }

    private void showConversations() {
        // Sorted by the MessageDate field, newest first; the query runs again on every redraw.
        list.setAdapter(new ChatRowsAdapter<>(realm.where(ConversationsModel.class).findAllSorted("MessageDate", Sort.DESCENDING),
                (row, chat) -> {
                    String name = chat.getRecipientUsername() != null ? StringEscapeUtils.unescapeJava(chat.getRecipientUsername()) : chat.getRecipientPhone();
                    ((TextView) row.findViewById(R.id.chat_name)).setText(name);
                    ((TextView) row.findViewById(R.id.chat_message)).setText(StringEscapeUtils.unescapeJava(chat.getLastMessage()));
                    ((TextView) row.findViewById(R.id.chat_date)).setText(UtilsTime.getMessageTime(chat.getMessageDate()));
                    TextView counter = row.findViewById(R.id.chat_counter);
                    // Hidden when the counter is null or exactly "0"; "3" shows a badge reading 3.
                    // Visibility is set both ways because rows are recycled.
                    boolean unread = chat.getUnreadMessageCounter() != null && !chat.getUnreadMessageCounter().equals("0");
                    counter.setVisibility(unread ? View.VISIBLE : View.GONE);
                    counter.setText(chat.getUnreadMessageCounter());
                    // recipientID and groupID both travel with isGroup, so the chat screen
                    // receives either kind of conversation through the same extras.
                    row.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessagesActivity.class)
                            .putExtra("conversationID", chat.getId())
                            .putExtra("recipientID", chat.getRecipientID())
                            .putExtra("groupID", chat.getGroupID())
                            .putExtra("isGroup", chat.isGroup())
                            .putExtra("name", name)));
                }));
    }
}
