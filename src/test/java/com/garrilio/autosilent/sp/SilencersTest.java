/*
 * Checks that the two ringer services read the stored rows and set the AudioManager ringer to
 * silent or vibrate when a row's window covers the current moment, or to normal when none does. It
 * also checks their static time and date interval helpers. Rows are seeded through
 * SchedulesTest.row, with times relative to the current clock from at() and dates from day(), so
 * the tests hold at any hour. The ids 1 and 2 passed to updateDay and updateDate refer to rows in
 * insertion order. Each check starts a service, advances the paused main looper so the work the
 * service scheduled runs, and then reads the ringer mode.
 */
package com.garrilio.autosilent.sp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The services set the ringer by the schedules in force now. */
@RunWith(RobolectricTestRunner.class)
public class SilencersTest {

    /** Minutes from now to a window that is not in force, on the same day. */
    static final int AWAY = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 60 : -70;

    /** The clock time the given minutes from now, as the screens write it ("9:5 AM"), kept within today. */
    static String at(int minutesFromNow) {
        Calendar now = Calendar.getInstance();
        // The offset is clamped to minute 0 through 1439, so a window never spills into another
        // day. At 23:59, at(2) still gives "11:59 PM".
        int minute = Math.max(0, Math.min(24 * 60 - 1,
                now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutesFromNow));
        int hour = minute / 60 % 12;
        // Hours 0 and 12 display as 12. At 14:07, at(-2) is minute 845, so the hour is 845/60 =
        // 14, then 14 % 12 = 2, and the result is "2:5 PM". At 00:30 the result is "12:30 AM".
        return (hour == 0 ? 12 : hour) + ":" + minute % 60 + (minute < 12 * 60 ? " AM" : " PM");
    }

