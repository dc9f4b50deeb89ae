/*
 * Shows the details of the product held in AppConst.productview and does nothing if that is null.
 * It copies the product's fields into strings, joins price with currency and city with country,
 * and reformats the delivery dates as a range. Each text row is shown only when its value is
 * non-blank, and the product image is loaded with Picasso. Both toolbar navigation and back finish
 * the activity.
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
import com.zenredex.dubai.models.ProductPojo;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductView extends AppCompatActivity {
    String TAG = "Product View";
    ImageView ivimage;

    String id;
    String product_name;
    String price;
    String destination;
    String item_condition;
    String availability;
    String sold;
    String shipping;
    String delivered;

    TextView tvproduct_name;
    TextView tvprice;
    TextView tvdestination;
    TextView tvitem_condition;
    TextView tvavailability;
    TextView tvsold;
    TextView tvshipping;
    TextView tvdelivered;

    /**
     * Taken from a shared static that the calling screen must set before starting this activity;
     * nothing is read from the Intent.
     */
    ProductPojo productview;
    Date from_date, to_date;
    String from, to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Navigation simply finishes the activity instead of going to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivimage = (ImageView) findViewById(R.id.ivimage);

        tvproduct_name = (TextView) findViewById(R.id.tvproduct_name);
        tvprice = (TextView) findViewById(R.id.tvprice);
        tvdestination = (TextView) findViewById(R.id.tvdestination);
        tvitem_condition = (TextView) findViewById(R.id.tvitem_condition);
        tvavailability = (TextView) findViewById(R.id.tvavailability);
        tvsold = (TextView) findViewById(R.id.tvsold);
        tvshipping = (TextView) findViewById(R.id.tvshipping);
        tvdelivered = (TextView) findViewById(R.id.tvdelivered);

        productview = AppConst.productview;

        if (productview != null) {
            id = productview.getId();
            product_name = productview.getProduct_name();
            // String concatenation turns null parts into "null". Price becomes " " when both parts
            // are empty, which trims to nothing and hides the row. Destination becomes ", " in
            // that case, which trims to "," and so still shows.
            price = productview.getPrice() + " " + productview.getCurrency();
            destination = productview.getItem_city() + ", " + productview.getItem_country();
            item_condition = productview.getItem_condition();
            availability = productview.getAvailability();
            sold = productview.getSold();
            shipping = productview.getShipping();
            // Input dates must look like four-digit year, month and day separated by hyphens. They
            // are shown as abbreviated month, two-digit day, comma and year.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If either date is null or does not parse, the exception is caught and delivered
                // stays null, even when the from date parsed.
                from_date = dateformat.parse(productview.getDelivered_from());
                to_date = dateformat.parse(productview.getDelivered_to());
                SimpleDateFormat dateformat2 = new SimpleDateFormat("MMM dd, yyyy");
                from = dateformat2.format(from_date);
                to = dateformat2.format(to_date);
                delivered = from + " - " + to;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Like the checks below, this calls trim directly, so the product name, condition,
            // availability, sold and shipping values must not be null.
            if (product_name.trim().length() > 0) {
                tvproduct_name.setVisibility(View.VISIBLE);
                // fromHtml renders any markup or entities in the name instead of showing them as
                // raw text.
                tvproduct_name.setText(Html.fromHtml("" + product_name));
            } else {
                tvproduct_name.setVisibility(View.GONE);
            }

            if (price.trim().length() > 0) {
                tvprice.setVisibility(View.VISIBLE);
                tvprice.setText(price);
            } else {
                tvprice.setVisibility(View.GONE);
            }
            if (destination.trim().length() > 0) {
                tvdestination.setVisibility(View.VISIBLE);
                tvdestination.setText(destination);
            } else {
                tvdestination.setVisibility(View.GONE);
            }
            if (item_condition.trim().length() > 0) {
                tvitem_condition.setVisibility(View.VISIBLE);
                tvitem_condition.setText(item_condition);
            } else {
                tvitem_condition.setVisibility(View.GONE);
            }
            if (availability.trim().length() > 0) {
                tvavailability.setVisibility(View.VISIBLE);
                tvavailability.setText(availability);
            } else {
                tvavailability.setVisibility(View.GONE);
            }
            if (sold.trim().length() > 0) {
                tvsold.setVisibility(View.VISIBLE);
                tvsold.setText(sold);
            } else {
                tvsold.setVisibility(View.GONE);
            }
            if (shipping.trim().length() > 0) {
                tvshipping.setVisibility(View.VISIBLE);
                tvshipping.setText(shipping);
            } else {
                tvshipping.setVisibility(View.GONE);
            }
            // Unlike the other rows, the delivered row is never hidden; it stays empty when the
            // dates do not parse.
            tvdelivered.setText(delivered);

            // An empty image name skips loading and leaves the layout's own image in place.
            // Otherwise the file name is appended to a fixed upload URL, and the default image is
            // shown both while loading and on error.
            if (!productview.getProduct_img().equalsIgnoreCase("")) {
                String image = "http://media.example/app/public/uploads/" + productview.getProduct_img();
                Picasso.with(ProductView.this)
                        .load(image)
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .into(ivimage);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
