/*
 * Collects a new user's profile, checks it, and posts it to a registration endpoint, then stores
 * the returned profile locally and moves to the next screen. onCreate reads the country, auth
 * token and backup flag from the launching intent, asks for storage permissions and starts
 * getSector. getSector fills the sector spinner and two parallel id/name lists asynchronously. The
 * submit handler validates the fields, turns the chosen sector names back into ids, and calls
 * register only when at least one sector is chosen. On success, register saves the response
 * fields, schedules a one-minute alarm and opens the next activity.
 */
package com.zenredex.dubai.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.PreMainActivity;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.AuthenticationAPI;
import com.zenredex.dubai.expochatapi.SectorAPI;
import com.zenredex.dubai.helper.CropSquareTransformation;
import com.zenredex.dubai.helper.FilePath;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.SectorPojo;
import com.zenredex.dubai.models.UserProfilePojo;
import com.zenredex.dubai.services.AlarmReciever;
import com.zenredex.dubai.services.SignalRService;
import com.zenredex.dubai.ui.MultiSelectionSpinner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCompany extends AppCompatActivity{

    EditText etfullname,etemail,etmobile,etdesignation,etcity,etcountry,etcompany;
    RadioGroup rg;
    TextView btnregister;
    ImageView ivprofile;
    RadioButton rbfemale,rbmale;
    /**
     * auth_token stays empty unless the launching intent carries it, and it is sent inside the
     * registration body; profile holds the file path of a picked image.
     */
    String auth_token="",profile=null;
    /**
     * This is the request code onActivityResult matches before it treats a result as a picked
     * profile image.
     */
    int RESULT_LOAD_IMAGE1 =1;
    String gender="",name="",email="",mobile="",sector_id="",city="",designation="",company="";
    String country="";
    String logintype="", socialimg="";
    Activity context;
    String TAG="Register";
    MultiSelectionSpinner spnsector;
    /**
     * When true, a successful registration goes to PreMainActivity instead of HomeActivity.
     */
    boolean hasbackup=false;
    Intent mIntent;
    /**
     * sectoridlist and sectornamelist are appended together in getSector, so index i in both
     * refers to the same sector; the submit handler relies on this pairing.
     */
    ArrayList<String> sectoridlist=new ArrayList<>();
    ArrayList<String> sectornamelist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_company);

        // Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // All three extras are read only when countryname is present; otherwise the token stays
        // empty and hasbackup stays false.
        if (getIntent().getStringExtra("countryname") != null) {
            country = getIntent().getStringExtra("countryname");
            auth_token = getIntent().getStringExtra("auth_token");
            hasbackup = getIntent().getBooleanExtra("backup", false);
        }
        // The returned flag is not used here; on API 23 and above, the call may only start a
        // permission request whose answer arrives later.
        isStoragePermissionGranted();

        ivprofile = (ImageView) findViewById(R.id.ivprofile);
        etfullname = (EditText) findViewById(R.id.etfullname);
        etcompany = (EditText) findViewById(R.id.etcompany);

        etemail = (EditText) findViewById(R.id.etemail);
        etmobile = (EditText) findViewById(R.id.etmobile);
        etdesignation = (EditText) findViewById(R.id.etdesignation);
        etcity = (EditText) findViewById(R.id.etcity);
        etcountry = (EditText) findViewById(R.id.etcountry);
        rg = (RadioGroup) findViewById(R.id.rgender);
        rbfemale = (RadioButton) findViewById(R.id.rbfemale);
        rbmale = (RadioButton) findViewById(R.id.rbmale);
        btnregister =  findViewById(R.id.btnregister);
        spnsector = (MultiSelectionSpinner) findViewById(R.id.spnsector);


        etcountry.setText("" + country);

        etcountry.setVisibility(View.GONE);

        // Sectors load asynchronously, so until success arrives the spinner is empty and
        // submitting shows "Select Sector".
        getSector();

        // Submit: the fields are checked in the registration's order, then the profile is posted.
        btnregister.setOnClickListener(v -> {
            // Checks stop at the first failure, and empty email is caught before the format check,
            // so an empty field shows "Email Required" and not "Invalid Email". Mobile and
            // designation are never required.
            if (etfullname.getText().toString().trim().length() <= 0) {
                etfullname.setError("Username Required");
            } else if (etemail.getText().toString().trim().length() <= 0) {
                etemail.setError("Email Required");
            } else if (etcompany.getText().toString().trim().length() <= 0) {
                etcompany.setError("Company Name Required");
            } else if (!isValidEmaillId(etemail.getText().toString())) {
                etemail.setError("Invalid Email");
            } else if (etcity.getText().toString().trim().length() <= 0) {
                etcity.setError("City Required");
            } else {
                name = etfullname.getText().toString();
                email = etemail.getText().toString();
                company = etcompany.getText().toString();
                mobile = etmobile.getText().toString();
                designation = etdesignation.getText().toString();
                city = etcity.getText().toString();
                // If neither radio button is checked, gender is sent as an empty string.
                gender = rbmale.isChecked() ? "Male" : rbfemale.isChecked() ? "Female" : "";
                // The chosen sector names back to their ids, as "3,12"
                ArrayList<String> sectorid = new ArrayList<>();
                for (String sec : spnsector.getSelectedStrings()) {
                    if (sec.length() > 0) {
                        // Example: if "Energy" sits at index 2 of sectornamelist, its id is
                        // sectoridlist.get(2).
                        sectorid.add(sectoridlist.get(sectornamelist.indexOf(sec)));
                    }
                }
                sector_id = TextUtils.join(",", sectorid);
                // No selected sector gives an empty string here, so the request is not sent.
                if (sector_id.length() > 0) {
                    register();
                } else {
                    Toast.makeText(AddCompany.this, "Select Sector", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker or another request code leaves the image and
        // path unchanged.
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE1) {
            profile = FilePath.getPath(this,  data.getData());
            Picasso.with(AddCompany.this)
                    .load(data.getData()) // This path may be null or invalid, and can then be handled by the error() method below
                    .transform(new CropSquareTransformation())
                    .placeholder(R.drawable.ic_default_user) // Optional
                    .error(R.drawable.ic_default_user) // Optional
                    .into(ivprofile);
        }
    }

    // Loads the sector list and preselects the sectors saved for the user
    public void getSector() {

        M.showLoadingDialog(AddCompany.this);
        APIService.createService(SectorAPI.class).getsector("", new retrofit.Callback<List<SectorPojo>>() {
            @Override
            public void success(List<SectorPojo> sectorPojos, Response response) {
                // An empty list leaves the spinner and both lists untouched, but the dialog is
                // still hidden below.
                if (sectorPojos.size() > 0) {
                    // The saved sector string is split on commas with any surrounding whitespace,
                    // so "3, 12" gives ["3", "12"]. Matching against these is done by id, not by
                    // name.
                    List<String> selectedItem = Arrays.asList(M.getSector(AddCompany.this).split("\\s*,\\s*"));

                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < sectorPojos.size(); i++) {
                        sectoridlist.add(sectorPojos.get(i).getSector_id());
                        sectornamelist.add(sectorPojos.get(i).getSector_name());

                        if (selectedItem.contains(sectorPojos.get(i).getSector_id())) {
                            strings.add(sectorPojos.get(i).getSector_name());
                        }
                    }


                    // Items must be set before the selection, so that the preselected names exist
                    // in the spinner.
                    spnsector.setItems(sectornamelist);
                    Log.d(TAG, "sector:" + M.getSector(AddCompany.this));
                    if (strings.size() > 0) {
                        spnsector.setSelection(strings);
                    }

                }
                // The dialog is hidden on both the success and failure paths, so it never stays up
                // after the request ends.
                M.hideLoadingDialog();

            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });


    }

    // Registers the profile and stores the returned user data
    public void register() {
        M.showLoadingDialog(AddCompany.this);
        // The body carries the values captured by the submit handler plus the intent's auth token.
        retrofit2.Call<GeneralResponseD<UserProfilePojo>> call = com.zenredex.dubai.api.APIService.RootService(AuthenticationAPI.class, "https://app.backend.example/FormProcessor/PostLogin/").registerNew(GeneralParams.newPrmClass("BusinessF.profile.add_profile_app", new UserProfilePojo(name, email, sector_id, city, company, designation, gender, auth_token), "", "", "", "", "", "", "", "", ""));

        call.enqueue(new retrofit2.Callback<GeneralResponseD<UserProfilePojo>>() {
            @Override
            public void onResponse(retrofit2.Call<GeneralResponseD<UserProfilePojo>> call, retrofit2.Response<GeneralResponseD<UserProfilePojo>> response) {
                // The dialog is hidden before the status check, so it closes on error responses
                // too.
                M.hideLoadingDialog();
                if (response.isSuccessful()) {
                    // Each stored field comes from the response body, except email, which comes
                    // from the form value.
                    M.setLogin(true, AddCompany.this);

                    PreferenceManager.setToken(AddCompany.this, response.body().getD().getToken());
                    M.setID(response.body().getD().getUser_id(), AddCompany.this);
                    M.setUsername(response.body().getD().getUsername(), AddCompany.this);
                    M.setCompany(response.body().getD().getCompany_name(), AddCompany.this);
                    M.setPhone(response.body().getD().getPhone(), AddCompany.this);
                    M.setDesignation(response.body().getD().getDesignation(), AddCompany.this);
                    M.setSector(response.body().getD().getSector_id(), AddCompany.this);
                    M.setEmail(email, AddCompany.this);
                    M.setCity(response.body().getD().getCity(), AddCompany.this);
                    M.setGender(response.body().getD().getGender(), AddCompany.this);
                    M.saveUserType("passenger",AddCompany.this);

                    // Email logins get a notice about an emailed password; other login types get
                    // the string resource message.
                    if (logintype.equalsIgnoreCase("email")) {
                        Toast.makeText(AddCompany.this, "Thank you for Registration. We have sent you password on your email.", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(AddCompany.this, getResources().getString(R.string.zenredex_success_message), Toast.LENGTH_SHORT).show();
                    }

                    // The alarm is scheduled before either navigation branch, so it is set on
                    // every successful registration.
                    scheduleAlarm();

                    if (hasbackup) {
                        Intent intent = new Intent(AddCompany.this,  PreMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // finish only schedules this activity to close, so the following
                        // startActivity can still use it as the context.
                        finish();
                        startActivity(intent);
                    } else {
                        /* Hiding the keyboard */
                        View view = AddCompany.this.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager inputManager = (InputMethodManager) AddCompany.this.getSystemService(AddCompany.this.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        Intent intent = new Intent(AddCompany.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(intent);
                        // The SignalR service is started only on the non-backup path.
                        startService(new Intent(AddCompany.this, SignalRService.class));
                    }

                } else {
                    // A non-2xx response shows its HTTP status message and leaves the user on this
                    // screen.
                    Toast.makeText(AddCompany.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GeneralResponseD<UserProfilePojo>> call, Throwable t) {
                // A network failure only hides the dialog and shows no message.
                M.hideLoadingDialog();
            }
        });
    }

    private boolean isValidEmaillId(String email) {
        // The whole string must match the platform email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isStoragePermissionGranted() {
        // Only write-storage is checked, but four permissions are requested together under request
        // code 10, and false is returned at once while the dialog is shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("here","Permission is granted");
                return true;
            } else {
                ActivityCompat.requestPermissions(AddCompany.this,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},10);
                Log.v("Here","Permission is revoked");
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Here","Permission is granted");
            return true;
        }
    }
    public void scheduleAlarm() {
// Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(this, AlarmReciever.class);
        AlarmManager am = (AlarmManager)this.getSystemService(ALARM_SERVICE);
        // This PendingIntent uses request code 0, so cancel removes only an alarm registered with
        // a matching intent and that code.
        PendingIntent pintent = PendingIntent.getBroadcast(this, 0, intent, 0);
        try {
            am.cancel(pintent);
        } catch (Exception e) {
            Log.e("Cancel", "AlarmManager update was not canceled. " + e.toString());
        }
// use set() method to execute the alarm only once
// Execute the intent in 1 minute
        GregorianCalendar gc = new GregorianCalendar();

        long miliSeconds = gc.getTimeInMillis();
        // Adds 60 000 ms, one minute, to the current wall-clock time; for example, 1 000 000
        // becomes 1 060 000.
        miliSeconds = miliSeconds + (1000*60);
        // RTC_WAKEUP fires at that wall-clock time even if the device sleeps. FLAG_UPDATE_CURRENT
        // reuses the request-code-1 PendingIntent, so a later call replaces this alarm instead of
        // adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, miliSeconds, PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
