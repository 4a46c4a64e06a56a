/*
 * Checks that the camera torch follows the flash setting of the schedule row in force, for both
 * the weekday and the date services, and that a device with no flash gets an overlay error dialog
 * instead. Each torch test gives the device a flash, inserts a row and starts a schedule service.
 * It lets that service's ticks start the torch service, then edits the row so that the next tick
 * asks for a stop. The torch service is built by hand from the recorded start intent, because
 * Robolectric only records startService calls and never runs the service.
 */
package com.garrilio.autosilent.sp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The torch follows the flash mode of the schedule in force. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /**
     * Both helpers use these two fields, and torch state is always read from the camera shadow
     * under id "0".
     */
    final Application app = RuntimeEnvironment.getApplication();
    final CameraManager cameraManager = app.getSystemService(CameraManager.class);

    /**
     * Each torch test must call this first. The last test leaves it out, and there starting the
     * torch service shows an error dialog instead.
     */
    void deviceWithFlash() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** Runs the services' one-second ticks, then builds the torch service the way the host would. */
    ServiceController<BlinkflashServices> torchStartedAfter(int seconds) {
        // Advancing the looper runs the schedule service's ticks. The two start checks then remove
        // entries from the start queue, so exactly one torch start must have been recorded,
        // however many ticks ran.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BlinkflashServices.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // Building from the recorded intent hands the torch service whatever the schedule service
        // put in that intent. The extra two seconds of idling pass before the caller reads the
        // torch.
        ServiceController<BlinkflashServices> torch = Robolectric.buildService(BlinkflashServices.class, started)
                .create().startCommand(0, 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return torch;
    }

    void assertStoppedAfterATick(ServiceController<BlinkflashServices> torch) throws Exception {
        // One second is one tick, and by now the row no longer calls for the torch, so that tick
        // must request a stop. Robolectric only records the request, so the service is destroyed
        // here and the looper idled before the torch is checked off.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BlinkflashServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        torch.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void torchIsOnWhileAWeekdayRowWithFlashOnIsInForce() throws Exception {
        deviceWithFlash();
        // The weekday name with a trailing space matches how weekday rows store their days, e.g.
        // "Monday ".
        String today = new SimpleDateFormat("EEEE", Locale.US).format(new Date()) + " ";
        // The window runs from two minutes ago to two minutes ahead, today, with vibration OFF and
        // flash ON.
        SchedulesTest.row("Row", SilencersTest.at(-2), SilencersTest.at(2), today, SilencersTest.day(0), null, "OFF", "ON");
        Robolectric.buildService(AutoSilentService.class).create().startCommand(0, 1);

        ServiceController<BlinkflashServices> torch = torchStartedAfter(3);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        // Row id 1 is the row just inserted. Only its flash changes to OFF, so the window stays in
        // force and the stop comes from the flash mode alone.
        new DBHandler(app).updateDay(1, "Row", SilencersTest.at(-2), SilencersTest.at(2), today, "OFF", "OFF");
        assertStoppedAfterATick(torch);
        assertFalse(AutoSilentService.flash);
    }

    @Test
    public void torchGoesOffWhenTheDateRowsWindowEnds() throws Exception {
        deviceWithFlash();
        // An empty day string makes this a date row, with a range from today to tomorrow.
        SchedulesTest.row("Row", SilencersTest.at(-2), SilencersTest.at(2), "", SilencersTest.day(0), SilencersTest.day(1), "ON", "ON");
        Robolectric.buildService(AutoDateSilentService.class).create().startCommand(0, 1);

        ServiceController<BlinkflashServices> torch = torchStartedAfter(3);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        // Shifting the times AWAY minutes keeps the dates in range but takes now out of the
        // window, so here the stop comes from the clock.
        int away = SilencersTest.AWAY;
        new DBHandler(app).updateDate(1, "Row", SilencersTest.at(away), SilencersTest.at(away + 10),
                SilencersTest.day(0), SilencersTest.day(1), "ON", "ON");
        assertStoppedAfterATick(torch);
        assertFalse(AutoDateSilentService.flash);
    }

    @Test
    public void deviceWithoutFlashShowsTheErrorDialogOverOtherApps() {
        // Overlay drawing is allowed, but this device never gets a flash. The dialog is read right
        // after startCommand, with no idling.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(BlinkflashServices.class).create().startCommand(0, 1);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        assertEquals("Your device doesn't support Flash Light ! ", shadowOf(dialog).getMessage().toString());
    }
}
