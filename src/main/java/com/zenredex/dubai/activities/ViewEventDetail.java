/*
 * Shows one stored calendar event read-only, taken from the shared AppConst.selectedevent.
 * onCreate copies the event's values into string fields and, only when an event is present, initUI
 * binds the views, fills the texts, reformats the start and end dates and adds one reminder row
 * per alert. The update button opens AddNewEvent with action "update". The delete button asks for
 * confirmation, deletes by id through ExpoEventIUDS, clears the selection and goes to
 * HomeActivity. With no selected event the layout shows without values or click listeners.
 */
package com.zenredex.dubai.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoEventPojo;
import com.zenredex.dubai.sqlite.ExpoEventIUDS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewEventDetail extends AppCompatActivity implements View.OnClickListener {
    RadioGroup rgrepeat, rgalert;
    TextView tvstartdt, tvstartime, tvendt, tvendtime, tvrepeat, tvcolor, tcolor, tvalert;
    EditText ettitle, etlocation, etnotes;
    ImageView ivaddreminder;
    LinearLayout llstarts, llends, llcolor, lltime, llreminder, llalert;
    TextView tvdelete, tvupdate;
    ExpoEventPojo event;
    int eventid;
    Button btnrepeat;
    String TAG = "ViewEvent";
    /**
     * Overwritten by the event's values in onCreate; only clr keeps its default, and only when the
     * event's colour is blank.
     */
    String repeat = "", alert = "None", clr = "#FF0000", title = "", location = "", notes = "", startdt = "", endt = "";
    int rid = -1, aid = -1, colorid = 0;
    /**
     * dtfmt parses stored strings in "yyyy-MM-dd HH:mm"; datetimefmt, dayfmt and timefmt then
     * render the parsed Date for display in the default locale and time zone.
     */
    SimpleDateFormat datetimefmt = new SimpleDateFormat("dd MMM yyyy");
    SimpleDateFormat dtfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dayfmt = new SimpleDateFormat("EEE");
    SimpleDateFormat timefmt = new SimpleDateFormat("HH:mm");
    /**
     * Collects every reminder string that addItemRow shows, in order.
     */
    ArrayList<String> rlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event_detail);

        // Static state set elsewhere; if it is null nothing below runs, so initUI is never called
        // and eventid stays 0.
        event = AppConst.selectedevent;
        if (event != null) {
            eventid = event.getId();
            title = event.getTitle();
            location = event.getLocation();
            notes = event.getNotes();
            startdt = event.getStartdate();
            endt = event.getEndate();
            repeat = event.getRepeat();
            alert = event.getAlert();
            // A blank colour keeps the default "#FF0000" so that Color.parseColor in initUI gets a
            // value.
            if (event.getColour().trim().length() > 0) {
                clr = event.getColour();
            }
            initUI();
            Log.d(TAG, "id:" + eventid + " title:" + event.getTitle());
            Log.d(TAG, "start date:" + event.getStartdate() + " end date:" + event.getEndate());
            Log.d(TAG, "color:" + event.getColour() + " reminder:" + event.getAlert());
            Log.d(TAG, "location:" + event.getLocation() + " notes:" + event.getNotes());
        }

    }

    public void initUI() {
        ettitle = findViewById(R.id.ettitle);
        etlocation = findViewById(R.id.etlocation);
        tvupdate = findViewById(R.id.tvupdate);
        tvalert = findViewById(R.id.tvalert);
        tvdelete = findViewById(R.id.tvdelete);
        tcolor = findViewById(R.id.tcolor);
        tvrepeat = findViewById(R.id.tvrepeat);
        tvcolor = findViewById(R.id.tvcolor);
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.getPaint().setStrokeWidth(18);
        sd.setPadding(10, 10, 10, 10);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
        // IllegalArgumentException for anything else.
        sd.getPaint().setColor(Color.parseColor(clr));
        tvcolor.setBackground(sd);
        tvstartdt = findViewById(R.id.tvstartdt);
        tvstartime = findViewById(R.id.tvstarttime);
        tvendt = findViewById(R.id.tvenddt);
        tvendtime = findViewById(R.id.tvendtime);
        llcolor = findViewById(R.id.llcolor);
        llstarts = findViewById(R.id.llstarts);
        llends = findViewById(R.id.llends);
        lltime = findViewById(R.id.lltime);

        etnotes = findViewById(R.id.etnotes);
        ivaddreminder = findViewById(R.id.ivaddreminder);
        llreminder = findViewById(R.id.llreminder);
        llalert = findViewById(R.id.llalert);


        tvdelete.setOnClickListener(this);
        tvupdate.setOnClickListener(this);
        // Only non-blank values replace the layout's own text, so empty fields keep their hints.
        if (location.trim().length() > 0) {
            etlocation.setText(location);
        }
        if (title.trim().length() > 0) {
            ettitle.setText(title);
        }
        if (notes.trim().length() > 0) {
            etnotes.setText(notes);
        }
        tvrepeat.setText(repeat);

        // The end date is parsed only when a start date exists; a ParseException on either stops
        // at that point and leaves the remaining date views unset.
        if (startdt.trim().length() > 0) {

            try {
                Date start = dtfmt.parse(startdt);
                String datetime = datetimefmt.format(start);
                // Formats the parsed start back with the same pattern, so startdt holds the
                // normalised "yyyy-MM-dd HH:mm" form.
                startdt = dtfmt.format(start);
                // Day abbreviation, a comma with no space, then "dd MMM yyyy"; the time goes to
                // its own view.
                tvstartdt.setText(dayfmt.format(start)+","+datetime);
                tvstartime.setText(timefmt.format(start));
                Date end = dtfmt.parse(endt);
                String datetime2 = datetimefmt.format(end);
                tvendt.setText(dayfmt.format(end)+","+datetime2);
                tvendtime.setText(timefmt.format(end));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // alert is a comma-separated list, with "none" in any case meaning no reminders; "10 min,1
        // hour" yields two rows, and pieces are not trimmed.
        if (!alert.equalsIgnoreCase("none")) {
            llalert.setVisibility(View.VISIBLE);
            String[] alar = alert.split(",");
            tvalert.setText("");

            for (String str : alar) {
                addItemRow(str);
            }

        } else {
            llalert.setVisibility(View.GONE);
        }


    }

    private void addItemRow(String reminder) {
        View view;
        // The loop body runs once, so each call adds exactly one row and one rlist entry.
        for (int i = 0; i < 1; i++) {
            view = getLayoutInflater().inflate(R.layout.alert_row, null);
            LinearLayout llrow = view.findViewById(R.id.llrow);
            TextView tvreminder = view.findViewById(R.id.tvreminder);
            ImageView ivremove = view.findViewById(R.id.ivremove);
            tvreminder.setText(reminder);
            tvreminder.setTextColor(getResources().getColor(R.color.colorBlack));
            // The remove icon is hidden because this screen does not edit reminders; INVISIBLE
            // keeps its space so rows stay aligned.
            ivremove.setVisibility(View.INVISIBLE);
            rlist.add(reminder);
            llreminder.addView(view);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvdelete) {
            showDeleteDialog();
        } else if (view.getId() == R.id.tvupdate) {
            // No extras are added; the "update" action string is all that distinguishes this
            // launch.
            Intent i = new Intent(ViewEventDetail.this, AddNewEvent.class);
            i.setAction("update");
            startActivity(i);
        }
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Event")
                .setMessage("Are you sure you want to delete this event?")

                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue with delete operation
                        ExpoEventIUDS eventIUDS = new ExpoEventIUDS();
                        // Deletes by the id copied in onCreate, not by re-reading the shared
                        // selection.
                        eventIUDS.deleteEvent(eventid, ViewEventDetail.this);
                        // The event no longer exists in storage, so the shared selection is
                        // cleared.
                        AppConst.selectedevent = null;
                        Intent i = new Intent(ViewEventDetail.this, HomeActivity.class);
                        i.setAction("message");
                        // Finishing before starting HomeActivity with action "message" removes
                        // this screen, so back does not return to the deleted event.
                        finish();
                        startActivity(i);
                    }
                })

                // An empty listener just dismisses the dialog.
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


}
