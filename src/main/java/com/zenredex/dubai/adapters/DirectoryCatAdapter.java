/*
 * Shows directory categories as a list whose rows hold the category name and an image fetched over
 * the network, with a lettered rounded square shown while it loads or if it fails.
 * onCreateViewHolder inflates a row, DataObjectHolder finds its views once, and onBindViewHolder
 * fills them from the list entry at that position and sets a click listener. A click swaps a
 * DirectoryList fragment into the host's content frame, passing the category and the country name
 * held by expoGnr, and records the change on the back stack.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.DirectoryList;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.DirectoryCatPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DirectoryCatAdapter extends RecyclerView.Adapter<DirectoryCatAdapter.DataObjectHolder>  {

    ArrayList<DirectoryCatPojo> list = new ArrayList<>();
    Context mcontext;
    View view;
    public String countryName = "";


    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount follows its size.
     */
    public DirectoryCatAdapter(Context context, ArrayList<DirectoryCatPojo> source) {
        mcontext = context;
        list = source;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.dir_cat_row_new, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int i) {

        final DirectoryCatPojo data = list.get(i);

        holder.tvnm.setText(data.getDirectory_category_name());
        // Spaces in the stored file name are encoded, e.g. a name "city map.png" ends the URL as
        // "city%20map.png"; other characters are left as they are.
        String imgurl = "https://cdn.samplemessenger.example/img/DirectoryImg/" + data.getDirectory_category_img();
        imgurl = imgurl.replace(" ", "%20");

        // The fallback shows the upper-cased first letter of the name on the primary colour, so
        // the name must not be empty or substring(0, 1) throws.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRoundRect(data.getDirectory_category_name().substring(0, 1).toUpperCase(), mcontext.getResources().getColor(R.color.colorPrimary), 10);


        holder.iv.setImageDrawable(drawable);
        Picasso.with(mcontext)
                .load(imgurl).placeholder(drawable).error(drawable)
                .into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reset on every category click, before the new fragment is built.
                AppConst.dirlist = null;
                Fragment fragment = new DirectoryList();
                Bundle args = new Bundle();
                args.putString("dir_cat_id", data.getId());
                args.putString("dir_cat_nm", data.getDirectory_category_name());
                args.putString("dir_cat_type", data.getGoogle_type_name());
                args.putString("dir_country_name", expoGnr.getDirectoryCountryName());
                // The company name is always passed empty from this list.
                args.putString("dir_company_name", "");
                fragment.setArguments(args);
                // The cast makes this adapter work only inside MyHomeActivity; any other context
                // throws ClassCastException on click.
                FragmentManager fragmentManager = ((MyHomeActivity) mcontext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvnm;
        ImageView iv;
        LinearLayout ll;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvnm = (TextView) itemView.findViewById(R.id.tvdcatnm);
            iv = (ImageView) itemView.findViewById(R.id.ivdircat);
            ll = (LinearLayout) itemView.findViewById(R.id.lldircat);


        }


    }


}
