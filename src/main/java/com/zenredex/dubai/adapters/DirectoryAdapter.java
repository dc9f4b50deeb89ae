/*
 * Binds directory places to rows with name, address, an optional distance and a picture. When the
 * record names an uploaded file, the picture is fetched through the app's own file service;
 * otherwise it is a Google Places photo looked up by the record's photo reference. Either way, a
 * letter tile serves as placeholder and error image. Tapping a row stores the place in
 * AppConst.selDirectory and opens DirectoryDetail.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.DirectoryDetail;
import com.zenredex.dubai.app.GeneralParams;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helper.RoundedSquareTransformation;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.DirectoryPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DataObjectHolder>{
    ArrayList<DirectoryPojo> list = new ArrayList<DirectoryPojo>();
    View view;
    Context mcontext;
    Double lat, lng;
    public DirectoryAdapter(Context context,ArrayList<DirectoryPojo> list){
        this.mcontext = context;
        this.list.clear();
        this.list = list;

    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_row, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        final DirectoryPojo data = list.get(position);
        String placename = data.getPlace_name();
        String address = data.getAddress();
        String distance = data.getDistance();

        holder.tvnm.setText(placename);
        holder.tvaddress.setText(address);
        // distance must be non-null and, when not empty, parse as a double; 3.14159 is shown as
        // 3.14 km, using the default locale's decimal separator.
        if(distance.length() >0 ){
            Double dist = Double.valueOf(distance);
            // Visibility is set in both branches because rows are recycled and may still be hidden
            // from an earlier place.
            holder.tvdistance.setVisibility(View.VISIBLE);
            holder.tvdistance.setText(String.format("%.2f", dist) + " km");
        }else{
            holder.tvdistance.setVisibility(View.GONE);
        }

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(placename.substring(0,1).toUpperCase(), mcontext.getResources().getColor(R.color.colorPrimary),10);
        holder.iv.setImageDrawable(drawable);

        // The literal none marks a record with no uploaded file; getDirectory_img must not be
        // null.
        if(!data.getDirectory_img().equalsIgnoreCase("none")) {

            // The request string packs the file operation name, the stored session token and the
            // file id; the remaining arguments are passed as empty strings.
            String getimgurl = GeneralParams.newQueryStringClass("BusinessF.UploadDownloadF.getGeneralFile", PreferenceManager.getToken(mcontext),
                    data.getDirectory_img(), "", "", "", "",
                    "", "", "", "");
            // expoGnr turns the request string into the URL that Picasso loads.
            String pqry = expoGnr.getInstance().getImageUrl(getimgurl);
            Picasso.with(mcontext).load(pqry).transform(new RoundedSquareTransformation(10, 0)).placeholder(drawable)
                    .error(drawable).into(holder.iv);
        }else{
            // A Places photo request limited to 100 px wide, with the API key taken from string
            // resources; a null reference puts the text null into the query.
            String photopath2 = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=100&photoreference="+data.getGoogle_photo_ref()+"&key="+mcontext.getString(R.string.google_apikey);

            Picasso.with(mcontext).load(photopath2)
                    .transform(new RoundedSquareTransformation(10,0)).placeholder(drawable)
                    .error(drawable).into(holder.iv);
        }


        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The place is handed over through this static field; the Intent carries only
                // status set to server.
                AppConst.selDirectory = data;
                Intent detail = new Intent(mcontext, DirectoryDetail.class);
                detail.putExtra("status", "server");
                mcontext.startActivity(detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        TextView tvnm,tvaddress,tvdistance;
        ImageView iv;
        LinearLayout ll;
        public DataObjectHolder(View itemView) {
            super(itemView);
            tvnm = (TextView)itemView.findViewById(R.id.tvdnm);
            tvaddress = (TextView)itemView.findViewById(R.id.tvdaddress);
            tvdistance = (TextView)itemView.findViewById(R.id.tvdistance);
            iv = (ImageView)itemView.findViewById(R.id.dirimg);
            ll = (LinearLayout)itemView.findViewById(R.id.lldir);

        }
    }
}
