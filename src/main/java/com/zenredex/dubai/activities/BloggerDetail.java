/*
 * Shows one blogger's profile, read from the static AppConst.selBlogger, which must be set before
 * this activity starts. onCreate binds the views, copies the blogger's fields and hides each row
 * whose value is null or blank. It then adds the country to the name, loads the photo with Picasso
 * and renders the general info as HTML. The five social rows show no link text; each stores its
 * link as the view tag, and onClick opens that tag with an ACTION_VIEW intent.
 */
package com.zenredex.dubai.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenredex.dubai.R;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.BloggerPojo;
import com.squareup.picasso.Picasso;

public class BloggerDetail extends AppCompatActivity implements View.OnClickListener {
    String TAG="Blogger Detail";
    TextView tvContact,tvwebsite,tvemail,tvsector,tvName,tvtwitter,tvfacebook,tvlinkedin,tvyoutube,tvinstagram,tvabout;
    ImageView ivdir;
    BloggerPojo blogger;
    String contact,name,country,email,twitter,website,sector,facebook,linkedin,instagram,aboutus,youtube;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloger_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation is shown in the toolbar, but its click is handled by the listener below,
        // which only finishes this screen.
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
        tvName=(TextView)findViewById(R.id.tvName);
        tvsector=(TextView) findViewById(R.id.tvsector);
        tvemail=(TextView) findViewById(R.id.tvemail);
        tvContact=(TextView)findViewById(R.id.tvContact);
        tvwebsite=(TextView) findViewById(R.id.tvwebsite);
        tvfacebook=(TextView) findViewById(R.id.tvfacebook);
        tvtwitter=(TextView) findViewById(R.id.tvtwitter);
        tvlinkedin=(TextView) findViewById(R.id.tvlinkedin);
        tvyoutube=(TextView) findViewById(R.id.tvyoutube);
        tvinstagram=(TextView) findViewById(R.id.tvinstagram);
        tvabout=(TextView) findViewById(R.id.tvabout);
        // No null check is made, so every getter call below requires AppConst.selBlogger to
        // already hold the chosen blogger.
        blogger= AppConst.selBlogger;
        contact=blogger.getContact_no();
        name=blogger.getName();
        email=blogger.getEmail();
        twitter=blogger.getTwitter();
        website=blogger.getBlog_link();
        facebook=blogger.getFacebook();
        instagram=blogger.getInstagram();
        youtube=blogger.getYoutube();
        linkedin=blogger.getLinkedin();
        aboutus=blogger.getGeneral_info();
        // A null website, or one that is only spaces, hides the row, just as an empty one does.
        if (website!=null && website.trim().length()>0){
            tvwebsite.setVisibility(View.VISIBLE);
            tvwebsite.setText(website);
        }else {
            tvwebsite.setVisibility(View.GONE);
        }
        // Contact and email follow the website rule: a null value and a blank value both hide the
        // row, and a visible row shows the untrimmed text.
        if(contact!=null){
            if (contact.trim().length()>0){
                tvContact.setVisibility(View.VISIBLE);
                tvContact.setText(contact);
            }else {
                tvContact.setVisibility(View.GONE);
            }
        }else {
            tvContact.setVisibility(View.GONE);
        }

        if(email!=null){
            if (email.trim().length()>0){
                tvemail.setVisibility(View.VISIBLE);
                tvemail.setText(email);
            }else {
                tvemail.setVisibility(View.GONE);
            }
        }else {
            tvemail.setVisibility(View.GONE);
        }
        // Social links are kept in the view tags and opened in onClick
        if(twitter!=null){
            // Only this visible branch sets a tag, and onClick opens nothing for a view without
            // one.
            if (twitter.trim().length()>0){
                tvtwitter.setVisibility(View.VISIBLE);
                tvtwitter.setTag(twitter);
            }else {
                tvtwitter.setVisibility(View.GONE);
            }
        }else {
            tvtwitter.setVisibility(View.GONE);
        }

        if(facebook!=null){
            if (facebook.trim().length()>0){
                tvfacebook.setVisibility(View.VISIBLE);
                tvfacebook.setTag(facebook);
            }else {
                tvfacebook.setVisibility(View.GONE);
            }
        }else {
            tvfacebook.setVisibility(View.GONE);
        }
        if(instagram!=null){
            if (instagram.trim().length()>0){
                tvinstagram.setVisibility(View.VISIBLE);
                tvinstagram.setTag(instagram);
            }else {
                tvinstagram.setVisibility(View.GONE);
            }
        }else {
            tvinstagram.setVisibility(View.GONE);
        }
        if(youtube!=null){
            if (youtube.trim().length()>0){
                tvyoutube.setVisibility(View.VISIBLE);
                tvyoutube.setTag(youtube);
            }else {
                tvyoutube.setVisibility(View.GONE);
            }
        }else {
            tvyoutube.setVisibility(View.GONE);
        }
        if(linkedin!=null){
            if (linkedin.trim().length()>0){
                tvlinkedin.setVisibility(View.VISIBLE);
                tvlinkedin.setTag(linkedin);
            }else {
                tvlinkedin.setVisibility(View.GONE);
            }
        }else {
            tvlinkedin.setVisibility(View.GONE);
        }

        country=blogger.getCountry_name();
        // Only the country is trimmed. For example, name "Sara" with country " UAE " gives "Sara ,
        // UAE". A null country leaves the name unchanged.
        if (country!=null){
            name=name+" , "+country.trim();
        }
        // The concatenation with "" makes each value a String, so a null name or sector name is
        // shown as the text "null".
        tvName.setText(""+name);
        tvsector.setText(""+blogger.getSector_name());


        // A null or empty file name leaves ivdir with its layout image. Any other name is appended
        // to the uploads base path.
        if (blogger.getImage()!=null && !blogger.getImage().equalsIgnoreCase("")) {
            String url = "http://media.example/app/public/uploads/" + blogger.getImage();
            // The default image appears while loading and also replaces the photo if loading
            // fails.
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(ivdir);
        }
        if (aboutus!=null && aboutus.trim().length()>0){
            tvabout.setVisibility(View.VISIBLE);
            // Markup in the general info is rendered as styled text, not shown as raw tags.
            tvabout.setText(Html.fromHtml(""+aboutus));
        }else {
            tvabout.setVisibility(View.GONE);
        }
        // Listeners are attached to all five social rows, including hidden ones; a hidden row
        // cannot be tapped, and onClick ignores any row that has no tag.
        tvlinkedin.setOnClickListener(this);
        tvinstagram.setOnClickListener(this);
        tvfacebook.setOnClickListener(this);
        tvyoutube.setOnClickListener(this);
        tvtwitter.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Only rows whose tag was set above open anything. A link that no installed app handles
        // (a bare handle or a host without a scheme) shows a toast instead.
        if (view.getTag()!=null){
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
