/*
 * Shows one directory entry on a detail screen. onCreate reads the entry from
 * AppConst.selDirectory, fills the views and sends a view-count update to the server. Entries
 * whose id is "NA" and that have a Google place id get their website, phone and opening state from
 * the Google Places details endpoint instead: PlacesTask downloads the JSON through downloadUrl
 * and hands it to ParserTask, which parses it and updates the views. The rating bar posts each new
 * rating and shows the returned totals, the star text toggles a local SQLite favorite through
 * DirectoryIUDS, and the map button opens MapsActivity with the entry's coordinates.
 */
package com.zenredex.dubai.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.GeneralPrm;
import com.zenredex.dubai.app.GeneralResponseD;
import com.zenredex.dubai.app.ServerSetting;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.expochatapi.APIService;
import com.zenredex.dubai.expochatapi.DirectoryAPI;
import com.zenredex.dubai.googleplacedetail.PlacesDetail;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.DirectoryPojo;
import com.zenredex.dubai.sqlite.DirectoryIUDS;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields keep the views and the entry's string values so that the click listeners and the
 * background tasks' onPostExecute methods can still reach them after onCreate returns.
 */
public class DirectoryDetail extends AppCompatActivity {

    TextView tvtitle, tvcontact, tvopening, tvfav, tvaddress, tvemail, tvwebsite, tvdistance, tvedesc, tvdir_viewed, tvratingcount, tvrating;
    String TAG="Directory Detail", aboutus;
    String title, address, contact, email, website;
    String dist, rating, ratingcount, st, placeid, viewed;
    String dir_id;
    RatingBar ratingbar_dir;
    LinearLayout llrating;
    DirectoryPojo directory;
    Double distance;
    ImageButton btnmap;
    Double dir_lat, dir_long;
    /**
     * The map intent carries these string coordinates rather than the parsed doubles.
     */
    String dir_lat_str, dir_lng_str;
    ImageView ivdir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow only closes this activity and does not start a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivdir = (ImageView) findViewById(R.id.ivdir);
        tvtitle = (TextView) findViewById(R.id.tvdir_name);
        tvaddress = (TextView) findViewById(R.id.tvdir_address);
        tvcontact = (TextView) findViewById(R.id.tvdir_contact);
        tvemail = (TextView) findViewById(R.id.tvdir_email);
        tvdistance = (TextView) findViewById(R.id.tvddistance);
        tvedesc = (TextView) findViewById(R.id.tvedesc);
        tvwebsite = (TextView) findViewById(R.id.tvdir_website);
        tvopening = (TextView) findViewById(R.id.tvopening);
        // The opening-hours line starts hidden, and only ParserTask shows it, so it appears only
        // for entries fetched from Google Places.
        tvopening.setVisibility(View.GONE);
        tvfav = (TextView) findViewById(R.id.tvdfav);
        btnmap = (ImageButton) findViewById(R.id.btndir_map);
        tvdir_viewed = (TextView) findViewById(R.id.tvdir_viewed);
        tvratingcount = (TextView) findViewById(R.id.ratingcount);
        tvrating = (TextView) findViewById(R.id.rating);
        ratingbar_dir = (RatingBar) findViewById(R.id.ratingbar_dir);

