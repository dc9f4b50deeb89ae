/*
 * Shows one event taken from AppConst.selEvent, which must be set before this activity starts.
 * onCreate reformats the stored dates and time, fills the text views, loads the event image, shows
 * a map button only for usable coordinates, and marks the favourite label if the event is already
 * in the local store. Tapping that label asks EventIUDS again and deletes or inserts the event,
 * switching the star icon and text color only when the call reports success. The map button hands
 * coordinates, address and title to MapsActivity as string extras.
 */
package com.zenredex.dubai.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.EventPojo;
import com.zenredex.dubai.sqlite.EventIUDS;
import com.google.android.gms.maps.MapsInitializer;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class EventDetail extends AppCompatActivity {
    String TAG="EventDetail";
    TextView tvtitle,tvdate,tvlocation,tvdesc,tvcontact,tvdistance,tvfav,tvenddate;
    EventPojo event;
    String title,date,address,contact,desc,enddate,time;
    /**
     * The two "default" formats read the stored strings and the other two write them for display;
     * for example, a stored time of "18:30:00" becomes "18:30".
     */
    SimpleDateFormat defaultdatefmt = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat defaulttimefmt = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dtfmt = new SimpleDateFormat("dd MMM, yyyy");
    SimpleDateFormat tfmt = new SimpleDateFormat("HH:mm");
    ImageButton btnmap;
    /**
     * lat and lng are assigned only when the event has usable coordinates, and the map button is
     * hidden otherwise, so its click handler cannot run with them unset.
     */
    Double lat,lng,distance;
    ImageView iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        Toolbar toolbarevent = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarevent);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarevent.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The event comes from a static field rather than from the intent extras, so the caller
        // must set it before starting this activity.
        event= AppConst.selEvent;
        title=event.getEvent_title();

        // A missing end date reuses the start date, so the end-date view always shows a day. If
        // any parse throws, the trace is printed and every field after the failing step in this
        // block stays unset.
        try {
            date=dtfmt.format(defaultdatefmt.parse(event.getEvent_date()));
            if(event.getEvent_end_date()==null){
                enddate=dtfmt.format(defaultdatefmt.parse(event.getEvent_date()));
            }
            else {
                enddate = dtfmt.format(defaultdatefmt.parse(event.getEvent_end_date()));
            }
            time=tfmt.format(defaulttimefmt.parse(event.getEvent_time()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        address=event.getCity_name();
        contact=event.getEvent_contact();
        desc=event.getShort_desc();

        // initview must run before any view field below is used, because it is what binds them to
        // the layout.
        initview();
        try {
            // Prepares the Maps SDK before MapsActivity can be opened; a failure is only logged.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvtitle.setText(title);
        tvdate.setText(date);
        tvenddate.setText(enddate);
        // Contact and description views are hidden when they are blank after trimming. The
        // description is rendered as HTML.
        if(contact.trim().length()>0) {
            tvcontact.setText(contact);
        }
        else {
            tvcontact.setVisibility(View.GONE);
        }

        if(desc.trim().length()>0) {
            tvdesc.setText(Html.fromHtml(desc.trim()));
        }
        else {
            tvdesc.setVisibility(View.GONE);
        }
        tvlocation.setText(address);
        // Distance text is set only when it is non-empty; otherwise the layout's own text stays.
        if(event.getDistance().length()>0) {
            tvdistance.setText(event.getDistance());
        }
        // An empty image key keeps the layout's image. Otherwise the URL is built from a query
        // carrying the user's token and the image key, and Picasso shows default_image while
        // loading and on error.
        if(!event.getEvent_img().equalsIgnoreCase("")) {
            String prms = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(this), event.getEvent_img(),"", "", "", "", "", "", "", "");
            String strImageUrl = expoGnr.getInstance().getImageUrl(prms);
            Picasso.with(this).load(strImageUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(iv);
        }
        EventIUDS eventIUDS=new EventIUDS();
        if(eventIUDS.CheckEvent(event,EventDetail.this)){
            tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_fill, 0, 0, 0);
            tvfav.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // Coordinates count only when both are non-empty and neither is exactly "0.0"; for
        // example, latitude "25.2" with longitude "0.0" hides the button.
        if(event.getLatitude().length()>0&&event.getLongitude().length()>0&&!event.getLongitude().equals("0.0")&&!event.getLatitude().equals("0.0")){
            lat=Double.valueOf(event.getLatitude());
            lng=Double.valueOf(event.getLongitude());
            btnmap.setVisibility(View.VISIBLE);
        }
        else {
            btnmap.setVisibility(View.GONE);
        }
        btnmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EventDetail.this,MapsActivity.class);
                i.putExtra("latitude",Double.toString(lat));
                i.putExtra("longitude",Double.toString(lng));
                i.putExtra("address",address);
                i.putExtra("placename",title);
                startActivity(i);
            }
        });
        tvfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is checked again on each tap, so repeated taps alternate between
                // delete and insert. A delete counts as done when its result is not negative; an
                // insert counts only when its result is positive.
                EventIUDS eventIUDS=new EventIUDS();
                if(eventIUDS.CheckEvent(event,EventDetail.this)){
                    int fav=eventIUDS.deleteEvent(Integer.parseInt(event.getId()),EventDetail.this);
                    if(fav>-1){
                        tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_empty, 0, 0, 0);
                        tvfav.setTextColor(getResources().getColor(R.color.caldroid_black));
                    }
                }
                else {
                    int fav=eventIUDS.insert(event,EventDetail.this);
                    if(fav>0){
                        tvfav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_fill, 0, 0, 0);
                        tvfav.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });
    }

    private void initview() {
        tvtitle=findViewById(R.id.tvetitle);
        tvdate=findViewById(R.id.tvedate);
        tvenddate=findViewById(R.id.tvendate);

        tvlocation=findViewById(R.id.tvelocation);
        tvdesc=findViewById(R.id.tvedesc);
        tvcontact=findViewById(R.id.tvecontact);
        tvdistance=findViewById(R.id.tvedistance);
        tvfav=findViewById(R.id.tvefav);
        iv=findViewById(R.id.eventimg);
        btnmap=findViewById(R.id.btnevent_map);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
