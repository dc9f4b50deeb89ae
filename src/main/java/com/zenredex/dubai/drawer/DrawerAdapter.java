/*
 * Adapts two parallel lists, one of labels and one of icons, into list rows. Each position takes
 * its text and its icon from the same index. getView builds every row from the layout passed to
 * the constructor, and it needs the context to be an Activity.
 */
package com.zenredex.dubai.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.dubai.R;

import java.util.ArrayList;

/**
 * @package com.zenredex.dubai.drawer
 * @subpackage DrawerAdapter
 */

public class DrawerAdapter extends ArrayAdapter<String> {

    Context mContext;
    int layoutResourceId;

    ArrayList<String> itemlist 		= new ArrayList<>();
    ArrayList<Drawable> drawableslist 	= new ArrayList<>();

    public DrawerAdapter(Context mContext, int layoutResourceId,ArrayList<String> itemlist,ArrayList<Drawable> drawableslist) {
        // The superclass gets itemlist, so the row count follows the labels; drawableslist needs
        // at least as many entries, or get(position) throws.
        super(mContext, layoutResourceId, itemlist);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.itemlist = itemlist;
        this.drawableslist 	= drawableslist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call because convertView is not reused; a context that
        // is not an Activity makes this cast throw ClassCastException.
        View row = ((Activity)mContext).getLayoutInflater().inflate (layoutResourceId, parent, false);
        // The layout must contain views with ids icon and textViewName, or these lookups return
        // null and the setters below throw.
        ImageView iconImageView = (ImageView)row.findViewById(R.id.icon);
        TextView nameTextView 	= (TextView)row.findViewById(R.id.textViewName);

        iconImageView.setImageDrawable(drawableslist.get(position));
        nameTextView.setText(itemlist.get(position));

        return row;
    }
}