        // The entry comes from a static field, not from the intent; when it is null the else
        // branch further down finishes the activity before any view is filled.
        directory   =   AppConst.selDirectory;
        if(directory !=null) {
            dir_id = directory.getId();
            title = directory.getPlace_name();
            address = directory.getAddress();
            contact = directory.getPhone();
            email = directory.getEmail();
            website = directory.getWebsite();
            dist = directory.getDistance();
            rating = directory.getRatings();
            placeid = directory.getGoogle_place_id();
            aboutus = directory.getGeneral_info();
            viewed = directory.getViewed();
            ratingcount = directory.getRating_count();

            // This service instance is also used later by the rating listener, which captures it
            // from this scope.
            DirectoryAPI directoryAPI = APIService.createServiceNew(DirectoryAPI.class);
            AppHelper.LogCat("Update directory view");
            // Sent for each opening of the screen; both callbacks are empty, so the "viewed" count
            // on screen is the entry's stored value and not the server's updated one.
            GeneralPrm paramsStr = GeneralParams.newPrmClass("BusinessF.companies.update_view", PreferenceManager.getToken(DirectoryDetail.this), dir_id, "", "","","","","","","");

            directoryAPI.updateViewNew(paramsStr, new ResponseCallback() {
                @Override
                public void success(Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });

            // An entry with a Google place id and the id "NA" exists only on Google, so its
            // details are fetched from there; every other entry uses its own website and phone
            // values.
            if (placeid.length() > 0 && dir_id.equalsIgnoreCase("NA")) {
                String apiKey = getString(R.string.google_apikey);
                String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeid + "&key=" + apiKey;
                // the API key is masked so that it does not end up in the log
                Log.d(TAG, "url:" + url.replace(apiKey, "***"));

                PlacesTask placesTask = new PlacesTask();
                placesTask.execute(url);

            } else {
                // Blank values hide the view; a value is shown with a leading space, for example "
                // 04 123 4567".
                if (website.trim().length() > 0) {
                    tvwebsite.setVisibility(View.VISIBLE);
                    tvwebsite.setText(" " + website);
                } else {
                    tvwebsite.setVisibility(View.GONE);
                }

                if (contact.trim().length() > 0) {
                    tvcontact.setVisibility(View.VISIBLE);
                    tvcontact.setText(" " + contact);
                } else {
                    tvcontact.setVisibility(View.GONE);
                }
            }

            // Email and address always come from the entry, in both branches above.
            if (email.trim().length() > 0) {
                tvemail.setVisibility(View.VISIBLE);
                tvemail.setText(" " + email);
            } else {
                tvemail.setVisibility(View.GONE);
            }
            if (address.trim().length() > 0) {
                tvaddress.setVisibility(View.VISIBLE);
                tvaddress.setText(" " + address);
            } else {
                tvaddress.setVisibility(View.GONE);
            }

            tvtitle.setText(title);
            tvdir_viewed.setText(" "+viewed);

            // A blank rating hides both the average and the vote count.
            if (rating.trim().length() > 0) {
                tvrating.setVisibility(View.VISIBLE);
                tvratingcount.setVisibility(View.VISIBLE);
                tvrating.setText(rating);
                tvratingcount.setText(ratingcount+" voted");
            } else {
                tvrating.setVisibility(View.GONE);
                tvratingcount.setVisibility(View.GONE);
            }

            // Image order: the uploaded file unless it is "none", then the Google photo reference
            // unless it is "none"; with both "none", the layout's own image stays. Picasso shows
            // default_image while loading and on error.
            if (!directory.getDirectory_img().equalsIgnoreCase("none")) {
                String getURLPath = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(this), directory.getDirectory_img(), "", "", "","","","","","");

                getURLPath = expoGnr.getInstance().getImageUrl(getURLPath);
                Picasso.with(this).load(getURLPath).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivdir);
            }else if(!directory.getGoogle_photo_ref().equals("none")) {
                String google_photo = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=250&photoreference=" + directory.getGoogle_photo_ref() + "&key="+getString(R.string.google_apikey);
                Picasso.with(this).load(google_photo).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(ivdir);
            }
            // The listener ignores fromUser, so any rating change posts the new value for this
            // entry id.
            ratingbar_dir.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
                    String ratings = String.valueOf(rating);
                    String user = String.valueOf(PreferenceManager.getID(getBaseContext()));

                    GeneralPrm paramsRating = GeneralParams.newPrmClass("BusinessF.companies.update_ratings", PreferenceManager.getToken(DirectoryDetail.this), dir_id, ratings,"","","","","","","");

