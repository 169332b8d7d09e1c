/*
 * Lets the app run with no device. main hands the output name to the test through a system
 * property, because JUnitCore passes no arguments. It then runs the start test and exits with 0
 * only if that test passed. The test renders the launcher activity after a full setup.
 */
package com.valvalor.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.TranslateServer;

/**
 * The start (not a test): Robolectric hosts the app. It starts the stand-in speech and translation
 * server, points the app at it, starts the manifest's launcher activity and saves what it shows to
 * a PNG (the first argument, welcome.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.png", args.length > 0 ? args[0] : "welcome.png");
        Result result = JUnitCore.runClasses(Start.class);
        // Failures are only printed, and the exit code of 1 is what tells the caller.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.setProperty("translate.host", TranslateServer.start());
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is whatever the manifest marks, so no activity class is named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size after setup. A width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(System.getProperty("start.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved " + System.getProperty("start.png"));
    }
}
