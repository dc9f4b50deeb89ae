/*
 * Binds catalog records to RecyclerView rows showing a name and an image, with a letter tile as
 * placeholder. Tapping a row swaps a CatalogList fragment into the home screen's content frame.
 * The catalog id and name go in as arguments, and the previous screen stays on the back stack.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.CatalogList;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.CatalogPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.DataObjectHolder>{
    ArrayList<CatalogPojo> list = new ArrayList<CatalogPojo>();
    View view;
    Context mcontext;
    public CatalogAdapter(Context context,ArrayList<CatalogPojo> list){
        this.mcontext = context;
        // The caller's list is kept by reference, not copied.
        this.list = list;
    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_row, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        final CatalogPojo data = list.get(position);
        holder.tvnm.setText(data.getCatalog_name());

        String imgpath = "http://app.expo-chat.com/ZenreDex/public/uploads/"+data.getCatalog_img();

        // Catalog names must be non-empty; the tile shows the first letter in upper case, for
        // example B for books.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4) /* thickness in px */
                .endConfig()
                .buildRoundRect(data.getCatalog_name().substring(0,1).toUpperCase(), ContextCompat.getColor(mcontext, R.color.colorPrimary),10);
        holder.iv.setImageDrawable(drawable);
        // Picasso starts from the letter tile and keeps it if the upload fails to load.
        Picasso.with(mcontext).load(imgpath).placeholder(drawable)
                .error(drawable).into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the catalog list cached in AppConst before the new fragment is created.
                AppConst.catlist = null;
                Fragment fragment = new CatalogList();
                Bundle bundle = new Bundle();
                bundle.putString("catalog_id",data.getId());
                bundle.putString("catalog_name",data.getCatalog_name());
                fragment.setArguments(bundle);
                // The adapter's context must be the HomeActivity itself; any other context fails
                // this cast with ClassCastException.
                FragmentManager fm = ((HomeActivity)mcontext).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                // Adding the transaction to the back stack lets Back undo the replace and show the
                // catalog rows again.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder{
        TextView tvnm;
        ImageView iv;
        LinearLayout ll;
        public DataObjectHolder(View itemView) {
            super(itemView);
            // All three views come from catalog_row; an id missing from that layout leaves its
            // field null.
            tvnm = (TextView)itemView.findViewById(R.id.tvcatalogname);
            iv = (ImageView)itemView.findViewById(R.id.ivcatalog);
            ll = (LinearLayout)itemView.findViewById(R.id.llcatalog);
        }
    }
}
