/*
 * Displays one image in a plain ImageView built in code. A Bitmap passed in the intent takes
 * precedence; otherwise a file path string is loaded as a file URI.
 */
package com.zenredex.dubai.activities.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the image of the extra "image" (a Bitmap), else the image file named by "Identifier".
 */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // With neither extra present, the view stays empty.
        Bitmap bitmap = getIntent().getParcelableExtra("image");
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else if (getIntent().getStringExtra("Identifier") != null) {
            image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("Identifier"))));
        }
        setContentView(image);
    }
}
