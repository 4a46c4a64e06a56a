/*
 * Checks that the launcher entry is the splash screen and that it reaches the home screen in two
 * ways: on its own timer, and through its Continue button when the consent request fails. runFor
 * drives time for both tests, and the @After hook resets the consent failure that the second test
 * sets.
 */
package com.garrilio.autosilent.sp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher's splash opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void consentAnswersAgain() {
        // Clearing the failure here keeps the failure set by one test from being seen by the next.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setFailure(null);
    }

    /** Runs the app's time forward for the given seconds, giving its background threads time too. */
    static Intent runFor(Activity activity, int seconds) throws InterruptedException {
        // Each pass sleeps 5 ms of real time so other threads can run, then advances the looper
        // 100 ms. So seconds * 10 passes add up to that many seconds: runFor(splash, 7) is 70
        // passes with about 350 ms of real sleep. The returned intent is removed from the queue,
        // and it is null when nothing started.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherSplashOpensHomeAfterTheBillingCheck() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving a launcher intent against the package checks that the manifest sends the
        // launcher to the splash.
        assertEquals(SplashScreenActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Nothing may start in the first seven seconds, and home must start within the next two.
        assertNull(runFor(splash, 7));
        Intent home = runFor(splash, 2);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedConsentRequestOpensHomeThroughContinue() throws Exception {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setFailure("offline");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // With the failure set, nothing starts on its own and the action is still disabled at six
        // seconds. Two seconds later it reads Continue, and a click opens home.
        assertNull(runFor(splash, 6));
        assertFalse(splash.findViewById(R.id.rel_action).isEnabled());
        runFor(splash, 2);
        assertEquals("Continue", ((TextView) splash.findViewById(R.id.txt_msg)).getText().toString());
        splash.findViewById(R.id.rel_action).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
