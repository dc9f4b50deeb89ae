/*
 * A form screen for creating a new calendar event or editing an existing one, stored through
 * ExpoEventIUDS. onCreate calls initUI to bind the views. It then fills the form from
 * AppConst.selectedevent when the launching intent's action is "update", or sets both start and
 * end to the current moment when there is no action. Dialogs for the start and end pickers,
 * repeat, reminders and colour write their choices into fields such as startdt, endt, repeat,
 * rlist and clr, which carry the form's state between callbacks. Tapping tvadd gathers those
 * fields into an ExpoEventPojo, inserts or updates it, and moves on to HomeActivity.
 */
package com.zenredex.dubai.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.dubai.R;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.helper.CustomDateTimePicker;
import com.zenredex.dubai.models.ExpoEventPojo;
import com.zenredex.dubai.sqlite.ExpoEventIUDS;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener: initUI registers it on seven views, and onClick tells them apart
 * by view id.
 */
public class AddNewEvent extends AppCompatActivity implements View.OnClickListener {

    TextView tvtitle, tvadd, tvcancel, tvstartdt, tvstartime, tvendt, tvendtime, tvrepeat, tvalert, tvcolor, tcolor;
    EditText ettitle, etlocation, etnotes;
    LinearLayout llcolor, lltime, llreminder, llstarts, llends;
    ImageView ivaddreminder;
    /**
     * Oval shown behind tvcolor; initUI paints it red, and setData repaints it from clr when
     * editing.
     */
    ShapeDrawable circle;
    Dialog dialog_rep, dialog_alert;
    RadioGroup rgrepeat, rgalert;
    Button btnrepeat;
    String TAG = "NewEvent";
    /**
     * Mirrors the chosen repeat label, but the save step reads tvrepeat's text instead, so the
     * label shown on screen is what gets stored.
     */
    String repeat = "";
    /**
     * Either "None" or comma-joined reminder labels; setData splits it on commas and getRowData
     * rebuilds it from rlist before saving.
     */
    String alert = "None";
    /**
     * Colour string handed to Color.parseColor; it is replaced by a non-blank stored colour or by
     * the colour picker.
     */
    String clr = "#FF0000";
    String title = "";
    String location = "";
    String notes = "";
    /**
     * startdt and endt hold dtfmt strings, and these are the values saved, not the label texts.
     */
    String startdt = "";
    String endt = "";
    /**
     * rid keeps the last confirmed repeat button id so the dialog re-checks it when reopened, with
     * -1 meaning none yet; aid keeps the last reminder button id.
     */
    int rid = -1, aid = -1;
    int colorid = 0;
    /**
     * Row id of the event being edited; it stays 0 for a new event, and an update only runs when
     * it is above 0.
     */
    int eventid = 0;
    CustomDateTimePicker startPicker, endPicker;
    String curdtime;
    /**
     * With an English default locale, 5 March 2024 09:07 shows as "Tue,05 Mar 2024" using dayfmt
     * plus datetimefmt, shows as "09:07" using timefmt, and is stored as "2024-03-05 09:07" using
     * dtfmt.
     */
    SimpleDateFormat datetimefmt = new SimpleDateFormat("dd MMM yyyy");
    SimpleDateFormat dtfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dayfmt = new SimpleDateFormat("EEE");
    SimpleDateFormat timefmt = new SimpleDateFormat("HH:mm");
    /**
     * Labels of the reminder rows on screen; addItemRow skips a label already in the list, so it
     * holds no duplicates.
     */
    ArrayList<String> rlist = new ArrayList<>();
    /**
     * Set from the intent action; it decides whether save inserts or updates.
     */
    Boolean isupdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_add_new_event);
        initUI();
        // A plain launch has no action and takes the else branch. Any other non-null action
        // besides "update" leaves startdt and endt empty and the date labels as the layout sets
        // them.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equalsIgnoreCase("update")) {
                tvtitle.setText("Edit Event");
                tvadd.setText("Update");
                isupdate = true;
                setData();
            }
        } else {
            // Start and end both get the same current minute, so saving without touching the
            // pickers stores a zero-length event.
            Date dt = new Date();
            curdtime = datetimefmt.format(dt);
            startdt = dtfmt.format(dt);
            tvstartdt.setText(dayfmt.format(dt) + "," + curdtime);
            tvstartime.setText(timefmt.format(dt));
            endt = startdt;
            tvendt.setText(dayfmt.format(dt) + "," + curdtime);
            tvendtime.setText(timefmt.format(dt));
        }
        //Start Date
        startPicker = new CustomDateTimePicker(this,
                new CustomDateTimePicker.ICustomDateTimeListener() {
                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName,
                                      int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min,
                                      int sec, String AM_PM) {
                        // This label uses an unpadded day of month, for example "Tue,5 Mar 2024",
                        // while the seeded and loaded labels give "Tue,05 Mar 2024".
                        tvstartdt.setText(weekDayShortName + "," + calendarSelected.get(Calendar.DAY_OF_MONTH) + " " + monthShortName + " " + year);
                        tvstartime.setText(timefmt.format(dateSelected));
                        // Stored zero-padded, e.g. "2024-03-05 09:07", the form SQLite's date() reads
                        // for the list's order.
                        startdt = dtfmt.format(dateSelected);
                    }

                    // Cancelling keeps the earlier label and startdt.
                    @Override
                    public void onCancel() {

                    }
                });
        startPicker.set24HourFormat(true);
        // The picker opens at the current time, even when editing an event loaded with a different
        // start.
        startPicker.setDate(Calendar.getInstance());
        //End Date
        endPicker = new CustomDateTimePicker(this,
                new CustomDateTimePicker.ICustomDateTimeListener() {
                    @Override
                    public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName,
                                      int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min,
                                      int sec, String AM_PM) {
                        tvendt.setText(weekDayShortName + "," + calendarSelected.get(Calendar.DAY_OF_MONTH) + " " + monthShortName + " " + year);
                        tvendtime.setText(timefmt.format(dateSelected));
                        endt = dtfmt.format(dateSelected);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        endPicker.set24HourFormat(true);
        endPicker.setDate(Calendar.getInstance());

    }

    /**
     * Has to run before setData and before any picker callback, since both write into the views
     * bound here.
     */
    public void initUI() {
        ettitle = (EditText) findViewById(R.id.ettitle);
        etlocation = (EditText) findViewById(R.id.etlocation);
        tvtitle = (TextView) findViewById(R.id.tvmaintitle);
        tvadd = (TextView) findViewById(R.id.tvadd);
        tvcancel = (TextView) findViewById(R.id.tvcancel);
        tvrepeat = (TextView) findViewById(R.id.tvrepeat);
        //circle
        circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setStrokeWidth(18);
        circle.setPadding(10, 10, 10, 10);
        circle.getPaint().setColor(getResources().getColor(R.color.red));
        tvstartdt = (TextView) findViewById(R.id.tvstartdt);
        tvstartime = (TextView) findViewById(R.id.tvstarttime);
        tvendt = (TextView) findViewById(R.id.tvenddt);
        tvendtime = (TextView) findViewById(R.id.tvendtime);
        llstarts = (LinearLayout) findViewById(R.id.llstarts);
        llends = (LinearLayout) findViewById(R.id.llends);
        lltime = (LinearLayout) findViewById(R.id.lltime);
        etnotes = (EditText) findViewById(R.id.etnotes);
        tvalert = (TextView) findViewById(R.id.tvalert);
        tvcolor = (TextView) findViewById(R.id.tvcolor);
        tcolor = (TextView) findViewById(R.id.tcolor);
        llcolor = (LinearLayout) findViewById(R.id.llcolor);
        llreminder = (LinearLayout) findViewById(R.id.llreminder);
        ivaddreminder = (ImageView) findViewById(R.id.ivaddreminder);
        // The colour picker later swaps in a new drawable rather than repainting this one.
        tvcolor.setBackground(circle);
        // Each of these views routes to onClick, which tells them apart by id.
        tvrepeat.setOnClickListener(this);
        tvadd.setOnClickListener(this);
        tvcancel.setOnClickListener(this);
        llstarts.setOnClickListener(this);
        llends.setOnClickListener(this);
        ivaddreminder.setOnClickListener(this);
        llcolor.setOnClickListener(this);
    }

    private void setData() {
        // If no event is selected, every field keeps the defaults set at declaration.
        ExpoEventPojo event = AppConst.selectedevent;
        if (event != null) {
            eventid = event.getId();
            title = event.getTitle();
            location = event.getLocation();
            notes = event.getNotes();
            startdt = event.getStartdate();
            endt = event.getEndate();
            repeat = event.getRepeat();
            alert = event.getAlert();
            // A blank stored colour keeps the default red.
            if (event.getColour().trim().length() > 0) {
                clr = event.getColour();
            }
            circle.getPaint().setColor(Color.parseColor(clr));
            // Blank stored text leaves the matching field empty, showing its layout hint if it has
            // one.
            if (location.trim().length() > 0) {
                etlocation.setText(location);
            }
            if (title.trim().length() > 0) {
                ettitle.setText(title);
            }
            if (notes.trim().length() > 0) {
                etnotes.setText(notes);
            }
            if (repeat.trim().length() > 0) {
                tvrepeat.setText(repeat);
            }
            // Parsing and formatting again yields the zero-padded dtfmt form in startdt. endt is
            // parsed only for display and is kept as stored.
            if (startdt.trim().length() > 0) {
                try {
                    Date dt = dtfmt.parse(startdt);
                    String curdtime = datetimefmt.format(dt);
                    startdt = dtfmt.format(dt);
                    tvstartdt.setText(dayfmt.format(dt) + "," + curdtime);
                    tvstartime.setText(timefmt.format(dt));
                    dt = dtfmt.parse(endt);
                    curdtime = datetimefmt.format(dt);
                    tvendt.setText(dayfmt.format(dt) + "," + curdtime);
                    tvendtime.setText(timefmt.format(dt));
                } catch (ParseException p) {
                    p.printStackTrace();
                }
            }
            // Any case of "none" means no reminders. Otherwise "10 min,1 hour" becomes two rows,
            // "10 min" and "1 hour".
            if (!alert.equalsIgnoreCase("none")) {
                String alertlist[] = alert.split(",");
                for (String s : alertlist) {
                    addItemRow(s);
                }
            }
        }
    }

    /**
     * Inflates one alert_row into llreminder and records its label in rlist. A label already
     * present adds nothing, so picking the same reminder twice gives one row.
     */
    private final void addItemRow(final String reminder) {
        final LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < 1; i++) {
            if (!rlist.contains(reminder)) {
                final View row = inflater.inflate(R.layout.alert_row, null);
                final LinearLayout ll = row.findViewById(R.id.llrow);
                final TextView nm = row.findViewById(R.id.tvreminder);
                final ImageView removeIcon = row.findViewById(R.id.ivremove);
                nm.setText(reminder);
                nm.setTextColor(getResources().getColor(R.color.colorBlack));
                // Removing the views and dropping the label from rlist together keeps getRowData
                // in step with the rows on screen.
                removeIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        ((LinearLayout) nm.getParent()).removeView(nm);
                        ((LinearLayout) ll.getParent()).removeView(ll);
                        ((LinearLayout) v.getParent()).removeView(v);
                        rlist.remove(reminder);
                    }
                });
                // Recording the label before adding the row is what lets the contains check reject
                // a repeat.
                rlist.add(reminder);
                llreminder.addView(row);
            }
        }
    }

    /**
     * Joins rlist with commas, for example ["10 min","1 hour"] gives "10 min,1 hour". When rlist
     * is empty (every reminder removed), alert is "None".
     */
    private void getRowData() {
        // Reset on each call, so reminders removed since the last save do not carry over.
        alert = "None";
        if (rlist != null) {
            for (int i = 0; i < rlist.size(); i++) {
                if (i == 0) {
                    alert = rlist.get(i);
                } else {
                    alert = alert + "," + rlist.get(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closes without saving; nothing has been written to storage before tvadd.
        if (v.getId() == R.id.tvcancel) {
            finish();
        } else if (v.getId() == R.id.tvrepeat) {
            // A fresh full-screen dialog is built on each tap, so the checked state comes only
            // from rid.
            dialog_rep = new Dialog(this);
            dialog_rep.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_rep.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog_rep.setContentView(R.layout.dialog_repeat);
            dialog_rep.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
            rgrepeat = (RadioGroup) dialog_rep.findViewById(R.id.rgrepeat);
            btnrepeat = (Button) dialog_rep.findViewById(R.id.btnrepeat);
            // Restores the choice confirmed last time.
            if (rid > -1) {
                rgrepeat.check(rid);
            } else {
                rgrepeat.check(0);
            }
            btnrepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rid = rgrepeat.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) dialog_rep.findViewById(rid);
                    // nothing may be selected yet
                    if (rb != null) {
                        repeat = rb.getText().toString();
                        tvrepeat.setText(repeat);
                    }
                    // Closes the dialog whether or not a button was checked.
                    dialog_rep.cancel();
                }
            });
            dialog_rep.show();
        } else if (v.getId() == R.id.ivaddreminder) {
            // There is no confirm button here: checking any option adds that reminder row at once
            // and closes the dialog.
            dialog_alert = new Dialog(this);
            dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog_alert.setContentView(R.layout.dialog_alert);
            dialog_alert.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
            rgalert = (RadioGroup) dialog_alert.findViewById(R.id.rgalert);
            rgalert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    aid = rgalert.getCheckedRadioButtonId();
                    // A group with nothing checked reports -1, which this check skips.
                    if (aid > 0) {
                        RadioButton rb = (RadioButton) dialog_alert.findViewById(aid);
                        // The alert field is overwritten here, but getRowData rebuilds it from
                        // rlist at save time.
                        alert = rb.getText().toString();
                        addItemRow(alert);
                    }
                    dialog_alert.cancel();
                }
            });
            dialog_alert.show();
        } else if (v.getId() == R.id.llcolor) {
            if (colorid == 0) {
                colorid = R.color.red;
            }
            // The Spectrum palette comes from R.array.demo_colors and closes as soon as a colour
            // is picked.
            new SpectrumDialog.Builder(this)
                    .setColors(R.array.demo_colors)
                    .setDismissOnColorSelected(true)
                    .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                            // A negative result leaves clr and the swatch unchanged.
                            if (positiveResult) {
                                // An opaque red, 0xFFFF0000, gives "#FFFF0000", which
                                // Color.parseColor reads as alpha, red, green, blue.
                                clr = "#" + Integer.toHexString(color).toUpperCase();
                                ShapeDrawable circle1 = new ShapeDrawable(new OvalShape());
                                circle1.getPaint().setStrokeWidth(20);
                                circle1.setPadding(10, 10, 10, 10);
                                circle1.getPaint().setColor(Color.parseColor(clr));
                                tvcolor.setBackground(circle1);
                            }
                        }
                    }).build().show(getSupportFragmentManager(), "dialog");

        } else if (v.getId() == R.id.llstarts) {

            // The onSet callback set up in onCreate updates startdt and the start labels.
            startPicker.showDialog();

        } else if (v.getId() == R.id.llends) {
            // The end picker's onSet updates endt and the end labels in the same way.
            endPicker.showDialog();
        } else if (v.getId() == R.id.tvadd) {
            // A blank title is saved as "(no title)".
            if (ettitle.getText().toString().trim().length() > 0) {
                title = ettitle.getText().toString();
            } else {
                title = "(no title)";
            }
            // Blank location or notes keep the earlier value, so when editing, clearing these
            // fields keeps the loaded text.
            if (etlocation.getText().toString().trim().length() > 0) {
                location = etlocation.getText().toString();
            }
            if (etnotes.getText().toString().trim().length() > 0) {
                notes = etnotes.getText().toString();
            }
            // Must run before the pojo is filled so that alert matches the rows currently shown.
            getRowData();
            ExpoEventPojo po = new ExpoEventPojo();
            // Category, subcategory and calendar are saved empty, and eventid and status as 0, on
            // both insert and update.
            po.setEventid(0);
            po.setCategory("");
            po.setSubcategory("");
            po.setTitle(title);
            po.setLocation(location);
            po.setStartdate(startdt);
            po.setEndate(endt);
            // If no repeat was ever chosen, the layout's default tvrepeat text is stored.
            po.setRepeat(tvrepeat.getText().toString());
            po.setCalendar("");
            po.setAlert(alert);
            po.setColour(clr);
            po.setNotes(notes);
            po.setStatus(0);

            // Insert into table
            ExpoEventIUDS iuds = new ExpoEventIUDS();
            // In update mode with eventid 0, nothing is written, yet the screen still moves on to
            // HomeActivity.
            if (!isupdate) {
                iuds.insert(po, this);
            } else {
                po.setId(eventid);
                if (eventid > 0) {
                    iuds.updateEvent(po, this);
                }
            }
            // Opens HomeActivity with the action "eventcalendar" and closes this screen, so Back
            // cannot save the form a second time.
            Intent i = new Intent(this, HomeActivity.class);
            i.setAction("eventcalendar");
            startActivity(i);
            finish();
        }
    }
}
