/*
 * Runs as a JUnit test only to get a live window. It installs the font provider, builds the
 * activity through its whole start-up, runs the main looper's queued work and then draws the decor
 * view into a bitmap.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Opens FramesActivity on the photo given as -Dpic
 * and writes a PNG of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FontProviderHost.install();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dorrinor.photoframe.men.jacket.photo.frame", FramesActivity.class.getName())
                .putExtra("pic", System.getProperty("pic")).putExtra("index_photo", 0);
        ActivityController<FramesActivity> controller = Robolectric.buildActivity(FramesActivity.class, intent).setup();
        // Queued work, such as posted ad load answers, runs before the drawing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View window = controller.get().getWindow().getDecorView();
        // createBitmap throws if the window was never measured and is 0 wide or 0 high.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("FramesActivity opened on " + System.getProperty("pic") + "; window in target/start.png");
    }
}
