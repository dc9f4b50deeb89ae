/*
 * Lists event categories by name only; a click on a row starts EventsByCategory with the
 * category's id and name as the extras "event_cat_id" and "event_cat_nm". Rows are inflated in
 * onCreateViewHolder, their views found once in DataObjectHolder and filled per position in
 * onBindViewHolder.
 */
package com.zenredex.dubai.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.EventsByCategory;
import com.zenredex.dubai.models.EventCategoryPojo;

import java.util.ArrayList;

public class EventCatAdapter extends RecyclerView.Adapter<EventCatAdapter.DataObjectHolder>  {

    ArrayList<EventCategoryPojo> list = new ArrayList<>();
    Context mcontext;
    View view;


    /**
     * The caller's list is kept as given, so getItemCount follows its size.
     */
    public EventCatAdapter(Context context, ArrayList<EventCategoryPojo> source) {
        mcontext = context;
        list = source;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.event_cat_row, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int i) {

        final EventCategoryPojo data = list.get(i);

        holder.tvnm.setText(data.getEvent_category_name());

        // A new listener is set on every bind, so a recycled row opens the category it now shows,
        // captured through the final data.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mcontext, EventsByCategory.class);
                intent.putExtra("event_cat_id", data.getId());
                intent.putExtra("event_cat_nm", data.getEvent_category_name());
                mcontext.startActivity(intent);



            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvnm;
        LinearLayout ll;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvnm = (TextView) itemView.findViewById(R.id.tvecatnm);
            ll = (LinearLayout) itemView.findViewById(R.id.lleventcat);


        }


    }


}
