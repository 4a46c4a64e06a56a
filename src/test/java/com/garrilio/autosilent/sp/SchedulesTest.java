/*
 * Drives the schedule screens under Robolectric by filling forms and pressing buttons, then checks
 * both the views and the rows stored through DBHandler. The static helpers seed rows straight into
 * the database, read them back, and open an activity with the main looper drained so posted work
 * has settled. Each test follows one path. A form saves a row and starts a service and the list.
 * The list shows rows, deletes one after confirmation, or passes a row to an update screen through
 * the intent it starts, which the test captures and opens itself. The tests assume the database
 * starts empty, since the empty-list check and every rows().get(0) depend on it.
 */
package com.garrilio.autosilent.sp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Create, list, delete and edit schedules. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    /**
     * Computed once when the class loads, in US English as "MMMM d, yyyy" (for example "March 7,
     * 2031"). It matches a form's default start date only while the run stays within that calendar
     * day.
     */
    static final String TODAY = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());

    /**
     * Fixes the window at "9:5 AM" to "10:30 AM", with minutes unpadded in the way the screens
     * write clock times.
     */
    static void row(String title, String stday, String startdate, String enddate, String vibration, String flash) {
        row(title, "9:5 AM", "10:30 AM", stday, startdate, enddate, vibration, flash);
    }

    /**
     * Inserts one row through a fresh DBHandler on the application context, bypassing the forms.
     * The tests build weekday rows with a day list and a null end date, and date rows with an
     * empty day string and both dates set. The list and the edit flow tell the two kinds apart by
     * those fields.
     */
    static void row(String title, String starttime, String endtime, String stday, String startdate, String enddate,
                    String vibration, String flash) {
        SilentAutoModal modal = new SilentAutoModal();
        modal.setTitle(title);
        modal.setStarttime(starttime);
        modal.setEndtime(endtime);
        modal.setStday(stday);
        modal.setStartdate(startdate);
        modal.setEnddate(enddate);
        modal.setStVibrationMode(vibration);
        modal.setStflashmode(flash);
        new DBHandler(RuntimeEnvironment.getApplication()).addSilentDay(modal);
    }

    /**
     * The tests treat list position 0 and rows().get(0) as the earliest inserted row that still
     * exists.
     */
    static ArrayList<SilentAutoModal> rows() {
        return new DBHandler(RuntimeEnvironment.getApplication()).getAllSilentData();
    }

    /**
     * setup() runs the activity up to resumed. Idling the paused main looper then runs posted
     * layout and adapter work, so views found afterwards are populated. The intent is null for a
     * plain launch, or it is the edit intent captured from the list.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Compares the target class names. An action-only intent has a null component and would throw
     * here, so the settings intent is checked by its action instead.
     */
    static void assertStarted(Class<?> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /**
     * Also works for EditText, CheckBox and ToggleButton views, since they all extend TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * findViewByPosition returns null for positions that are not laid out, so only rows near the
     * top are read this way.
     */
    static View item(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getLayoutManager().findViewByPosition(position);
    }

    static void setTitle(Activity form, String title) {
        ((EditText) form.findViewById(R.id.ed_title)).setText(title);
    }

    /** A form's default end time is one minute after its start, rolled over into the next hour. */
    static void assertEndIsAMinuteAfterStart(SilentAutoModal saved) throws Exception {
        // "h:m a" reads the unpadded form, so "9:5 AM" means 9:05. Parsing gives a time on the
        // epoch day, and adding 60000 ms before formatting again rolls the hour over: "9:59 AM"
        // becomes "10:0 AM".
        SimpleDateFormat clock = new SimpleDateFormat("h:m a", Locale.US);
        assertEquals(clock.format(clock.parse(saved.getStarttime()).getTime() + 60000), saved.getEndtime());
    }

    @Test
    public void weekdayFormSavesRowStartsServiceAndOpensList() throws Exception {
        MainActivity form = open(MainActivity.class, null);
        setTitle(form, "Office");
        // Each checked day adds its name plus a trailing space, which gives "Monday Wednesday ".
        form.findViewById(R.id.cb_select_mon).performClick();
        form.findViewById(R.id.cb_select_wed).performClick();
        // The vibration toggle starts on, so one click saves "OFF". Flash is left alone and stays
        // "ON".
        form.findViewById(R.id.tb_vibration_mode).performClick();
        form.findViewById(R.id.btnsave).performClick();

        SilentAutoModal saved = rows().get(0);
        assertEquals("Office", saved.getTitle());
        assertEquals("Monday Wednesday ", saved.getStday());
        assertEquals(TODAY, saved.getStartdate());
        assertEquals("OFF", saved.getStVibrationMode());
        assertEquals("ON", saved.getStflashmode());
        // The saved start time is whatever the form showed when it opened.
        assertEquals(text(form.findViewById(R.id.txt_starttime)), saved.getStarttime());
        assertEndIsAMinuteAfterStart(saved);
        // Started activities are popped in order. Because notification-policy access is not
        // granted here, the settings intent comes out before the list intent.
        assertStarted(AutoSilentService.class, shadowOf(form.getApplication()).getNextStartedService());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());
        assertStarted(SlientSechedulerList.class, shadowOf(form).getNextStartedActivity());
        assertTrue(form.isFinishing());
    }

    @Test
    public void dateFormSavesRowWithItsDatesAndSilencesWhereAccessIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .setNotificationPolicyAccessGranted(true);
        DateWiseSilentActivity form = open(DateWiseSilentActivity.class, null);
        setTitle(form, "Holiday");
        // Tapping the end-date field opens a DatePickerDialog. The months in updateDate are
        // zero-based (Calendar.MARCH), and the idle after the positive click lets the listener
        // write "March 10, 2031" into the field.
        form.findViewById(R.id.repeat_end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(2031, Calendar.MARCH, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Flash is toggled from its default on to off, while vibration stays "ON".
        form.findViewById(R.id.tb_flash_mode).performClick();
        form.findViewById(R.id.btnsave).performClick();

        SilentAutoModal saved = rows().get(0);
        assertEquals("Holiday", saved.getTitle());
        // A row saved from the date form stores an empty day string, which is how it is later
        // routed to the date screens.
        assertEquals("", saved.getStday());
        assertEquals(TODAY, saved.getStartdate());
        assertEquals("March 10, 2031", saved.getEnddate());
        assertEquals("ON", saved.getStVibrationMode());
        assertEquals("OFF", saved.getStflashmode());
        assertEndIsAMinuteAfterStart(saved);
        assertStarted(AutoDateSilentService.class, shadowOf(form.getApplication()).getNextStartedService());
        assertStarted(SlientSechedulerList.class, shadowOf(form).getNextStartedActivity());
        // With the default window starting now, the ringer is expected to be silent immediately
        // after the save.
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                form.getSystemService(AudioManager.class).getRingerMode());
    }

    @Test
    public void listShowsEachKindOfRowOrTheEmptyText() {
        SlientSechedulerList list = open(SlientSechedulerList.class, null);
        // With no rows the empty text is VISIBLE. Once rows exist it becomes INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

        row("Always", "Sunday Monday Tuesday Wednesday Thursday Friday Saturday", TODAY, null, "ON", "OFF");
        row("Trip", "", "March 7, 2031", "March 10, 2031", "OFF", "ON");
        // The list is opened again because the first instance loaded its rows before these were
        // inserted.
        list = open(SlientSechedulerList.class, null);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.empty).getVisibility());
        View weekday = item(list, 0);
        assertEquals("Always", text(weekday.findViewById(R.id.title)));
        // A row with all seven days shows "All Day" in the txt_saturday view.
        assertEquals("All Day", text(weekday.findViewById(R.id.txt_saturday)));
        // Weekday rows hide the end-date block (ll_enddate), and date rows hide the day block
        // (ll1).
        assertEquals(View.GONE, weekday.findViewById(R.id.ll_enddate).getVisibility());
        View date = item(list, 1);
        assertEquals("Trip", text(date.findViewById(R.id.title)));
        assertEquals("March 7, 2031", text(date.findViewById(R.id.txt_start_date)));
        assertEquals("March 10, 2031", text(date.findViewById(R.id.txt_end_date)));
        assertEquals(View.GONE, date.findViewById(R.id.ll1).getVisibility());

        list.findViewById(R.id.img_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void scrolledRowsShowTheFieldsOfTheirOwnKind() {
        for (int i = 0; i < 10; i++) {
            row("Always", "Monday ", TODAY, null, "ON", "OFF");
            row("Trip", "", "March 7, 2031", "March 10, 2031", "OFF", "ON");
        }
        SlientSechedulerList list = open(SlientSechedulerList.class, null);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        for (int i = 0; i < 20; i++) {
            // Each 200-pixel scroll makes the RecyclerView rebind recycled views to rows of the
            // other kind. Checking every attached child catches a view that kept the previous
            // row's visibility, so a bind must set both blocks for both kinds.
            recycler.scrollBy(0, 200);
            for (int child = 0; child < recycler.getChildCount(); child++) {
                View row = recycler.getChildAt(child);
                boolean weekday = recycler.getChildAdapterPosition(row) % 2 == 0;
                assertEquals(weekday ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll1).getVisibility());
                assertEquals(weekday ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_enddate).getVisibility());
            }
        }
    }

    @Test
    public void deleteAsksAndRemovesTheRowOnlyOnYes() {
        row("First", "Monday ", TODAY, null, "ON", "ON");
        row("Second", "Friday ", TODAY, null, "ON", "ON");
        SlientSechedulerList list = open(SlientSechedulerList.class, null);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);

        // The delete icon opens a confirmation titled "Delete Alert". Pressing the negative button
        // must keep both rows.
        item(list, 0).findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Alert", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, rows().size());

        // The positive button removes the row from the database and also from the adapter already
        // on screen. The same recycler then shows "Second" at position 0.
        item(list, 0).findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rows().size());
        assertEquals("Second", rows().get(0).getTitle());
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Second", text(item(list, 0).findViewById(R.id.title)));
    }

    @Test
    public void editWeekdayRowLoadsItAndUpdateKeepsUntouchedDaysAndModes() {
        row("Gym", "Monday Wednesday Saturday", TODAY, null, "OFF", "OFF");
        SlientSechedulerList list = open(SlientSechedulerList.class, null);
        // Robolectric only records started activities, so the edit intent is taken from the list
        // and opened by hand, carrying whatever extras the list put in it.
        item(list, 0).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertStarted(SilentDayUpdateActivity.class, edit);
        SilentDayUpdateActivity form = open(SilentDayUpdateActivity.class, edit);

        assertEquals("Gym", text(form.findViewById(R.id.ed_title)));
        // The start time comes back exactly as stored, unpadded.
        assertEquals("9:5 AM", text(form.findViewById(R.id.txt_starttime)));
        assertTrue(((CheckBox) form.findViewById(R.id.cb_select_mon)).isChecked());
        assertFalse(((CheckBox) form.findViewById(R.id.cb_select_tue)).isChecked());
        assertTrue(((CheckBox) form.findViewById(R.id.cb_select_sat)).isChecked());
        // A stored "OFF" loads as an unchecked toggle.
        assertFalse(((ToggleButton) form.findViewById(R.id.tb_vibration_mode)).isChecked());
        setTitle(form, "Gym late");
        form.findViewById(R.id.btnupdate).performClick();

        SilentAutoModal saved = rows().get(0);
        assertEquals("Gym late", saved.getTitle());
        // The stored day string comes back unchanged, without the trailing space that a fresh save
        // from the new-schedule form adds.
        assertEquals("Monday Wednesday Saturday", saved.getStday());
        assertEquals("OFF", saved.getStVibrationMode());
        assertEquals("OFF", saved.getStflashmode());
        assertStarted(SlientSechedulerList.class, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void editDateRowLoadsItAndUpdateKeepsDatesAndModes() {
        row("Trip", "", "March 7, 2031", "March 10, 2031", "OFF", "OFF");
        SlientSechedulerList list = open(SlientSechedulerList.class, null);
        item(list, 0).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // A row with an empty day string is routed to the date update screen, not the weekday one.
        assertStarted(SilentDateUpdateActivity.class, edit);
        SilentDateUpdateActivity form = open(SilentDateUpdateActivity.class, edit);

        assertEquals("March 10, 2031", text(form.findViewById(R.id.repeat_end_date)));
        assertFalse(((ToggleButton) form.findViewById(R.id.tb_flash_mode)).isChecked());
        setTitle(form, "Long trip");
        form.findViewById(R.id.btnupdate).performClick();

        SilentAutoModal saved = rows().get(0);
        assertEquals("Long trip", saved.getTitle());
        assertEquals("", saved.getStday());
        assertEquals("March 7, 2031", saved.getStartdate());
        assertEquals("March 10, 2031", saved.getEnddate());
        assertEquals("OFF", saved.getStVibrationMode());
        assertEquals("OFF", saved.getStflashmode());
        Intent back = shadowOf(form).getNextStartedActivity();
        assertStarted(SlientSechedulerList.class, back);
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    public void blankTitleOrNoDaySavesNothing() {
        MainActivity form = open(MainActivity.class, null);
        form.findViewById(R.id.cb_select_mon).performClick();
        form.findViewById(R.id.btnsave).performClick();
        // With Monday checked but the title empty, saving sets an error on the title field.
        assertEquals("Title Should not be blank", ((EditText) form.findViewById(R.id.ed_title)).getError().toString());

        setTitle(form, "Office");
        // This second click unchecks Monday, so the title is now set but no day is chosen, which
        // shows the toast " Select Day " with its surrounding spaces.
        form.findViewById(R.id.cb_select_mon).performClick();
        form.findViewById(R.id.btnsave).performClick();
        assertEquals(" Select Day ", ShadowToast.getTextOfLatestToast());

        DateWiseSilentActivity dateForm = open(DateWiseSilentActivity.class, null);
        dateForm.findViewById(R.id.btnsave).performClick();
        assertEquals("Title Should not be blank", ((EditText) dateForm.findViewById(R.id.ed_title)).getError().toString());
        // None of the three rejected saves stored a row.
        assertEquals(0, rows().size());
    }
}
