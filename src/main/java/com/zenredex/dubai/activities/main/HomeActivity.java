/*
 * The home screen: a drawer whose rows are built from three parallel lists and a content frame for
 * the hosted screens. onCreate fills the drawer, fetches the user's own contact once, and chooses
 * the first screen from the Intent action. A row either starts its class as an activity or clears
 * the back stack and shows a new fragment of it. Fragments write the heading through the static
 * views, which stay valid only while this activity's layout is alive.
 */
package com.zenredex.dubai.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.BloggerFragment;
import com.zenredex.dubai.activities.CatalogFragment;
import com.zenredex.dubai.activities.Company2017Fragment;
import com.zenredex.dubai.activities.EventCategoryActivity;
import com.zenredex.dubai.activities.MainmenuFragment;
import com.zenredex.dubai.activities.MyEventsFragment;
import com.zenredex.dubai.activities.TradeFragment;
import com.zenredex.dubai.activities.UserMapFragment;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.drawer.DrawerAdapter;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The home screen. Its fragments write the heading and move the drawer icon through the static views.
 * The drawer icon opens a list of the screens it hosts; a row shows its screen in content_frame
 * (or starts it, for an activity).
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Set in onCreate; fragments hosted here write to them.
     */
    public static TextView tvheading;
    public static ImageView ivdrawer;

    DrawerLayout drawerLayout;
    ListView drawerList;
    /** The drawer's rows by position: name, icon and the fragment shown. */
    ArrayList<String> drawerNames = new ArrayList<>();
    ArrayList<Drawable> drawerIcons = new ArrayList<>();
    ArrayList<Class<?>> drawerScreens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tvheading = (TextView) findViewById(R.id.tvheading);
        ivdrawer = (ImageView) findViewById(R.id.ivdrawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);

        // Rows appear in the order they are added, and a position indexes all three lists alike.
        addDrawerRow(R.string.app_name, R.drawable.nav_home, MainmenuFragment.class);
        addDrawerRow(R.string.drawer_catalog, R.drawable.nav_catalog, CatalogFragment.class);
        addDrawerRow(R.string.expochatblogger, R.drawable.nav_blogger, BloggerFragment.class);
        addDrawerRow(R.string.expocompanies2017, R.drawable.nav_company, Company2017Fragment.class);
        addDrawerRow(R.string.drawer_trade, R.drawable.nav_trade, TradeFragment.class);
        addDrawerRow(R.string.event_categories, R.drawable.nav_events, EventCategoryActivity.class);
        addDrawerRow(R.string.my_calendar, R.drawable.db_calendar, MyEventsFragment.class);
        addDrawerRow(R.string.partners_map, R.drawable.nav_partners, UserMapFragment.class);
        drawerList.setAdapter(new DrawerAdapter(this, R.layout.drawer_row, drawerNames, drawerIcons));
        // The clicked position indexes drawerScreens.
        drawerList.setOnItemClickListener((parent, view, position, id) -> showDrawerScreen(position));
        ivdrawer.setOnClickListener(v -> drawerLayout.openDrawer(drawerList));

        // Only on first creation: after a recreation the fragment manager restores the current
        // screen, and the fetch is not repeated.
        if (savedInstanceState == null) {
            // the user's own contact, whose country the Events and Companies screens start from
            Realm realm = WhatsCloneApplication.getRealmDatabaseInstance();
            // The result is not used here; the Realm instance is closed after either success or
            // error, and errors only reach AppHelper.LogCat.
            new UsersContacts(realm, this, new APIService(this)).getContactInfo(PreferenceManager.getID(this))
                    .doAfterTerminate(realm::close).subscribe(contact -> { }, AppHelper::LogCat);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, firstScreen(getIntent().getAction())).commit();
        }
    }

    /** The personal events after one is saved ("eventcalendar") or deleted ("message"), else the home menu. */
    private static Fragment firstScreen(String action) {
        // String.valueOf turns a null action into "null", so the switch does not throw and a
        // missing action takes the default.
        switch (String.valueOf(action)) {
            case "eventcalendar":
            case "message":
                return new MyEventsFragment();
            default:
                return new MainmenuFragment();
        }
    }

    /** Adds a row to the drawer; the screens HomeActivity hosts get theirs here, and a few activities. */
    void addDrawerRow(int name, int icon, Class<?> screen) {
        drawerNames.add(getString(name));
        drawerIcons.add(ContextCompat.getDrawable(this, icon));
        // The three lists grow together, so they always have the same length.
        drawerScreens.add(screen);
    }

    /**
     * Shows the screen of a drawer row in content_frame, in place of the screens opened before it, headed
     * with the row's name unless the screen sets its own.
     */
    void showDrawerScreen(int position) {
        // The drawer closes for both kinds of row.
        drawerLayout.closeDrawer(drawerList);
        // A class that is an Activity is started instead of being shown in the frame, and the
        // heading is left as it is.
        if (Activity.class.isAssignableFrom(drawerScreens.get(position))) {
            startActivity(new Intent(this, drawerScreens.get(position)));
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Inclusive pop with a null name clears the whole back stack, so Back does not return to
        // screens opened before the drawer choice.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Set before the fragment is made; a fragment that sets its own heading in onCreateView
        // replaces this one.
        tvheading.setText(drawerNames.get(position));
        // The fragment factory builds the class by name, which needs a public no-argument
        // constructor.
        Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), drawerScreens.get(position).getName());
        fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
