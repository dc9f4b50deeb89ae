/*
 * Signs a user in by phone number, or skips sign-in when a token is stored. onCreate checks the
 * server's version, then either forwards a signed-in user or builds the form. Countries from an
 * asset JSON array fill a spinner, and choosing one sets the dialling code, the country name and a
 * number formatter. sendCode builds the full number into the field number, which resend and verify
 * then reuse. Both join and resend report through the one callback codeSent, which reveals the
 * code field.
 */
package com.zenredex.dubai.activities.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.OutDateActivity;
import com.zenredex.dubai.activities.RegisterActivity;
import com.zenredex.dubai.api.APIAuthentication;
import com.zenredex.dubai.api.APIService;
import com.zenredex.dubai.api.apiServices.UsersContacts;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PermissionHandler;
import com.zenredex.dubai.helpers.PhoneNumberWatcher;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.JoinModel;
import com.zenredex.dubai.services.SignalRService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: a signed-in user (a stored token) goes straight to the home menu, and the chat
 * connects. Anyone else signs in with a phone number: the server sends a code by SMS (join, resend),
 * and once the code is verified the profile is filled in RegisterActivity. An out-of-date app shows OutDateActivity.
 */
public class WelcomeActivity extends AppCompatActivity {

    private static final String BASE_URL = "https://app.chatapp.example/FormProcessor/PostLogin/";

    private APIAuthentication api;
    private JSONArray countries;
    private EditText phone;
    private TextView dialCode;
    private PhoneNumberWatcher watcher;
    /** The chosen country's name and the full number the code was sent to. */
    private String country, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At each start: an app older than the server's Android version opens the out-of-date notice
        new UsersContacts(this, new APIService(this)).getApplicationVersionNew().subscribe(version -> {
            // Only a strictly higher server version opens the notice: server 12 against app 11
            // does, while 12 against 12 does not. Errors are only logged.
            if (version.getVersion() > AppHelper.getAppVersionCode(this)) {
                startActivity(new Intent(this, OutDateActivity.class));
            }
        }, AppHelper::LogCat);
        // A stored token is taken as signed in. The screen finishes and returns before the layout
        // is set, so none of the views below exist on this path.
        if (PreferenceManager.getToken(this) != null) {
            startActivity(new Intent(this, HomeActivity.class));
            startService(new Intent(this, SignalRService.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        api = APIService.RootService(APIAuthentication.class, BASE_URL);
        phone = findViewById(R.id.phone);
        dialCode = findViewById(R.id.dial_code);
        List<String> names = new ArrayList<>();
        try {
            // Each entry needs the strings name and dial_code, and code for the formatter.
            // getString throws on a missing key, so a malformed asset stops the activity at start.
            countries = new JSONArray(AppHelper.loadJSONFromAsset(this));
            for (int i = 0; i < countries.length(); i++) {
                // Labels read like "name (dial_code)". Their order matches the indexes in
                // countries, and onItemSelected relies on that.
                names.add(countries.getJSONObject(i).getString("name") + " (" + countries.getJSONObject(i).getString("dial_code") + ")");
            }
        } catch (JSONException e) {
            throw new IllegalStateException("country_phones.json", e);
        }
        Spinner spinner = findViewById(R.id.countries);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes countries directly because the labels were built in the
                // same order.
                chooseCountry(countries.optJSONObject(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first country is applied at once, so dialCode, country and the watcher are set
        // before the user touches the spinner.
        chooseCountry(countries.optJSONObject(0));
        findViewById(R.id.send_code).setOnClickListener(v -> sendCode());
        // resend sends number as the last sendCode left it. Before any sendCode it is still null.
        findViewById(R.id.resend).setOnClickListener(v -> api.resend(number).enqueue(codeSent));
        findViewById(R.id.verify).setOnClickListener(v -> verify());
    }

    /** Shows the country's dialling code and formats the number as that country writes it. */
    private void chooseCountry(JSONObject c) {
        country = c.optString("name");
        dialCode.setText(c.optString("dial_code"));
        // The previous watcher is removed first so only one formatter acts on the field. On the
        // first call watcher is still null.
        phone.removeTextChangedListener(watcher);
        watcher = new PhoneNumberWatcher(c.optString("code"));
        phone.addTextChangedListener(watcher);
    }

    private void sendCode() {
        // the national number's digits, without the leading 0 the international form drops
        String digits = phone.getText().toString().replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        if (digits.isEmpty()) {
            phone.setError(getString(R.string.phone_required));
            return;
        }
        // dialCode holds whatever chooseCountry last set, so the number uses the country shown at
        // the moment of sending.
        number = dialCode.getText() + digits;
        // the code comes by SMS
        if (!PermissionHandler.checkPermission(this, Manifest.permission.RECEIVE_SMS)) {
            // The join request goes out whether or not the permission is granted. Only the request
            // for it is made here, and its answer is not awaited.
            PermissionHandler.requestPermission(this, Manifest.permission.RECEIVE_SMS);
        }
        api.join(number, country).enqueue(codeSent);
    }

    /** The answer to join and resend: the code field shows once a code is on its way. */
    private final Callback<JoinModel> codeSent = new Callback<JoinModel>() {
        @Override
        public void onResponse(Call<JoinModel> call, Response<JoinModel> response) {
            // Success needs both a 2xx answer and isSuccess in the body. Anything else, like the
            // network failures below, shows the same general error.
            if (response.isSuccessful() && response.body().isSuccess()) {
                findViewById(R.id.code_layout).setVisibility(View.VISIBLE);
                Toast.makeText(WelcomeActivity.this, R.string.code_sent, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WelcomeActivity.this, R.string.oops_something, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<JoinModel> call, Throwable t) {
            Toast.makeText(WelcomeActivity.this, R.string.oops_something, Toast.LENGTH_SHORT).show();
        }
    };

    /** A right code goes on to the profile with the account's token and whether it has a chat backup. */
    private void verify() {
        EditText code = findViewById(R.id.code);
        // The trimmed code goes with the number from the last sendCode, and the remaining
        // parameters are passed empty.
        api.verifyUserNew(GeneralParams.newPrmClass("BusinessF.LoginF.verifyUserNew", number, code.getText().toString().trim(),
                "", "", "", "", "", "", "", "")).enqueue(new Callback<GeneralResponseD<JoinModel>>() {
            @Override
            public void onResponse(Call<GeneralResponseD<JoinModel>> call, Response<GeneralResponseD<JoinModel>> response) {
                // An unsuccessful HTTP answer is treated like a wrong code and shows the
                // wrong-code error on the field.
                JoinModel d = response.isSuccessful() ? response.body().getD() : null;
                if (d != null && d.isSuccess()) {
                    // RegisterActivity receives the country name, the token and the backup flag.
                    // This screen finishes so Back does not return to the sign-in form.
                    startActivity(new Intent(WelcomeActivity.this, RegisterActivity.class).putExtra("countryname", country)
                            .putExtra("auth_token", d.getToken()).putExtra("backup", d.isBackup()));
                    finish();
                } else {
                    code.setError(getString(R.string.wrong_code));
                }
            }

            @Override
            public void onFailure(Call<GeneralResponseD<JoinModel>> call, Throwable t) {
                Toast.makeText(WelcomeActivity.this, R.string.oops_something, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
