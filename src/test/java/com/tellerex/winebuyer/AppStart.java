/*
 * Drives one launch of the app inside a Robolectric host that is wired to the host's replacement
 * API server, then records where the launch lands. Optional system properties set the session
 * before the launch: "mobile" signs in (the password defaults to 123456), and "returning" marks a
 * returning user. The launcher intent then starts LaunchActivity, and the test waits until another
 * screen is on top. It prints that screen's texts and renders its window into a 480x800 PNG.
 */
package com.tellerex.winebuyer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tellerex.winebuyer.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host (README: mvn -B test -Pstart): the replacement server, then the
 * launcher's intent to LaunchActivity; prints the screen it settles on and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        System.out.println("Replacement API server: " + host.server.baseUrl());
        if (System.getProperty("mobile") != null) host.signIn(System.getProperty("mobile"), System.getProperty("password", "123456"));
        if (Boolean.getBoolean("returning")) host.returning();
        host.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.waitFor(() -> !(host.top() instanceof LaunchActivity));
        host.settle();
        Activity top = host.top();
        System.out.println("On top: " + top.getClass().getSimpleName() + "\n" + host.texts());
        View root = top.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480x800 by hand so that draw fills
        // the bitmap of the same size. Without this step the view could keep a zero size and the
        // saved PNG would stay blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
        host.stop();
    }
}
