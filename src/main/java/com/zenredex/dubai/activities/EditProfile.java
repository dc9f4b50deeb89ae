/*
 * Lets the signed-in user edit their profile. The form is filled from values stored through M, the
 * sector choices are fetched from the server, and the save button validates the fields before
 * sending them. getSector fills two parallel lists, sector ids and names at matching indexes,
 * which the save handler uses to turn the spinner's selected names back into a comma-separated id
 * string. editProfile sends the collected fields with the stored token, and on a successful reply
 * writes the returned values back through M, so the form shows them next time.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.AuthenticationAPI;
import com.zenredex.dubai.expochatapi.SectorAPI;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.M;
import com.zenredex.dubai.models.SectorPojo;
import com.zenredex.dubai.models.UserProfilePojo;
import com.zenredex.dubai.ui.MultiSelectionSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfile extends AppCompatActivity {

    /**
     * Multi-select sector picker whose items are the names in sectornamelist.
     */
    MultiSelectionSpinner spnsector;
    TextView btnedit;
    /**
     * The save handler fills these just before editProfile reads them; sector_id holds ids joined
     * by commas, for example "3,9".
     */
    String TAG="Edit Profile",name="",company="",designation="",sector_id ="",city="",gender="",email="",userid;
    EditText etfullname,etemail,etcompany,etdesignation,etcity;
    RadioGroup rg;
    RadioButton rbfemale,rbmale;
    /**
     * Parallel to sectornamelist: index i of one describes the same sector as index i of the
     * other.
     */
    ArrayList<String> sectoridlist=new ArrayList<>();

    ArrayList<String> sectornamelist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_zenredex);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        spnsector=(MultiSelectionSpinner)findViewById(R.id.spnsector);
        etfullname=(EditText)findViewById(R.id.etfullname);
        etemail=(EditText)findViewById(R.id.etemail);
        etcompany=(EditText)findViewById(R.id.etcompany);
        etdesignation=(EditText)findViewById(R.id.etdesignation);
        etcity=(EditText)findViewById(R.id.etcity);
        rg=(RadioGroup)findViewById(R.id.rgender);
        rbfemale=(RadioButton)findViewById(R.id.rbfemale);
        rbmale=(RadioButton)findViewById(R.id.rbmale);
        btnedit=(TextView)findViewById(R.id.btnedit);

        // Runs asynchronously, so the spinner stays empty until the reply arrives while the fields
        // below are filled in the meantime.
        getSector();

        userid= M.getID(this);

        etfullname.setText(M.getUsername(this));
        etemail.setText(M.getEmail(this));
        etcompany.setText(M.getCompany(this));
        etdesignation.setText(M.getDesignation(this));
        etcity.setText(M.getCity(this));
        gender=M.getGender(this);

        // Stored gender is matched ignoring case; any other value leaves both buttons unchecked.
        if(gender!=null){
            if(gender.equalsIgnoreCase("male")){
                rbmale.setChecked(true);
            }else if(gender.equalsIgnoreCase("female")){
                rbfemale.setChecked(true);

            }
        }

        //.....edit profile button
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and only the first failing field gets an error, so a blank
                // email shows "Email Required" before any format check runs.
                if(etfullname.getText().toString().trim().length()<=0) {

                    etfullname.setError("Username Required");
                }else if (etemail.getText().toString().trim().length() <= 0) {

                    etemail.setError("Email Required");
                }else if (etcompany.getText().toString().trim().length()<=0) {

                    etcompany.setError("Company Name Required");
                }else if (!isValidEmaillId(etemail.getText().toString())) {

                    etemail.setError("Invalid Email");
                }else if (etcity.getText().toString().trim().length()<=0) {

                    etcity.setError("City Required");

                }else {
                    name= etfullname.getText().toString();
                    company= etcompany.getText().toString();
                    designation= etdesignation.getText().toString();
                    email= etemail.getText().toString();

                    // The spinner's selected names, each whole even when it holds a comma.
                    List<String> items = spnsector.getSelectedStrings();

                    ArrayList<String> sectorid=new ArrayList<>();

                    for(int i=0;i<items.size();i++){
                        String text = items.get(i);

                        // With nothing selected the list is empty, so the joined sector_id is "",
                        // and the check below shows "Select Sector" instead of saving.
                        if(text.length()>0){
                            // Maps a name back to its id by position. With names ["Food","Tech"]
                            // and ids ["3","9"], selecting "Tech" gives pos 1 and id "9".
                            // Duplicate names resolve to the first match.
                            int pos=sectornamelist.indexOf(text);
                            // Parsing and printing again turns an id such as "07" into "7"; the id
                            // must be numeric.
                            sectorid.add(String.valueOf(Integer.valueOf(sectoridlist.get(pos))));
                        }else{
                            sectorid.add("");

                        }
                    }

                    // Two selections give, for example, "3,9", the same shape that getSector
                    // splits when it preselects.
                    sector_id=TextUtils.join(",", sectorid);

                    if (etcity.getText().toString().trim().length()>0) {
                        city= etcity.getText().toString();
                    }else{
                        city="";
                    }

                    // Gender is sent capitalized; with neither button checked, an empty string is
                    // sent.
                    if (rbmale.isChecked()){
                        gender= "Male";

                    }
                    else if (rbfemale.isChecked()){
                        gender= "Female";
                    }else {
                        gender= "";
                    }

                    if (sector_id.trim().length()>0){
                        editProfile();
                    }else {
                        Toast.makeText(EditProfile.this, "Select Sector", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Fetches every sector, fills the parallel id and name lists in server order, and preselects
     * the sectors whose ids appear in the stored sector string. The lists are appended to, so each
     * call adds the reply's entries again.
     */
    public void getSector(){


        M.showLoadingDialog(EditProfile.this);
        SectorAPI api = APIService.createService(SectorAPI.class);
        api.getsector("",new Callback<List<SectorPojo>>() {
            @Override
            public void success(final List<SectorPojo> sector, Response response) {

                // An empty reply leaves the spinner without items and the lists unchanged.
                if(sector.size()>0){


                    String sector_s=M.getSector(EditProfile.this);
                    // Splits on commas with any surrounding spaces, so "3, 9" gives ["3","9"]. The
                    // check below compares whole ids, so "3" does not match "13".
                    List<String> items = Arrays.asList(sector_s.split("\\s*,\\s*"));

                    final List<String> selected_items = new ArrayList<String>();

                    for(SectorPojo sectorPojo:sector){
                        sectoridlist.add(sectorPojo.getSector_id());
                        sectornamelist.add(sectorPojo.getSector_name());

                        if(items.contains(sectorPojo.getSector_id())){
                            selected_items.add(sectorPojo.getSector_name());
                        }
                    }

                    // Items are set before setSelection, which refers to names in this list.
                    spnsector.setItems(sectornamelist);

                    if(selected_items.size()>0){
                        spnsector.setSelection(selected_items);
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

    //...... email string validation
    private boolean isValidEmaillId(String email){


        // Uses Android's built-in address pattern, and the whole string must match, so leading or
        // trailing spaces fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends the fields collected by the save handler as one request, wrapped by GeneralParams with
     * the named server method and the stored token; the remaining parameters are passed as empty
     * strings.
     */
    public void editProfile(){


        M.showLoadingDialog(EditProfile.this);
        // Argument order follows the constructor: name, email, sector ids, city, company,
        // designation, gender.
        UserProfilePojo profilePojo=new UserProfilePojo(name,email, sector_id,city,company,designation,gender);
        GeneralPrm generalPrm = GeneralParams.newPrmClass("BusinessF.profile.edit_profile_app", PreferenceManager.getToken(this), profilePojo, "", "", "", "", "","","","");
        AuthenticationAPI editProfileAPI = APIService.createServiceNew(AuthenticationAPI.class);
        editProfileAPI.editProfileNew(generalPrm, new Callback<GeneralResponseD<UserProfilePojo>>() {
            @Override
            public void success(GeneralResponseD<UserProfilePojo> profilePojos, Response response) {

                if (profilePojos != null) {

                    // The reply's success flag is text, matched to "true" ignoring case; any other
                    // value counts as failure.
                    if(profilePojos.getD().getSuccess().equalsIgnoreCase("true")){

                        Log.d(TAG, "edit profile response: sector"+profilePojos.getD().getSector_id()+" "+profilePojos.getD().getSector_name());
                        M.setUsername(profilePojos.getD().getUsername(),EditProfile.this);
                        // Email is stored from the submitted form, while the other fields are
                        // stored from the server's reply.
                        M.setEmail(email,EditProfile.this);
                        M.setCompany(profilePojos.getD().getCompany_name(),EditProfile.this);
                        M.setPhone(profilePojos.getD().getPhone(),EditProfile.this);
                        M.setDesignation(profilePojos.getD().getDesignation(),EditProfile.this);
                        M.setGender(profilePojos.getD().getGender(),EditProfile.this);
                        M.setCity(profilePojos.getD().getCity(),EditProfile.this);
                        // getSector splits this stored sector string on the next visit to
                        // preselect sectors.
                        M.setSector(profilePojos.getD().getSector_id(),EditProfile.this);
                        M.hideLoadingDialog();
                        Toast.makeText(EditProfile.this, "Edit Profile Successfully...", Toast.LENGTH_SHORT).show();

                    }else {
                        M.hideLoadingDialog();
                        Toast.makeText(EditProfile.this, "Edit Profile Failed...", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.d(TAG, "fail" + error.getMessage());

            }
        });
    }

}
