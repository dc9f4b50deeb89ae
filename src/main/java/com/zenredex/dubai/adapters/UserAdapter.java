/*
 * Binds a list of JoinModel users into grid rows of a RecyclerView, showing each user's name,
 * sector name, a distance or city line and a round avatar. onCreateViewHolder inflates a row,
 * DataObjectHolder keeps its views, and onBindViewHolder fills them from the list entry at the
 * bound position. The avatar starts as a letter drawable and is then replaced through Picasso,
 * loading from a cached file or from a remote URL. Tapping a row opens ProfileActivity for that
 * user.
 */
package com.zenredex.dubai.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.profile.ProfileActivity;
import com.zenredex.dubai.activities.settings.GPSTracker;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helper.GetDistance;
import com.zenredex.dubai.helpers.Files.cache.ImageLoader;
import com.zenredex.dubai.helpers.Files.cache.MemoryCache;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.helpers.images.WhatsCloneImageLoader;
import com.zenredex.dubai.models.JoinModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.DataObjectHolder> {
    /**
     * Replaced in the constructor by the caller's list reference. The adapter reads it but never
     * adds or removes entries, so the caller must notify the adapter after changing that list.
     */
    ArrayList<JoinModel> list = new ArrayList<JoinModel>();
    Activity mcontext;
    /**
     * Created once per adapter. Every bind reads its current position, so distances reflect where
     * the device is at bind time, not when the adapter was built.
     */
    GPSTracker gpsTracker;
    /**
     * Shared by all holders and passed to ImageLoader both when looking up a cached avatar file
     * and when downloading one.
     */
    private MemoryCache memoryCache;
    /**
     * Overwritten by each onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    View view;


    public UserAdapter(Activity mContext, ArrayList<JoinModel> list) {

        mcontext = mContext;
        gpsTracker = new GPSTracker(mContext);
        memoryCache = new MemoryCache();
        this.list = list;

    }


    public UserAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nearbyuser_gridtype, parent, false);

        return new UserAdapter.DataObjectHolder(view);
    }


    public void onBindViewHolder(final UserAdapter.DataObjectHolder holder, final int position) {
        // Rows whose username is null or empty are skipped, so a recycled holder keeps whatever it
        // last showed, since nothing here clears its views.
        if ((list != null) && (list.size() > 0)) {
            JoinModel data = list.get(position);
            if ((data.getUsername() != null)
                    && (!data.getUsername().equals(""))) {
                String companyName = "";

                if (data.getSector_name() != null && !data.getSector_name().equalsIgnoreCase("")) {

                    companyName = "" + data.getSector_name();
                }
                holder.username.setText(data.getUsername() + "");

                String distance ="";
                if (data.getCity() != null) {
                    if ((data.getCity().trim().length() > 0)) {
                        if (distance.trim().length() > 0) {
                            distance += ", ";
                        }
                        distance += data.getCity();
                    }
                }

                holder.companyName.setText(companyName + "");


                String imageUrl = data.getImage();
                int userId = data.getUser_id();

                // The username check above guarantees at least one character here; for "abc" the
                // avatar letter is "a".
                String subTitle = data.getUsername().substring(0, 1);
                holder.setUserImage(imageUrl, userId, subTitle);


                // Without a longitude the distance view shows the city name.
                if (data.getLongitude() != null) {
                    String longitude = data.getLongitude();
                    String latitude = data.getLatitude();
                    // A stored longitude of "0.0" or an empty string marks an unknown position, so
                    // the text becomes "Not available" instead of a computed distance.
                    if(longitude.equalsIgnoreCase("0.0") || longitude.equalsIgnoreCase("")){

                        distance = "Not available";
                    }else {
                        // The stored strings are parsed as decimal degrees. The row's coordinates
                        // are the start point and the device's current GPS fix is the end point
                        // passed to GetDistance.
                        Location locationFrom = new Location("");
                        locationFrom.setLatitude(Double.valueOf(latitude));
                        locationFrom.setLongitude(Double.valueOf(longitude));

                        Log.d("from lat long", "lat" + latitude + " lng" + longitude);

                        Location locationTo = new Location("");
                        locationTo.setLatitude(gpsTracker.getLatitude());
                        locationTo.setLongitude(gpsTracker.getLongitude());

                        Log.d("to lat long", "lat" + gpsTracker.getLatitude() + " lng" + gpsTracker.getLongitude());

                        distance = GetDistance.getdistance(locationFrom, locationTo);

                    }
                }
                holder.txtDistance.setText(distance);
                // The listener captures this row's model, so a tap opens the profile of the user
                // bound at that moment, passing the user id and marking it as not a group.
                holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mcontext, ProfileActivity.class);
                        intent.putExtra("userID", data.getUser_id());
                        intent.putExtra("isGroup", false);
                        mcontext.startActivity(intent);
                    }
                });


            }
        }

    }

    public int getItemCount() {
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtDistance,username,companyName;
        ImageView user_image;
        LinearLayout profileLayout;


        /**
         * Shows a round letter avatar in the primary colour at once, then asks Picasso to load the
         * real image into a Target. It uses a cached file when ImageLoader finds one, otherwise a
         * URL built from the session token and the image name.
         */
        void setUserImage(final String ImageUrl, final int recipientId, String chatName) {
            TextDrawable drawableBuilder = TextDrawable.builder()
                    .buildRound(chatName, ContextCompat.getColor(mcontext, R.color.colorPrimary));


            user_image.setImageDrawable(drawableBuilder);
            File path = ImageLoader.GetCachedBitmapImageFilePath(memoryCache, ImageUrl, mcontext, recipientId, "ur", "rpr");
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                    user_image.setImageBitmap(bitmap);
                    // After a successful load, the image is fetched again on AsyncTask's
                    // background executor through ImageLoader.DownloadImageNew with the same
                    // cache, user id and tags, so that network work stays off the UI thread.
                    final String params = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(mcontext), ImageUrl, "", "", "", "", "", "", "", "");

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {

                            ImageLoader.DownloadImageNew(memoryCache, expoGnr.getInstance().getImageUrl(params), ImageUrl, mcontext, recipientId, "ur", "rpr");
                        }
                    });

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    user_image.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    user_image.setImageDrawable(placeHolderDrawable);
                }
            };

            // Picasso keeps only a weak reference to a Target, so storing it as the view tag keeps
            // it alive until the load finishes; both load calls below read it back from the tag.
            user_image.setTag(target);


            if (path == null) {

                String mQueryString = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(mcontext), ImageUrl, "", "", "", "", "", "", "", "");
                WhatsCloneImageLoader.loadCircleImage(mcontext, expoGnr.getInstance().getImageUrl(mQueryString), (Target) user_image.getTag(), R.drawable.image_holder_ur_circle, 90);
            } else {
                WhatsCloneImageLoader.loadCircleImage(mcontext, path, (Target) user_image.getTag(), R.drawable.image_holder_ur_circle, 90);

            }
        }

        /**
         * Looks up the row's views once, so later binds reuse them instead of searching the layout
         * again.
         */
        public DataObjectHolder(View view)   {
            super(view);
            txtDistance= view.findViewById(R.id.txtDistance);
            username = view.findViewById(R.id.username);
            companyName = view.findViewById(R.id.companyName);

            user_image= view.findViewById(R.id.user_image);

            profileLayout = view.findViewById(R.id.profileLayout);
        }
    }
}
