/*
 * Shows the company stored in the static AppConst.selcompany and closes at once when none is set.
 * Otherwise onCreate copies the company's fields and hides each blank text row. It then sets the
 * title, loads the image with Picasso and puts the sector name in the tvdistance view. The
 * opening-hours row is always hidden, and back or up navigation finishes the screen.
 */
package com.zenredex.dubai.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoCompanyPojo;
import com.squareup.picasso.Picasso;

public class CompanyDetail extends AppCompatActivity {
    String TAG="Company Detail";
    TextView tvaddress,tvemail,tvcontact,tvdistance,tvtitle,tvedesc,tvwebsite,tvopening;
    ImageView ivdir;
    ExpoCompanyPojo company;
    String dir_id,aboutus;
    String title;
    String address;
    String contact;
    String email;
    String website;
    String sectorname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivdir=(ImageView) findViewById(R.id.ivdir);
        tvtitle=(TextView)findViewById(R.id.tvdir_name);
        tvaddress=(TextView) findViewById(R.id.tvdir_address);

        tvcontact=(TextView)findViewById(R.id.tvdir_contact);
        tvemail=(TextView) findViewById(R.id.tvdir_email);
        tvdistance=(TextView) findViewById(R.id.tvddistance);
        tvwebsite=(TextView) findViewById(R.id.tvdir_website);
        tvopening=(TextView) findViewById(R.id.tvopening);
        // The opening-hours row is hidden unconditionally; nothing on this screen fills it.
        tvopening.setVisibility(View.GONE);
        tvedesc=(TextView)findViewById(R.id.tvedesc);
        company= AppConst.selcompany;
        // Without a selected company (the screen recreated after the process died) there is
        // nothing to show, so the screen closes.
        if (company != null) {
            dir_id = company.getId();
            title = company.getPlace_name();
            address = company.getAddress();
            contact = company.getPhone();
            email = company.getEmail();
            website=company.getWebsite();
            sectorname=company.getSector_name();
            aboutus=company.getGeneral_info();
            // trim() and length() are called directly on these values, so general info, website
            // and contact must be non-null; an empty or all-space value hides its row.
            if (aboutus.trim().length()>0){
                tvedesc.setVisibility(View.VISIBLE);
                tvedesc.setText(Html.fromHtml(""+aboutus));
            }else {
                tvedesc.setVisibility(View.GONE);
            }
            if (website.trim().length()>0){
                tvwebsite.setVisibility(View.VISIBLE);
                tvwebsite.setText(website);
            }else {
                tvwebsite.setVisibility(View.GONE);
            }
            if (contact.trim().length()>0){
                tvcontact.setVisibility(View.VISIBLE);
                tvcontact.setText(contact);
            }else {
                tvcontact.setVisibility(View.GONE);
            }
        } else {
            finish();
            // finish() does not end onCreate, so the return is needed: the code below reads
            // company and the copied fields.
            return;
        }
        // These checks sit outside the null branch but run only for a set company, because of the
        // return above. They also require non-null email and address.
        if (email.trim().length()>0){
            tvemail.setVisibility(View.VISIBLE);
            tvemail.setText(email);
        }else {
            tvemail.setVisibility(View.GONE);
        }
        if(address.trim().length()>0){
            tvaddress.setVisibility(View.VISIBLE);
            tvaddress.setText(address);
        }else {
            tvaddress.setVisibility(View.GONE);
        }

        tvtitle.setText(title);
        // The image name must be non-null. An empty name skips loading, so ivdir keeps its layout
        // image.
        if (!company.getImage().equalsIgnoreCase("")) {
            String url = "http://media.example/app/public/uploads/" + company.getImage();
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(ivdir);

        }
        // The sector name is set when it is non-empty. Otherwise tvdistance keeps its layout text.
        if (sectorname.length()>0){
            tvdistance.setText(""+sectorname);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finish() is called for this screen.
        super.onBackPressed();
        finish();

    }
}
