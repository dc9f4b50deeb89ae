/*
 * Binds company records to the shared directory_row layout: place name, address, and the sector
 * name shown in the view named for distance. A letter tile is drawn first and is replaced by the
 * uploaded image only when the record has one. Tapping a row stores the record in
 * AppConst.selcompany and opens CompanyDetail with the status extra set to server.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.CompanyDetail;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoCompanyPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.DataObjectHolder>{
    ArrayList<ExpoCompanyPojo> list = new ArrayList<ExpoCompanyPojo>();
    View view;
    Context mcontext;
    Double lat, lng;
    public CompanyAdapter(Context context,ArrayList<ExpoCompanyPojo> list){
        this.mcontext = context;
        this.list.clear();
        // Keeps the caller's list by reference; the clear before it only empties the field's
        // initial list.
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
        final ExpoCompanyPojo data = list.get(position);
        String companyname = data.getPlace_name();
        String address = data.getAddress();
        String sectorname = data.getSector_name();

        holder.tvnm.setText(companyname);
        holder.tvaddress.setText(address);
        // The distance view of the shared row layout shows the sector name; a null sector appears
        // as the text null.
        holder.tvdistance.setText(""+sectorname);

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(companyname.substring(0,1).toUpperCase(), ContextCompat.getColor(mcontext, R.color.colorPrimary),10);
        holder.iv.setImageDrawable(drawable);


        // getImage must not be null; an empty value skips Picasso, so the letter tile stays.
        if(!data.getImage().equalsIgnoreCase("")) {
            String imgpath = "http://app.expo-chat.com/ZenreDex/public/uploads/" + data.getImage();
            Picasso.with(mcontext).load(imgpath)
                    .placeholder(drawable).error(drawable).into(holder.iv);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is stored statically before the activity starts; the Intent itself
                // carries only the status flag.
                AppConst.selcompany = data;
                Intent detail = new Intent(mcontext, CompanyDetail.class);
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
