/*
 * Drives the personal calendar through its screens under Robolectric and then checks the storage
 * class directly. Each screen is built from the intent the one before it started: the events
 * screen leads to AddNewEvent, AddNewEvent to HomeActivity, a list row to ViewEventDetail, and its
 * buttons to edit or delete. So the steps in the first test must keep their order. The helpers
 * reach into dialogs by child position, so they depend on the order of children in those layouts.
 * The second test calls ExpoEventIUDS itself and reads its results from the static AppConst.elist.
 */
package com.zenredex.dubai.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.zenredex.dubai.R;
import com.zenredex.dubai.TestServer;
import com.zenredex.dubai.activities.main.HomeActivity;
import com.zenredex.dubai.activities.main.MyHomeActivity;
import com.zenredex.dubai.helper.AppConst;
import com.zenredex.dubai.models.ExpoEventPojo;
import com.zenredex.dubai.sqlite.ExpoEventIUDS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The personal calendar: events saved on the device, listed in HomeActivity, viewed, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCalendarTest {

    @Rule
    public TestServer testServer = new TestServer();

    /**
     * Runs every task posted to the main looper, so work that a click posts has finished before
     * the next view or started intent is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events screen (home tile 5) opens the new event form from its menu. */
    private static AddNewEvent newEvent(MyHomeActivity events) {
        // Robolectric records started activities and does not launch them, so the add form is
        // built by hand from the intent the menu click started.
        shadowOf(events).clickMenuItem(R.id.add_new_event);
        return Robolectric.buildActivity(AddNewEvent.class, shadowOf(events).getNextStartedActivity()).setup().get();
    }

    /** Taps the row, picks the date and time in the dialog it opens and sets them. */
    private static void pickDate(Activity form, int row, int year, int month, int day, int hour, int minute) {
        form.findViewById(row).performClick();
        // Unwraps the dialog's content view two levels down to the container whose children are,
        // in order, the DatePicker, the TimePicker and the button that sets them; reordering that
        // layout breaks these casts.
        ViewGroup box = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((DatePicker) box.getChildAt(0)).updateDate(year, month, day);
        ((TimePicker) box.getChildAt(1)).setHour(hour);
        ((TimePicker) box.getChildAt(1)).setMinute(minute);
        // Without this confirming click the picked date and time never reach the form row.
        box.getChildAt(2).performClick();
    }

    /** Picks the radio button at that position in the group of the dialog the view opens. */
    private static Dialog choose(Activity form, int view, int group, int position) {
        // The click opens a dialog, and getLatestDialog returns the one it just showed.
        form.findViewById(view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup choices = dialog.findViewById(group);
        // Checks the option by the child's id; for example, alert position 1 later reads "15
        // minutes before" and repeat position 2 reads "Every Week".
        choices.check(choices.getChildAt(position).getId());
        return dialog;
    }

    /** Fills the form: title, start and end, one reminder, a colour and a repeat; saves it. */
    private static Intent add(AddNewEvent form, String title, int month, int day, int alert, int colour, int repeat) {
        ((EditText) form.findViewById(R.id.ettitle)).setText(title);
        // DatePicker months are zero-based, so month 2 with day 5 is stored as "2027-03-05 09:07".
        pickDate(form, R.id.llstarts, 2027, month, day, 9, 7);
        pickDate(form, R.id.llends, 2027, month, day, 10, 30);
        // The reminder takes effect as soon as it is checked, because no confirm button is
        // pressed, unlike the repeat dialog below.
        choose(form, R.id.ivaddreminder, R.id.rgalert, alert);
        form.findViewById(R.id.llcolor).performClick();
        // The colour dialog is looked up only after the looper has idled, so whatever the click
        // posted has run.
        idle();
        // The children of the view in the dialog's custom panel are the colour swatches, indexed
        // by the colour argument; swatch 1 is the one checked later as 0xFF1976D2.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        swatches.getChildAt(colour).performClick();
        // The repeat choice needs btnrepeat to be pressed as well before it is kept.
        choose(form, R.id.tvrepeat, R.id.rgrepeat, repeat).findViewById(R.id.btnrepeat).performClick();
        form.findViewById(R.id.tvadd).performClick();
        // Saving finishes the form; the intent it starts is returned, and the first test asserts
        // that it targets HomeActivity with the action "eventcalendar".
        assertTrue(form.isFinishing());
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Reads only the rows the ListView has laid out, which is all of them while the list holds two
     * events.
     */
    private static List<String> titles(HomeActivity home) {
        ListView list = home.findViewById(R.id.lvmyevents);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    /** Taps the event at that position in the list and opens it. */
    private static ViewEventDetail view(HomeActivity home, int position) {
        // Fires the list's item listener at that position, then builds the detail screen from the
        // intent it started.
        shadowOf((ListView) home.findViewById(R.id.lvmyevents)).performItemClick(position);
        return Robolectric.buildActivity(ViewEventDetail.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins each reminder row's text with a trailing ";" and skips rows without tvreminder, so one
     * reminder gives "15 minutes before;" and none gives "".
     */
    private static String reminders(Activity screen) {
        ViewGroup rows = screen.findViewById(R.id.llreminder);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvreminder);
            all.append(row == null ? "" : row.getText() + ";");
        }
        return all.toString();
    }

    @Test
    public void addTwoListThemByStartViewEditAndDeleteOne() {
        // The action string selects which home tile's screen MyHomeActivity shows; "5" is the one
        // whose menu has add_new_event.
        MyHomeActivity events = Robolectric.buildActivity(MyHomeActivity.class, new Intent().setAction("5")).setup().get();
        // Month 2, day 5, alert option 1, colour 1 and repeat option 2 give a Friday event on
        // 2027-03-05 from 09:07 to 10:30.
        Intent saved = add(newEvent(events), "Board meeting", 2, 5, 1, 1, 2);
        assertEquals(HomeActivity.class.getName() + " eventcalendar", saved.getComponent().getClassName() + " " + saved.getAction());
        // added second, starts first
        add(newEvent(events), "Expo visit", 1, 20, 3, 2, 3);
        // HomeActivity is built from the first save's intent; the second save's intent is not
        // used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, saved).setup().get();
        assertEquals("My Calendar", HomeActivity.tvheading.getText().toString());
        // Sorted by start, not by order of adding: the event on month 1, day 20 (20 Feb) comes
        // before the one on 5 Mar.
        assertEquals(List.of("Expo visit", "Board meeting"), titles(home));
        // AppConst.elist follows the list's order and keeps the start as "yyyy-MM-dd HH:mm".
        assertEquals("2027-03-05 09:07", AppConst.elist.get(1).getStartdate());

        ViewEventDetail detail = view(home, 1);
        assertEquals("Board meeting", text(detail, R.id.ettitle));
        // The detail screen reformats the stored start as day name, date and time: 2027-03-05
        // 09:07 becomes "Fri,05 Mar 2027" and "09:07".
        assertEquals("Fri,05 Mar 2027 09:07", text(detail, R.id.tvstartdt) + " " + text(detail, R.id.tvstarttime));
        assertEquals("Fri,05 Mar 2027 10:30", text(detail, R.id.tvenddt) + " " + text(detail, R.id.tvendtime));
        assertEquals("15 minutes before;", reminders(detail));
        assertEquals("Every Week", text(detail, R.id.tvrepeat));
        assertEquals(0xFF1976D2, ((ShapeDrawable) detail.findViewById(R.id.tvcolor).getBackground()).getPaint().getColor());

        // edit: a new title, the reminder taken off; the repeat stays
        detail.findViewById(R.id.tvupdate).performClick();
        // Update reopens AddNewEvent, which shows its edit title and button and is prefilled from
        // the event.
        AddNewEvent edit = Robolectric.buildActivity(AddNewEvent.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Edit Event|Update", text(edit, R.id.tvmaintitle) + "|" + text(edit, R.id.tvadd));
        assertEquals("Every Week", text(edit, R.id.tvrepeat));
        assertEquals("15 minutes before;", reminders(edit));
        ((EditText) edit.findViewById(R.id.ettitle)).setText("Board meeting, moved");
        ((ViewGroup) edit.findViewById(R.id.llreminder)).getChildAt(0).findViewById(R.id.ivremove).performClick();
        edit.findViewById(R.id.tvadd).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Expo visit", "Board meeting, moved"), titles(home));
        ExpoEventPojo moved = AppConst.elist.get(1);
        // With no reminder left the alert is stored as "None"; the start is unchanged, so the
        // event stays at list position 1.
        assertEquals("None|Every Week|2027-03-05 09:07", moved.getAlert() + "|" + moved.getRepeat() + "|" + moved.getStartdate());

        detail = view(home, 1);
        assertEquals("Board meeting, moved", text(detail, R.id.ettitle));
        // The detail screen hides the alert section when the alert is "None".
        assertEquals(View.GONE, detail.findViewById(R.id.llalert).getVisibility());
        detail.findViewById(R.id.tvdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent deleted = shadowOf(detail).getNextStartedActivity();
        // After a delete the HomeActivity intent carries the action "message", not
        // "eventcalendar".
        assertEquals("message", deleted.getAction());
        home = Robolectric.buildActivity(HomeActivity.class, deleted).setup().get();
        assertEquals(List.of("Expo visit"), titles(home));
    }

    @Test
    public void startsSortByDayAndEditsAndDeletesMatchTheRowId() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ExpoEventIUDS events = new ExpoEventIUDS();
        // both rows carry eventid 0, as every event made in the app does
        events.insert(event(0, "Autumn fair", "2027-10-02 08:00"), context);
        // Inserted second but expected first: 2027-09-30 23:00 comes before 2027-10-02 08:00,
        // although day 30 is larger than day 02.
        events.insert(event(0, "Late September", "2027-09-30 23:00"), context);
        new ExpoEventIUDS().getEvents(context);
        assertEquals("Late September", AppConst.elist.get(0).getTitle());

        // The id read back after getEvents is passed as the first constructor argument; the
        // assertion below fails if the update also renames the other row.
        int id = AppConst.elist.get(0).getId();
        events.updateEvent(event(id, "Late September, renamed", "2027-09-30 23:00"), context);
        new ExpoEventIUDS().getEvents(context);
        assertEquals("Late September, renamed|Autumn fair", AppConst.elist.get(0).getTitle() + "|" + AppConst.elist.get(1).getTitle());

        // Both rows are deleted by their ids, and no getEvents call follows, so the size check
        // relies on deleteEvent refreshing AppConst.elist.
        events.deleteEvent(id, context);
        events.deleteEvent(AppConst.elist.get(0).getId(), context);
        assertEquals(0, AppConst.elist.size());
    }

    private static ExpoEventPojo event(int id, String title, String start) {
        // Builds an event whose start and end are the same, with repeat "Never", alert "None", the
        // colour "#FFD32F2F" and the other strings empty.
        return new ExpoEventPojo(id, 0, 0, title, "", start, start, "Never", "", "None", "#FFD32F2F", "", "", "");
    }
}