                    directoryAPI.updateRatingNew(paramsRating, new Callback<GeneralResponseD<DirectoryPojo>>() {
                        @Override
                        public void success(GeneralResponseD<DirectoryPojo> list, Response response) {
                            // The server's reply replaces the shown values with the new totals,
                            // for example "4.5" and "12 voted"; a failed request leaves the old
                            // values.
                            String ratings = list.getD().getRatings();
                            String rating_count = list.getD().getRating_count();
                            tvrating.setText(ratings);
                            tvratingcount.setText(rating_count+" voted");
                        }
                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
                }
            });

            // An empty distance leaves the view unchanged; otherwise it is shown with two
            // decimals, for example "3.456" becomes " 3.46 km". Double.valueOf throws on text that
            // is not a number.
            if(dist.length()>0) {
                distance = Double.valueOf(dist);
                tvdistance.setText(" "+String.format("%.2f",distance)+" km");
            }

            String lat  =   directory.getLatitude();
            String lng  =   directory.getLongitude();

            // The map button shows only when both coordinates are non-empty and neither is "0.0",
            // the text of an entry without a position.
            if(lat.length()>0 && lng.length()>0 && !lat.equals("0.0") && !lng.equals("0.0")) {
                dir_lat_str = directory.getLatitude();
                dir_lng_str = directory.getLongitude();

                dir_lat = Double.valueOf(directory.getLatitude());
                dir_long = Double.valueOf(directory.getLongitude());
                btnmap.setVisibility(View.VISIBLE);
            }
            else {
                btnmap.setVisibility(View.GONE);
            }
        }
        else
        {
            // Returning here is needed because the code below reads directory.
            finish();
            return;
        }

        // Sets the star's starting state from whether the entry is already stored as a favorite.
        DirectoryIUDS iuds  =   new DirectoryIUDS();
        if(iuds.CheckDirectory(directory,DirectoryDetail.this)) {
            tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_fill,0, 0, 0);
            tvfav.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // The button is hidden unless both coordinates passed the check above, so the extras are
        // set whenever it can be pressed.
        btnmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DirectoryDetail.this,MapsActivity.class);
                in.putExtra("latitude",dir_lat_str);
                in.putExtra("longitude",dir_lng_str);
                in.putExtra("address",directory.getAddress());
                in.putExtra("placename",title);
                startActivity(in);
            }
        });
        // Each click checks the database again, so the toggle follows the stored state rather than
        // the drawable shown.
        tvfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectoryIUDS iuds1  =   new DirectoryIUDS();
                if(iuds1.CheckDirectory(directory,DirectoryDetail.this))
                {
                    // Deletion matches the row as CheckDirectory found it: by numeric id, or by
                    // the Google place id for entries without one ("NA" or "0"). Any result of -1
                    // or more counts as success here, while an insert needs a row id above 0.
                    int res =   directory.getId().equals("NA")||directory.getId().equals("0")
                            ? iuds1.deleteGooglePlace(directory.getGoogle_place_id(),DirectoryDetail.this)
                            : iuds1.deleteDirectory(Integer.parseInt(directory.getId()),DirectoryDetail.this);
                    if(res > -1) {
                        tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_empty, 0, 0, 0);
                        tvfav.setTextColor(getResources().getColor(R.color.caldroid_black));
                    }
                }
                else
                {
                    // Not yet a favorite: the whole entry is inserted, and the star fills only
                    // when the returned row id is positive.
                    long res = iuds1.insert(directory,DirectoryDetail.this);
                    if(res>0) {
                        tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_fill, 0, 0, 0);
                        tvfav.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });
        // The description is rendered as HTML; a null or blank value hides it.
        if(aboutus!=null) {
            if(aboutus.trim().length() >0) {
                tvedesc.setVisibility(View.VISIBLE);
                tvedesc.setText(Html.fromHtml("" + aboutus));
            }
            else
            {
                tvedesc.setVisibility(View.GONE);
            }
        }
        else
        {
            tvedesc.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the whole response body of a GET to the address returned by ServerSetting.url for the
     * given URL. Errors while connecting or reading are logged and give "", so callers must handle
     * an empty result; only closing the stream can throw.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(ServerSetting.url(strUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so the lines are joined with nothing between them, which
            // leaves JSON parseable.
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * First stage of the Google lookup: downloads the details JSON off the main thread, then
     * starts ParserTask from onPostExecute, which runs on the main thread.
     */
    private class PlacesTask extends AsyncTask<String, Integer, String> {

        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try{
                // data stays null only when downloadUrl throws; a failed download inside it gives
                // "".
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Each result, even an empty or null one, goes to a new ParserTask; that task's catch
            // turns it into a null map.
            ParserTask parserTask = new ParserTask();

            parserTask.execute(result);
        }
    }

    /**
     * Second stage: parses the details JSON with PlacesDetail in the background, then writes the
     * website, phone and opening state into the views on the main thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        JSONObject jObject;

        @Override
        protected HashMap<String, String> doInBackground(String... jsonData) {

            HashMap<String, String> hPlace = null;
            PlacesDetail placeJsonParser = new PlacesDetail();

            try{
                // A null or empty string makes the JSONObject constructor throw; the catch leaves
                // hPlace null, and onPostExecute then returns without touching the views.
                jObject = new JSONObject(jsonData[0]);
                hPlace = placeJsonParser.parse(jObject);

            }catch(Exception e){
                Log.d("Exception",e.toString());
            }
            return hPlace;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> hPlace) {

            // nothing could be downloaded or parsed
            if (hPlace == null) {
                return;
            }

            String name = hPlace.get("name");
            String icon = hPlace.get("icon");
            String vicinity = hPlace.get("vicinity");
            String latitude = hPlace.get("lat");
            String longitude = hPlace.get("lng");
            String formatted_address = hPlace.get("formatted_address");
            String formatted_phone = hPlace.get("formatted_phone");
            String website = hPlace.get("website");
            String rating = hPlace.get("rating");
            String international_phone_number = hPlace.get("international_phone_number");
            String url = hPlace.get("url");
            String opening = hPlace.get("opening");
            String viewed = hPlace.get("viewed");

            // "-NA-" marks a missing value and hides the view; any other value is shown as it is,
            // without the leading space the entry branch adds.
            if(!website.equals("-NA-")) {
                tvwebsite.setVisibility(View.VISIBLE);
                tvwebsite.setText(website);
            } else {
                tvwebsite.setVisibility(View.GONE);
            }

            if(!formatted_phone.equals("-NA-")) {
                tvcontact.setVisibility(View.VISIBLE);
                tvcontact.setText(formatted_phone);
            } else {
                tvcontact.setVisibility(View.GONE);
            }

            if(!opening.equals("-NA-")) {
                tvopening.setVisibility(View.VISIBLE);
                // Only the exact text "true" shows "Open Now"; any other value except "-NA-" shows
                // "Close Now".
                if(opening.equals("true"))
                {
                    tvopening.setText("Open Now");
                }
                else
                {
                    tvopening.setText("Close Now");
                }
            } else {
                tvopening.setVisibility(View.GONE);
            }
        }
    }
}
