package com.lanvozo.lockvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, follows every activity it starts, and saves a picture of
 * each screen under target/screens. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensThePasscodeScreenOnFirstRun() throws Exception {
        Intent intent = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        List<String> reached = new ArrayList<>();
        for (int step = 0; intent != null && step < 10; step++) {
            Activity activity = Screens.start(intent);
            String name = activity.getClass().getSimpleName();
            reached.add(name);
            assertTrue(Screens.save(activity, step + "-" + name).length() > 0);
            intent = Screens.nextStarted();
        }
        System.out.println("Screens reached: " + reached + " (pictures in target/screens)");
        assertEquals(List.of("SplashActivity", "PassCodeActivity"), reached);
    }
}