    static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so day(1) on December 31 is "January 1"
        // of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(calendar.getTime());
    }

    static int ringerAfterATick(Class<? extends Service> service) {
        // The service is created and given one start command (flags 0, start id 1), and it is not
        // destroyed here. Idling one second runs the main-looper tasks due within that second.
        Robolectric.buildService(service).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).getRingerMode();
    }

    @Test
    public void weekdayServiceSilencesInTodaysWindowWithTheMatchingRowsMode() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date()) + " ";
        // Row 1 is in force with vibration off. Row 2 is also for today but sits AWAY minutes off,
        // with vibration on. Expecting silent shows that only the in-force row picks the mode.
        SchedulesTest.row("Row", at(-2), at(2), today, day(0), null, "OFF", "OFF");
        SchedulesTest.row("Row", at(AWAY), at(AWAY + 10), today, day(0), null, "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterATick(AutoSilentService.class));

        db.updateDay(1, "Row", at(-2), at(2), today, "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerAfterATick(AutoSilentService.class));

        // Moving row 1 to a day that is not today leaves no window in force, so the ringer returns
        // to normal.
        db.updateDay(1, "Row", at(-2), at(2), "Sunday ".equals(today) ? "Monday " : "Sunday ", "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerAfterATick(AutoSilentService.class));
    }

    @Test
    public void dateServiceSilencesOnEveryDayOfTheRangeWithTheMatchingRowsMode() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // Row 1 is a weekday row covering every day, with vibration on. Expecting silent shows
        // that the date service follows row 2's "OFF" and ignores the weekday row.
        SchedulesTest.row("Row", at(-2), at(2), "Monday Tuesday Wednesday Thursday Friday Saturday Sunday", day(0), null, "ON", "OFF");
        SchedulesTest.row("Row", at(-2), at(2), "", day(-1), day(1), "OFF", "OFF");
        SchedulesTest.row("Row", at(AWAY), at(AWAY + 10), "", day(-1), day(1), "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterATick(AutoDateSilentService.class));

        db.updateDate(2, "Row", at(-2), at(2), day(-1), day(1), "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerAfterATick(AutoDateSilentService.class));

        // A range that ended yesterday is not in force, so the ringer is normal.
        db.updateDate(2, "Row", at(-2), at(2), day(-3), day(-1), "ON", "OFF");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringerAfterATick(AutoDateSilentService.class));
    }

    @Test
    public void aServiceStartedTwiceLeavesTheRingerAloneOnceStopped() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        for (Class<? extends Service> service : List.of(AutoSilentService.class, AutoDateSilentService.class)) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            // Two start commands and then destroy. Setting vibrate afterwards and idling two
            // seconds must leave it untouched, so nothing from either start keeps running past
            // destroy.
            controller.startCommand(0, 1).startCommand(0, 2).destroy();
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(service.getName(), AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        }
    }

    /** Both services tick twice, the one started last after the other, and are stopped. */
    static int ringerAfterTwoTicksOf(Class<? extends Service> first, Class<? extends Service> last) {
        // Starting the services in this order lets a test check that the service started second,
        // when it is outside its windows, does not overwrite the mode the first one set.
        ServiceController<? extends Service> one = Robolectric.buildService(first).create().startCommand(0, 1);
        ServiceController<? extends Service> two = Robolectric.buildService(last).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        one.destroy();
        two.destroy();
        return RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).getRingerMode();
    }

    @Test
    public void aServiceOutsideItsWindowsLeavesTheOtherServicesModeInForce() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date()) + " ";
        SchedulesTest.row("Row", at(-2), at(2), today, day(0), null, "OFF", "OFF");
        SchedulesTest.row("Row", at(AWAY), at(AWAY + 10), "", day(0), day(0), "ON", "OFF");
        // The weekday row is in force with vibration off and the date row is not in force, so
        // silent must survive the date service's tick.
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringerAfterTwoTicksOf(AutoSilentService.class, AutoDateSilentService.class));

        db.updateDay(1, "Row", at(AWAY), at(AWAY + 10), today, "OFF", "OFF");
        db.updateDate(2, "Row", at(-2), at(2), day(0), day(0), "ON", "OFF");
        // With the roles swapped the date row is in force with vibration on, and vibrate must
        // survive the weekday service's tick.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringerAfterTwoTicksOf(AutoDateSilentService.class, AutoSilentService.class));
    }

    @Test
    public void hoursCompareAsClockTimesInclusive() {
        // Both ends are inclusive, and "9:5" means 9:05, so 9:30 lies inside the window.
        assertTrue(AutoSilentService.isHourInInterval("9:30 AM", "9:5 AM", "10:30 AM"));
        assertTrue(AutoSilentService.isHourInInterval("10:30 AM", "9:5 AM", "10:30 AM"));
        assertTrue(AutoSilentService.isHourInInterval("9:5 AM", "9:5 AM", "10:30 AM"));
        // Minutes compare as numbers, not text. "2:10 PM" falls after "2:5 PM", even though "10"
        // sorts before "5" as a string.
        assertFalse(AutoSilentService.isHourInInterval("2:10 PM", "2:0 PM", "2:5 PM"));
        // "12:0 AM" is midnight and "12:30 PM" is just after noon, so 12:30 AM lies before an 11
        // AM start.
        assertTrue(AutoSilentService.isHourInInterval("12:0 AM", "12:0 AM", "1:0 AM"));
        assertTrue(AutoSilentService.isHourInInterval("12:30 PM", "11:0 AM", "1:0 PM"));
        assertFalse(AutoSilentService.isHourInInterval("12:30 AM", "11:0 AM", "1:0 PM"));
        assertTrue(AutoDateSilentService.isHourInInterval("11:59 PM", "1:0 PM", "11:59 PM"));
    }

    @Test
    public void datesCompareAsDatesInclusiveAndNeedAnEndDate() {
        assertTrue(AutoDateSilentService.isDateInInterval("March 8, 2024", "March 7, 2024", "March 10, 2024"));
        assertTrue(AutoDateSilentService.isDateInInterval("March 10, 2024", "March 7, 2024", "March 10, 2024"));
        assertTrue(AutoDateSilentService.isDateInInterval("March 7, 2024", "March 7, 2024", "March 10, 2024"));
        assertFalse(AutoDateSilentService.isDateInInterval("March 11, 2024", "March 7, 2024", "March 10, 2024"));
        // The range runs across a year boundary.
        assertTrue(AutoDateSilentService.isDateInInterval("January 2, 2025", "December 30, 2024", "January 3, 2025"));
        // A null end date is never in range, even on the start date itself.
        assertFalse(AutoDateSilentService.isDateInInterval("March 7, 2024", "March 7, 2024", null));
    }
}
