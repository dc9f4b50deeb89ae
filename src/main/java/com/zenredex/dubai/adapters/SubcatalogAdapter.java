/*
 * Shows subcatalogs with name and an image from a fixed uploads address, with a lettered fallback.
 * A click resets AppConst.subcatlist, builds a SubcatalogList fragment with "subcatalog_id" and
 * "subcatalog_name" arguments and swaps it into the host's content frame, adding the change to the
 * back stack so Back returns to this list. The host must be HomeActivity, since the click casts
 * the context to it to reach its fragment manager.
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
import com.zenredex.dubai.activities.SubcatalogList;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.SubcatalogPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubcatalogAdapter extends RecyclerView.Adapter<SubcatalogAdapter.DataObjectHolder>  {

    ArrayList<SubcatalogPojo> list = new ArrayList<>();
    Context mcontext;
    View view;


    public SubcatalogAdapter(Context context, ArrayList<SubcatalogPojo> source) {
        mcontext = context;
        list = source;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.subcatalog_row, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int i) {

        final SubcatalogPojo data = list.get(i);


        holder.tvnm.setText(data.getSubcatalog_name());
        // The stored file name is appended unchanged to the fixed base; a name with spaces is not
        // encoded.
        String imgurl = "http://app.sample-messenger.example/SampleMessenger/public/uploads/" + data.getSubcatalog_img();

        // The fallback letter is the upper-cased first character of the subcatalog name, so the
        // name must not be empty.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(4)
                .endConfig()
                .buildRoundRect(data.getSubcatalog_name().substring(0, 1).toUpperCase(), ContextCompat.getColor(mcontext, R.color.colorPrimary), 10);

        holder.iv.setImageDrawable(drawable);
        Picasso.with(mcontext)
                .load(imgurl)
                .placeholder(drawable).error(drawable)
                .into(holder.iv);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reset each time a subcatalog is opened, before the fragment is created.
                AppConst.subcatlist = null;
                Fragment fragment = new SubcatalogList();
                Bundle args = new Bundle();
                args.putString("subcatalog_id", data.getId());
                args.putString("subcatalog_name", data.getSubcatalog_name());
                fragment.setArguments(args);
                FragmentManager fragmentManager = ((HomeActivity) mcontext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes the fragment currently in content_frame; with
                // addToBackStack(null) the unnamed transaction is undone by Back, and commit
                // schedules it rather than running it at once.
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

    /**
     * Views are found once here and reused each time the row is rebound.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvnm;
        ImageView iv;
        LinearLayout ll;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvnm = (TextView) itemView.findViewById(R.id.tvsubcatalogname);
            iv = (ImageView) itemView.findViewById(R.id.ivsubcatalog);
            ll = (LinearLayout) itemView.findViewById(R.id.llsubcatalog);


        }


    }


}
