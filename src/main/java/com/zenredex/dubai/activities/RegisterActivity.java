/*
 * Collects a user's profile (name, email, company, city, designation, gender and one or more
 * sectors), validates it and posts it to a profile endpoint. onCreate prefills the form from M
 * getters and calls getSector. getSector fills sectoridlist and sectornamelist side by side from
 * the server, and the register click handler needs them to line up by index to turn the chosen
 * sector names back into ids. On a successful response, the returned profile values are handed to
 * M and PreferenceManager setters, an account is added for contacts sync and an alarm is
 * scheduled. The screen then finishes into PreMainActivity when the launching intent set "backup",
 * or otherwise into HomeActivity.
 */
package com.zenredex.dubai.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.zenredex.dubai.helpers.AppHelper;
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

import retrofit2.Call;

public class RegisterActivity extends AppCompatActivity {
    EditText etfullname, etemail,etcompany,etmobile,etcity,etdesignation, etcountry;
    ImageView ivprofile;
    TextView btnregister;
    Activity context;
    String TAG="Register";
    /**
     * Stays empty unless the launching intent carries "countryname". It is sent inside the
     * UserProfilePojo built in register.
     */
    String auth_token ="";
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    int RESULT_LOAD_IMAGE1 = 1;
    Intent mIntent;
    RadioGroup rg;
    RadioButton rbfemale,rbmale;
    MultiSelectionSpinner spnsector;
    /**
     * sector_id is rebuilt on every register tap as comma-joined ids.
     */
    String sector_id="",name="",email="",country="",mobile="",company="",designation="",logintype="";
    /**
     * profile stays null until an image is picked, then holds the file path resolved by
     * FilePath.getPath.
     */
    String profile=null,gender="",city="",socialimg="";
    /**
     * Decides where a successful registration goes next: true leads to PreMainActivity, false to
     * HomeActivity.
     */
    boolean hasbackup=false;
    /**
     * sectoridlist and sectornamelist grow together in getSector, so entry i of one belongs to
     * entry i of the other.
     */
    ArrayList<String> sectoridlist =new ArrayList<>();
    ArrayList<String>sectornamelist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // All three extras are read only when "countryname" is present. Without it, country stays
        // "" and hasbackup stays false.
        if(getIntent().getStringExtra("countryname")!=null)
        {
            country = getIntent().getStringExtra("countryname");
            auth_token =getIntent().getStringExtra("auth_token");
            hasbackup = getIntent().getBooleanExtra("backup",false);
        }
        // Asks for the permissions when storage write is not yet granted. The return value is not
        // checked, so setup goes on either way.
        isStoragePermissionGranted();
        ivprofile =(ImageView)findViewById(R.id.ivprofile);
        etfullname =(EditText) findViewById(R.id.etfullname);
        etcompany=(EditText) findViewById(R.id.etcompany);
        etemail=(EditText) findViewById(R.id.etemail);
        etmobile=(EditText) findViewById(R.id.etmobile);
        // The mobile field is hidden but still filled and read, so its prefilled value becomes
        // mobile on register.
        etmobile.setVisibility(View.GONE);
        etdesignation=(EditText) findViewById(R.id.etdesignation);
        etcity=(EditText) findViewById(R.id.etcity);
        etcountry =(EditText)findViewById(R.id.etcountry);

