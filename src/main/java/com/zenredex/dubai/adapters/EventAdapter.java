/*
 * Lists events with title, start and end date, city, an image and, for events whose distance field
 * is non-empty, their distance from the device. Each bind reformats the stored dates, builds the
 * image URL by handing expoGnr a query made by GeneralParams from the user's stored token and the
 * event's image name, and loads it with a lettered fallback. A click puts the event in
 * AppConst.selEvent and starts EventDetail with no extras. One GPSTracker is created per adapter
 * and read on each bind that computes a distance.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.EventDetail;
import com.zenredex.dubai.activities.settings.GPSTracker;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helper.GetDistance;
import com.zenredex.dubai.helper.RoundedSquareTransformation;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.EventPojo;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.DataObjectHolder>  {

    ArrayList<EventPojo> list = new ArrayList<>();
    Context mcontext;
    View view;
    /**
     * The first two patterns read the stored values and the last two format them for display; a
     * stored yyyy-MM-dd date is shown as two-digit day, short month name, a comma and the year.
     */
    SimpleDateFormat defaultdatefmt = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat defaulttimefmt = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dtfmt = new SimpleDateFormat("dd MMM,yyyy");
    SimpleDateFormat tfmt = new SimpleDateFormat("HH:mm");
    /**
     * Created once in the constructor and asked for the device position whenever a row computes a
     * distance.
     */
    GPSTracker gpsTracker;


    public EventAdapter(Context context, ArrayList<EventPojo> source) {
        mcontext = context;
        gpsTracker = new GPSTracker(context);
        list = source;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.event_row, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int i) {

        final EventPojo data = list.get(i);

        holder.tvtitle.setText(data.getEvent_title());

        // If a date or the time fails to parse, the catch only prints the trace and the date views
        // are not set in this bind.
        try {

            final String startdt = dtfmt.format(defaultdatefmt.parse(data.getEvent_date()));
            final String starttime = tfmt.format(defaulttimefmt.parse(data.getEvent_time()));

            // Without an end date the event ends on its start date
            final String enddt = data.getEvent_end_date()==null ? dtfmt.format(defaultdatefmt.parse(data.getEvent_date())):
                    dtfmt.format(defaultdatefmt.parse(data.getEvent_end_date()));

            holder.tvdate.setText(startdt);
            holder.tvenddate.setText(enddt);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvlocation.setText(data.getCity_name());
        // The query carries the user's token and the event's image name; every other argument is
        // passed empty.
        String validateToken = PreferenceManager.getToken(mcontext);
        String query = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", validateToken, data.getEvent_img(), "", "",
                "", "", "", "", "", "");

        String imgurl = expoGnr.getInstance().getImageUrl(query);
        // The fallback letter is the upper-cased first character of the title, so the title must
        // not be empty.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRoundRect(data.getEvent_title().substring(0, 1).toUpperCase(), mcontext.getResources().getColor(R.color.colorPrimary), 10);

        holder.iv.setImageDrawable(drawable);
        // The loaded bitmap goes through RoundedSquareTransformation before display; the letter
        // drawable covers both loading and errors.
        Picasso.with(mcontext)
                .load(imgurl)
                .transform(new RoundedSquareTransformation(10, 0)).placeholder(drawable).error(drawable)
                .into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event reaches the next screen only through the static AppConst.selEvent, so
                // it is set before startActivity.
                Intent intent = new Intent(mcontext, EventDetail.class);
                AppConst.selEvent = data;
                mcontext.startActivity(intent);


            }
        });

        // Only an event whose distance field is already non-empty gets a fresh value: the target
        // comes from its latitude and longitude strings, which Double.valueOf needs to be numeric,
        // and the user position from the tracker; the result is shown and also written back into
        // the event.
        if (data.getDistance().length() > 0) {
            Location targetLocation = new Location("");
            targetLocation.setLatitude(Double.valueOf(data.getLatitude()));
            targetLocation.setLongitude(Double.valueOf(data.getLongitude()));
            Location userLocation = new Location("");
            userLocation.setLatitude(gpsTracker.getLatitude());
            userLocation.setLongitude(gpsTracker.getLongitude());
            Log.d("to lat long","lat"+ gpsTracker.getLatitude()+" lng"+gpsTracker.getLongitude());
            final String dist = GetDistance.getdistance(targetLocation, userLocation);
            holder.tvdistance.setText(dist);
            data.setDistance(dist);
        } else {
            // A recycled row may still show the distance of the event it held before.
            holder.tvdistance.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row clicks go through the listener bound on ll in onBindViewHolder, not through this
     * holder's onClick.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvtitle;
        TextView tvdate, tvlocation, tvenddate, tvdistance;
        ImageView iv;
        LinearLayout ll;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvtitle = (TextView) itemView.findViewById(R.id.tvertitle);
            tvdate = (TextView) itemView.findViewById(R.id.tverdate);
            tvenddate = (TextView) itemView.findViewById(R.id.tvenddate);
            tvlocation = (TextView) itemView.findViewById(R.id.tveraddress);
            tvdistance = (TextView) itemView.findViewById(R.id.tverdistance);
            iv = (ImageView) itemView.findViewById(R.id.eventimg);
            ll = (LinearLayout) itemView.findViewById(R.id.llevent);


        }

        @Override
        public void onClick(View v) {

        }
    }


}
