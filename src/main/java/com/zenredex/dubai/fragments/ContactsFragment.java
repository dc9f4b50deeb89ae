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
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.users.contacts.ContactsModel;

import io.realm.Realm;
import io.realm.Sort;

/**
 * The stored contacts (all but the signed-in user) by name, with their phones; a tap opens the chat
 * with that user.
 */
public class ContactsFragment extends Fragment {

    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_chat_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        list.setAdapter(new ChatRowsAdapter<>(realm.where(ContactsModel.class).notEqualTo("id", PreferenceManager.getID(getActivity()))
                .findAllSorted("username", Sort.ASCENDING), (row, contact) -> {
            String name = contact.getUsername() != null ? contact.getUsername() : contact.getPhone();
            ((TextView) row.findViewById(R.id.chat_name)).setText(name);
            ((TextView) row.findViewById(R.id.chat_message)).setText(contact.getPhone());
            row.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessagesActivity.class)
                    .putExtra("recipientID", contact.getId())
                    .putExtra("isGroup", false)
                    .putExtra("name", name)));
        }));
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
