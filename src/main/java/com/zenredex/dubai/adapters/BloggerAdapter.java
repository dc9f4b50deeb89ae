/*
 * Binds a list of blogger records to RecyclerView rows showing name, email and sector, with an
 * avatar. Each row first gets a rounded tile with the name's first letter, which Picasso replaces
 * with the uploaded image once it loads. Tapping a row stores the record in the static
 * AppConst.selBlogger and then starts BloggerDetail, so the tapped record is handed over through
 * that shared field rather than through Intent extras.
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
import com.zenredex.dubai.activities.BloggerDetail;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.BloggerPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BloggerAdapter extends RecyclerView.Adapter<BloggerAdapter.DataObjectHolder>{
    ArrayList<BloggerPojo> list = new ArrayList<BloggerPojo>();
    View view;
    Context mcontext;
    Double lat,lng;
    /**
     * Keeps the caller's list by reference, so later changes to it show once the adapter is
     * notified.
     */
    public BloggerAdapter(Context context, ArrayList<BloggerPojo> list){
        this.mcontext = context;
        this.list.clear();
        this.list = list;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_row, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        final BloggerPojo data = list.get(position);
        String bloggername = data.getName();
        String bloggeremail = data.getEmail();
        String bloggertopic = data.getSector_name();

        holder.tvName.setText(bloggername);
        holder.tvemail.setText(bloggeremail);
        // Concatenating with an empty string turns a null sector into the text null instead of
        // passing null to setText.
        holder.tvTopic.setText(""+bloggertopic);

        // The name must be non-empty because substring(0,1) takes its first character; a name like
        // ann gives the letter A on a primary-coloured tile with corner radius 10.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(bloggername.substring(0,1).toUpperCase(), ContextCompat.getColor(mcontext, R.color.colorPrimary),10);
        holder.iv.setImageDrawable(drawable);

        String imgpath = "http://app.expo-chat.com/ZenreDex/public/uploads/"+data.getImage();
        // The same letter tile is both placeholder and error image, so a failed or missing upload
        // still leaves the initial visible.
        Picasso.with(mcontext).load(imgpath).placeholder(drawable)
                .error(drawable).into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras; the tapped record is left in this static field,
                // which is set before the activity starts.
                AppConst.selBlogger = data;
                Intent detail = new Intent(mcontext, BloggerDetail.class);
                mcontext.startActivity(detail);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        TextView tvName,tvemail,tvTopic;
        ImageView iv;
        LinearLayout ll;
        public DataObjectHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            tvemail = (TextView)itemView.findViewById(R.id.tvemail);
            tvTopic = (TextView)itemView.findViewById(R.id.tvTopic);

            iv = (ImageView)itemView.findViewById(R.id.dirimg);
            ll = (LinearLayout)itemView.findViewById(R.id.lldir);
        }
    }
}
