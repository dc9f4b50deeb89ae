/*
 * Shows either a user's or a group's profile on one layout and hides the parts that don't apply: a
 * user has phone and status but no member list, a group the reverse. onCreate opens the Realm and
 * picks showUser or showGroup from the intent. Both end in showHeader, which sets the title and
 * loads the picture. A user's details arrive asynchronously through a subscription that onDestroy
 * cancels before closing the Realm.
 */
package com.zenredex.dubai.activities.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.UtilsPhone;
import com.zenredex.dubai.helpers.images.WhatsCloneImageLoader;
import com.zenredex.dubai.models.groups.GroupsModel;
import com.zenredex.dubai.models.groups.MembersGroupModel;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import rx.Subscription;

/**
 * The profile of a user (extra "userID") or, with "isGroup" true, of a group (extra "groupID").
 * A user's name, picture, phone and status come from the server through
 * UsersContacts.getContactInfo, which also stores them as the user's contact; a group's name,
 * picture and members (by their name in the phone's contacts, else their phone) from the stored
 * GroupsModel.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy. It serves both UsersContacts and the group
     * lookup.
     */
    Realm realm;
    /**
     * Set only for a user profile. It stays null for a group, which onDestroy checks for.
     */
    Subscription subscription;
    Toolbar toolbar;
    ImageView profileImage;
    TextView name, phone, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        profileImage = (ImageView) findViewById(R.id.profile_image);
        name = (TextView) findViewById(R.id.profile_name);
        phone = (TextView) findViewById(R.id.profile_phone);
        status = (TextView) findViewById(R.id.profile_status);
        realm = WhatsCloneApplication.getRealmDatabaseInstance();
        if (getIntent().getBooleanExtra("isGroup", false)) {
            // A missing id arrives as 0, like a missing userID below.
            showGroup(getIntent().getIntExtra("groupID", 0));
        } else {
            showUser(getIntent().getIntExtra("userID", 0));
        }
    }

    void showUser(int userID) {
        findViewById(R.id.profile_members_title).setVisibility(View.GONE);
        findViewById(R.id.profile_members).setVisibility(View.GONE);
        // Each emission refreshes the header, phone and status. A failure shows a general error
        // and leaves the fields as laid out.
        subscription = new UsersContacts(realm, this, new APIService(this)).getContactInfo(userID).subscribe(contact -> {
            showHeader(contact.getUsername(), contact.getImage(), R.drawable.image_holder_ur_circle);
            phone.setText(contact.getPhone());
            status.setText(contact.getStatus());
        }, error -> AppHelper.CustomToast(this, getString(R.string.oops_something)));
    }

    void showGroup(int groupID) {
        phone.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        // A group that is not stored locally shows an error, and the screen keeps no title or
        // picture.
        GroupsModel group = realm.where(GroupsModel.class).equalTo("id", groupID).findFirst();
        if (group == null) {
            AppHelper.CustomToast(this, getString(R.string.oops_something));
            return;
        }
        showHeader(group.getGroupName(), group.getGroupImage(), R.drawable.image_holder_gr_circle);
        List<String> members = new ArrayList<>();
        if (group.getMembers() != null) {
            for (MembersGroupModel member : group.getMembers()) {
                // A member saved in the phone's contacts shows by that name; an unsaved member
                // shows as the bare number.
                String contactName = UtilsPhone.getContactName(this, member.getPhone());
                members.add(contactName != null ? contactName : member.getPhone());
            }
        }
        ((ListView) findViewById(R.id.profile_members)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, members));
    }

    /** The name in the toolbar and under the picture; the placeholder when there is no picture (a group stores the text "null"). */
    void showHeader(String title, String image, int placeholder) {
        toolbar.setTitle(title);
        name.setText(title);
        // Null, empty and the text "null" all count as no picture.
        if (image == null || image.isEmpty() || image.equals("null")) {
            profileImage.setImageResource(placeholder);
        } else {
            // The picture is fetched by a query built from the signed-in user's token and the
            // image name, with the other parameters empty.
            String query = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(this), image, "", "", "", "", "", "", "", "");
            WhatsCloneImageLoader.loadCircleImage(this, expoGnr.getInstance().getImageUrl(query), profileImage, placeholder, 320);
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription is cancelled before the Realm closes, so no late answer updates the
        // views after the screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        realm.close();
        super.onDestroy();
    }
}
