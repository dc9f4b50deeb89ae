/*
 * Shows the linked contacts from UsersContacts in a ChatRowsAdapter list and opens
 * MessagesActivity on a tap. The Realm instance and the EventBus registration both open in
 * onCreateView and close in onDestroyView, so no events are delivered once the view is gone. Each
 * "updatedContactsList" event reloads the list by building a fresh adapter.
 */
package com.zenredex.dubai.fragments;

import android.Manifest;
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
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.helpers.PermissionHandler;
import com.zenredex.dubai.models.users.contacts.PusherContacts;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

/**
 * The stored contacts who are registered users (linked and activated) by name, with their phones,
 * shown again after each contacts sync; a tap opens the chat with that user.
 */
public class ContactsFragment extends Fragment {

    private Realm realm;
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fragment_chat_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Opened here and closed in onDestroyView; every showContacts call reuses this instance.
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        showContacts();
        EventBus.getDefault().register(this);
        // The contacts sync reads the phone book; "No thanks" clears the stored contacts.
        if (!PermissionHandler.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
            PermissionHandler.requestPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        }
        return list;
    }

    private void showContacts() {
        // first() takes only the first list emitted, so later emissions do not redraw; new data
        // appears only through another showContacts call.
        new UsersContacts(realm, getActivity(), new APIService(getActivity())).getLinkedContacts().first()
                .subscribe(contacts -> list.setAdapter(new ChatRowsAdapter<>(contacts, (row, contact) -> {
            // A contact without a username shows its phone as the name, and that is also the name
            // passed on to the chat.
            String name = contact.getUsername() != null ? contact.getUsername() : contact.getPhone();
            ((TextView) row.findViewById(R.id.chat_name)).setText(name);
            ((TextView) row.findViewById(R.id.chat_message)).setText(contact.getPhone());
            // Only recipientID, isGroup false and the name are passed; no conversation ID is sent.
            row.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessagesActivity.class)
                    .putExtra("recipientID", contact.getId())
                    .putExtra("isGroup", false)
                    .putExtra("name", name)));
        })));
    }

    /** The contacts sync stored the contacts the server answered: the list shows them. */
    public void onEventMainThread(PusherContacts pusher) {
        // Other PusherContacts actions are ignored.
        if (pusher.getAction().equals("updatedContactsList")) {
            showContacts();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before the Realm closes, so no event handler runs against a closed
        // instance.
        EventBus.getDefault().unregister(this);
        realm.close();
    }
}
