package com.garrilio.autosilent.sp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone does when its icon is tapped, with Robolectric as the host: finds the
 * LAUNCHER activity through the PackageManager, runs the main looper (giving the app's background
 * threads time too), builds each activity that is started from its intent, and writes a PNG of
 * each screen it reaches to target/screens. Run it with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first LAUNCHER activity and throws if the manifest declares none.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            // Class.forName needs the started class on the test classpath, and asSubclass fails at
            // once for a class that is not an activity.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("Started " + name);
            // Cleared so the inner loop stops only when this screen starts another one. The outer
            // loop ends after a screen that starts nothing within 20 s.
            intent = null;
            // Up to 20 s of the app's time, until it starts another screen.
            for (int i = 0; i < 200 && intent == null; i++) {
                Thread.sleep(5);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has a zero width or height, so the screen must
            // have been laid out by setup().
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Named after the simple class name, for example HomeActivity.png. A screen reached
            // twice overwrites its file.
            File png = new File(screens, name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png);
        }
    }
}