        rg=(RadioGroup)findViewById(R.id.rgender);
        rbfemale=(RadioButton)findViewById(R.id.rbfemale);
        rbmale=(RadioButton)findViewById(R.id.rbmale);
        btnregister =(TextView) findViewById(R.id.btnregister);
        spnsector =(MultiSelectionSpinner)findViewById(R.id.spnsector);
        etcountry.setText(""+country);
        etcountry.setVisibility(View.GONE);
        etfullname.setText(""+ M.getUsername(RegisterActivity.this));
        etemail.setText(""+ M.getEmail(RegisterActivity.this));
        etmobile.setText(""+ M.getPhone(RegisterActivity.this));
        etcity.setText(""+ M.getCity(RegisterActivity.this));
        etcompany.setText(""+ M.getCompany(RegisterActivity.this));
        etdesignation.setText(""+ M.getDesignation(RegisterActivity.this));
        // Only a case-insensitive "Male" or "Female" checks a button. Any other stored value
        // leaves both buttons unchecked.
        if(M.getGender(RegisterActivity.this)!=null){
            gender = M.getGender(RegisterActivity.this);
            if(gender.equalsIgnoreCase("Male"))
            {
                rbmale.setChecked(true);
            }
            else if(gender.equalsIgnoreCase("Female")){
                rbfemale.setChecked(true);
            }
        }
        AppHelper.LogCat("sector_id" + M.getSector(RegisterActivity.this));
        // The sector request runs asynchronously, so the spinner has no items and both sector
        // lists stay empty until its success callback runs.
        getSector();
        ivprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent();
                mIntent.setType("image/*");
                mIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back to onActivityResult with request code
                // RESULT_LOAD_IMAGE1.
                startActivityForResult(Intent.createChooser(mIntent, "Select Picture"), RESULT_LOAD_IMAGE1);
            }
        });
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: name present, email present, company present,
                // email format, city present. The first one that fails sets an error on its field
                // and stops, so with an empty company a malformed email is not reported yet.
                if(etfullname.getText().toString().trim().length()>0){
                    if(etemail.getText().toString().trim().length()>0){
                        if(etcompany.getText().toString().trim().length()>0){
                            if(isValidEmaillId(etemail.getText().toString())){
                                if(etcity.getText().toString().trim().length()>0){
                                    name =etfullname.getText().toString();
                                    email =etemail.getText().toString();
                                    company =etcompany.getText().toString();
                                    mobile =etmobile.getText().toString();
                                    designation =etdesignation.getText().toString();
                                    // Map the selected sector names back to their ids
                                    List<String> list = spnsector.getSelectedStrings();
                                    ArrayList<String> sectorid = new ArrayList<String>();
                                    // Each chosen name is looked up in sectornamelist and its id
                                    // taken from sectoridlist. Example: names [A, B, C] with ids
                                    // [4, 7, 9] and selection [A, C] give indices 0 and 2, so
                                    // sector_id is "4,9".
                                    for (int z = 0; z < list.size(); z++) {
                                        String sec = list.get(z);
                                        // An empty selection is an empty list. It yields
                                        // sector_id "", which the check below turns into the
                                        // "Select Sector" toast.
                                        if (sec.length() > 0) {
                                            // indexOf returns the first match, so two sectors with
                                            // the same name both map to the first one's id.
                                            int index = sectornamelist.indexOf(sec);
                                            // The parse and reformat turn an id like "07" into
                                            // "7". A non-numeric id throws NumberFormatException.
                                            int id = Integer.valueOf(sectoridlist.get(index));
                                            sectorid.add(String.valueOf(id));
                                        } else {
                                            sectorid.add("");
                                        }
                                    }
                                    sector_id =TextUtils.join(",", sectorid);
                                    if(etcity.getText().toString().trim().length()>0){
                                        city =etcity.getText().toString();
                                    }else
                                        city ="";
                                    // Gender comes from the radio buttons. With neither checked it
                                    // is sent as "".
                                    if(rbmale.isChecked()){
                                        gender ="Male";
                                    }else if(rbfemale.isChecked()){
                                        gender ="Female";
                                    }
                                    else
                                        gender ="";
                                    Log.d(TAG,"name:"+name +" email:"+email);
                                    Log.d(TAG,"cmp:"+company +" mob:"+mobile);
                                    Log.d(TAG,"country:"+country +" des:"+designation);
                                    Log.d(TAG,"type:"+logintype);
                                    Log.d(TAG,"city:"+city +" gender:"+gender);
                                    Log.d(TAG,"social url:"+socialimg);
                                    // Only the sector selection is checked after joining. An empty
                                    // selection joins to "" and stops here with a toast.
                                    if(sector_id.trim().length()>0){
                                        register();
                                    }
                                    else {
                                        Toast.makeText(RegisterActivity.this,"Select Sector",Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else {
                                    etcity.setError("City Required");
                                }
                            }
                            else {
                                etemail.setError("Invalid Email");
                            }
                        }
                        else {
                            etcompany.setError("Company Name Required");
                        }
                    }
                    else
                    {
                        etemail.setError("Email Required");
                    }
                }else {
                    etfullname.setError("Username Required");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens on a cancelled pick, so the previous image and path stay in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_LOAD_IMAGE1) {
                // The path is kept in profile, while Picasso loads the content Uri itself, crops
                // it square and shows the default user icon while loading or on error.
                profile = FilePath.getPath(this, data.getData());
                Picasso.with(this)
                        .load(data.getData())
                        .transform(new CropSquareTransformation())
                        .placeholder(R.drawable.ic_default_user)
                        .error(R.drawable.ic_default_user)
                        .into(ivprofile);
            }
        }
    }
    public void getSector() {
        // The loading dialog is hidden in both success and failure, so every path closes it.
        M.showLoadingDialog(RegisterActivity.this);
        APIService.createService(SectorAPI.class).getsector("", new retrofit.Callback<List<SectorPojo>>() {
            @Override
            public void success(List<SectorPojo> sectorPojos, Response response) {
                // With an empty server list the spinner gets no items and no sector can be
                // selected.
                if (sectorPojos.size() > 0) {
                    // The stored sector string is split on commas, ignoring spaces around them.
                    // For example "3, 5" becomes ["3", "5"], and any server sector whose id is in
                    // that list is preselected by name.
                    List<String> list = Arrays.asList(M.getSector(RegisterActivity.this).split("\\s*,\\s*"));
                    List<String> sec = new ArrayList<>();
                    for (SectorPojo sector : sectorPojos) {
                        // Both lists are appended in the same step, which keeps them aligned for
                        // the lookup in the register handler.
                        sectoridlist.add(sector.getSector_id());
                        sectornamelist.add(sector.getSector_name());
                        if (list.contains(sector.getSector_id())) {
                            sec.add(sector.getSector_name());
                        }
                    }
                    spnsector.setItems(sectornamelist);
                    Log.d(TAG, "sector:" + M.getSector(RegisterActivity.this));
                    // A preselection is applied only when at least one stored id matched a server
                    // sector.
                    if (sec.size() > 0) {
                        spnsector.setSelection(sec);
                    }
                }
                M.hideLoadingDialog();
            }
            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());
            }
        });
    }
    public void register(){
        M.showLoadingDialog(RegisterActivity.this);
        // The operation name and the UserProfilePojo go into GeneralParams.newPrmClass, and the
        // nine empty strings fill its remaining parameters.
        com.zenredex.dubai.api.APIService.RootService(AuthenticationAPI.class,"https://app.example/FormProcessor/PostLogin/").registerNew(GeneralParams.newPrmClass("BusinessF.profile.add_profile_app",new UserProfilePojo(name,email,sector_id,city,company,designation,gender,auth_token),
                "","","","","","","","","")).enqueue(new retrofit2.Callback<GeneralResponseD<UserProfilePojo>>() {
            @Override
            public void onResponse(Call<GeneralResponseD<UserProfilePojo>> call, retrofit2.Response<GeneralResponseD<UserProfilePojo>> response) {
                M.hideLoadingDialog();
                // isSuccessful means an HTTP 2xx status. Only then is the body read and the
                // profile stored.
                if(response.isSuccessful()){
                    M.setLogin(true,RegisterActivity.this);
                    PreferenceManager.setToken(RegisterActivity.this, response.body().getD().getToken());
                    // The user id arrives as a string and is parsed to int for PreferenceManager.
                    // A non-numeric id throws NumberFormatException.
                    PreferenceManager.setID(RegisterActivity.this, Integer.parseInt(response.body().getD().getUser_id()));
                    M.setID(response.body().getD().getUser_id(),RegisterActivity.this);
                    // The app's account, so that the contacts sync runs now and on later changes.
                    Account account = new Account(getString(R.string.app_name), "com.zenredex.dubai");
                    AccountManager.get(RegisterActivity.this).addAccountExplicitly(account, null, null);
                    ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
                    ContentResolver.requestSync(account, ContactsContract.AUTHORITY, new Bundle());
                    M.setUsername(response.body().getD().getUsername(),RegisterActivity.this);
                    M.setCompany(response.body().getD().getCompany_name(),RegisterActivity.this);
                    M.setPhone(response.body().getD().getPhone(),RegisterActivity.this);
                    M.setDesignation(response.body().getD().getDesignation(),RegisterActivity.this);
                    M.setSector(response.body().getD().getSector_id(),RegisterActivity.this);
                    // Email is saved from the value typed locally. Every other field comes from
                    // the response body.
                    M.setEmail(email,RegisterActivity.this);
                    M.setCity(response.body().getD().getCity(),RegisterActivity.this);
                    M.setGender(response.body().getD().getGender(),RegisterActivity.this);
                    // The user type is always saved as the fixed value "passenger".
                    M.saveUserType("passenger", RegisterActivity.this);
                    if(logintype.equalsIgnoreCase("email")){
                        Toast.makeText(RegisterActivity.this,"Thank you for Registration. We have sent you password on your email.",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(RegisterActivity.this,getResources().getString(R.string.zenredex_success_message),Toast.LENGTH_SHORT).show();
                    }

                    // The alarm is scheduled before leaving, so it is set in both branches below.
                    scheduleAlarm();
                    // In both branches, NEW_TASK together with finish() before startActivity
                    // leaves this screen off the back stack.
                    if (hasbackup) {
                        Intent i = new Intent(RegisterActivity.this, PreMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        RegisterActivity.this.startActivity(i);
                    } else {
                        // The keyboard is hidden only on the HomeActivity path, and only when some
                        // view has focus.
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        Intent i = new Intent(RegisterActivity.this, HomeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        RegisterActivity.this.startActivity(i);
                        // SignalRService is started only on the HomeActivity path, not after a
                        // backup.
                        startService(new Intent(RegisterActivity.this, SignalRService.class));
                    }
                }
                else {
                    // On a non-2xx status the HTTP reason phrase is shown and the form stays open
                    // for another try.
                    Toast.makeText(RegisterActivity.this,response.message(),Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<GeneralResponseD<UserProfilePojo>> call, Throwable t) {
                // A network failure only closes the dialog and shows no message.
                M.hideLoadingDialog();
            }
        });
    }
    private boolean isValidEmaillId(String email){

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Before API 23 permissions are granted at install time, so the method returns true. From API
     * 23 on it checks only write storage, but requests four permissions under request code 10.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("here","Permission is granted");
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS}, 10);
                Log.v("Here","Permission is revoked");
                return false;
            }
        }
        else {
            Log.v("Here","Permission is granted");
            return true;
        }
    }
    // Schedules an AlarmReciever broadcast one minute from now
    public void   scheduleAlarm() {
        // The current wall-clock time plus 60 * 1000 ms gives the trigger one minute later, used
        // with RTC_WAKEUP.
        Long time = new GregorianCalendar().getTimeInMillis() + 60*1000;
        Intent intents = new Intent(this, AlarmReciever.class);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Builds the request-code-0 PendingIntent only to cancel any alarm registered with it.
        // Failures in cancel are logged and ignored.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,0,intents,0);
        try {
            am.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e("Cancel", "AlarmManager update was not canceled. " + e.toString());
        }
        // The alarm is set with request code 1 and FLAG_UPDATE_CURRENT, so a repeat call replaces
        // the earlier code-1 alarm rather than adding a second one.
        am.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(this,1,intents,PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
