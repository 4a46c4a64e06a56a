/*
 * Clicks each home button in turn and checks which activity it starts.
 */
package com.garrilio.autosilent.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen opens the weekday form, the date form and the schedule list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Buttons and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each click is checked only against its own start.
        int[] buttons = {R.id.btn_weekday, R.id.btn_date, R.id.btn_list};
        Class<?>[] screens = {MainActivity.class, DateWiseSilentActivity.class, SlientSechedulerList.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
