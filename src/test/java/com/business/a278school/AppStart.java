/*
 * Starts the app from its splash screen with camera and storage permissions granted, follows it to
 * the main screen, and lets server replies settle. It then lays out the window at 480 by 800
 * pixels, draws it into a bitmap saved as a PNG, and prints the server address and every visible
 * text.
 */
package com.business.a278school;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.business.a278school.ui.activity.MainActivity;
import com.business.a278school.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: launches the app from its launcher, prints the main screen and saves a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        // Forty rounds of 50 ms looper time plus a 50 ms real sleep give network threads about two
        // seconds of wall time to deliver their replies.
        for (int i = 0; i < 40; i++) { // let the home lists arrive from the server
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        // The window was never sized to a screen, so it is measured and laid out at exactly the
        // bitmap's size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server: " + server.baseUrl());
        System.out.println(texts(root));
        System.out.println("Screenshot: target/start.png");
    }
}
