/*
 * Shows the main menu as rows of name and icon, where the icon is a drawable looked up by the name
 * stored in each entry and the first row also carries a message counter read from the local Realm
 * database. A click clears the directory country name held by expoGnr, spins the icon once, and
 * only when the spin ends picks the action from the entry's id: ids 1, 2, 3, 5 and 6 open
 * MyHomeActivity with the id as parameter, 4 opens SettingsActivity, 7 shares the app through a
 * chooser, and any other id does nothing. The launches cast the context to Activity.
 */
package com.zenredex.dubai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.activities.settings.SettingsActivity;
import com.zenredex.dubai.app.WhatsCloneApplication;
import com.zenredex.dubai.app.expoGnr;
import com.zenredex.dubai.helpers.AppHelper;
import com.zenredex.dubai.helpers.PreferenceManager;
import com.zenredex.dubai.models.MainmenuPojo;
import com.zenredex.dubai.models.messages.MessagesModel;

import java.util.ArrayList;
import java.util.List;

public class MainmenuAdapter extends RecyclerView.Adapter<MainmenuAdapter.DataObjectHolder>  {

    ArrayList<MainmenuPojo> list = new ArrayList<>();
    Context mcontext;
    View view;


    public MainmenuAdapter(Context context, ArrayList<MainmenuPojo> source) {
        mcontext = context;
        list = source;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup pParent, int i) {
        view = LayoutInflater.from(pParent.getContext())
                .inflate(R.layout.main_menu_row, pParent, false);

        return new DataObjectHolder(view);

    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int i) {

        final MainmenuPojo data = list.get(i);


        holder.tvnm.setText(data.getMain_menu_name());

        String drawableName = data.getMain_menu_img();
        // getIdentifier returns 0 when no drawable of that name exists in the app package, so a
        // misspelled name leaves the icon with no image.
        int resId = mcontext.getResources().getIdentifier(drawableName, "drawable", mcontext.getPackageName());

        holder.iv.setImageResource(resId);

        // The first menu entry shows a counter of messages from others whose status is not 3;
        // the other rows show none.
        if(i==0){
            // Counts MessagesModel rows whose senderID differs from the user's stored id and whose
            // status differs from 3; the query runs again on every bind of row 0.
            long count = WhatsCloneApplication.getRealmDatabaseInstance().where(MessagesModel.class)
                    .notEqualTo("senderID", PreferenceManager.getID(mcontext))
                    .notEqualTo("status", 3).count();



            // Every branch sets the visibility, since a recycled holder may come from row 0 with
            // its counter still showing.
            if (count != 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(String.valueOf(count));
            }else {
                holder.count.setVisibility(View.GONE);
            }
        }else {
            holder.count.setVisibility(View.GONE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared on any menu click, whatever the entry's id, before the animation starts.
                expoGnr.setDirectoryCountryName(null);
                // Pivoting at half the icon's width and height turns it about its centre; after
                // 200 ms fillAfter holds the final angle, which after a full 360° matches the
                // start.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, holder.iv.getWidth()/2, holder.iv.getHeight()/2);
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ids are compared as strings, so an id such as "01" matches none of the
                        // branches and the click ends with the animation only.
                        if (data.getId().equalsIgnoreCase("1") || data.getId().equalsIgnoreCase("2") || data.getId().equalsIgnoreCase("3") || data.getId().equalsIgnoreCase("5")
                                 ||  data.getId().equalsIgnoreCase("6")) {

                            AppHelper.LaunchActivityWithParam((Activity) mcontext, MyHomeActivity.class, data.getId());
                        }else if (data.getId().equalsIgnoreCase("4")) {
                            AppHelper.LaunchActivity((Activity) mcontext, SettingsActivity.class);
                        }else if (data.getId().equalsIgnoreCase("7")) {
                            shareapp();
                        }


                    }
                });
                holder.iv.startAnimation(rotateAnimation);
            }
        });

    }
    /**
     * Builds a plain-text ACTION_SEND intent with the app name as subject and a fixed text with
     * links, then asks the package manager which activities accept it; when none do, nothing is
     * started.
     */
    private void shareapp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);


        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(
                android.content.Intent.EXTRA_SUBJECT, mcontext.getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Sample Messenger\nhttp://www.samplemessenger.example\nDownload our Android APP:\nhttps://goo.gl/AbCdEf\nDownload our iOS APP:\nhttps://goo.gl/GhIjKl");


        List<ResolveInfo> resInfo = mcontext.getPackageManager().queryIntentActivities(sharingIntent, 0);
        // Only the first matching activity decides which text is shared
        if (!resInfo.isEmpty()) {
            ResolveInfo app = resInfo.get(0);
            Log.i("MainMenu", "app.actinfo.name: " + app.activityInfo.name);
            // When the first resolved activity has this class name, the text is cut down to a
            // single link; otherwise subject and text are set again to the values already given.
            // Either branch opens a chooser, so the user still picks the target.
            if ("com.facebook.katana.ShareLinkActivity".equals(app.activityInfo.name)) {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://goo.gl/AbCdEf");
                mcontext.startActivity(Intent.createChooser(sharingIntent, "Share idea"));
            }
            else {
                sharingIntent.putExtra(
                        android.content.Intent.EXTRA_SUBJECT, mcontext.getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Sample Messenger\nhttp://www.samplemessenger.example\nDownload our Android APP:\nhttps://goo.gl/AbCdEf\nDownload our iOS APP:\nhttps://goo.gl/GhIjKl");
                mcontext.startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * count is the counter badge that only row 0 can show.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvnm;
        ImageView iv;
        LinearLayout ll;
        TextView count;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvnm = (TextView) itemView.findViewById(R.id.tvmmenunm);
            iv = (ImageView) itemView.findViewById(R.id.ivmmneu);
            ll = (LinearLayout) itemView.findViewById(R.id.llmainmenu);
            count=(TextView)itemView.findViewById(R.id.counter);


        }


    }


}
