/*
 * Base class for the editor tests. Each test writes its photos into a temporary folder, opens
 * FramesActivity on one of them and advances the main looper by hand. idle runs the tasks that are
 * due, await also sleeps so background threads can post their results, and shownPixel reads back
 * what the preview draws.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import utils.ImageUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens FramesActivity as the host does, on photos that the tests write. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    FramesActivity activity;

    /** A photo of the given colours, left half and right half, with an EXIF orientation. */
    File photo(int width, int height, int left, int right, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the bitmap with right, then overwrites the columns below width / 2. Width 300
        // gives 150 columns of each colour, and 301 gives 150 left and 151 right.
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps colours exact when no orientation is requested. Otherwise JPEG at quality
            // 100 carries the EXIF tag, though it may shift colours slightly.
            bitmap.compress(orientation == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    FramesActivity open(File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("pic", photo.getPath()).putExtra("index_photo", 0);
        // setup takes the activity through create, start and resume and makes it visible, and then
        // the looper is idled.
        activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main thread until done holds, while background work goes on. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s in all. Each round sleeps so background work can
        // advance, then idles so its posted results run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // A timeout fails the test here instead of letting it pass.
        assertTrue(done.getAsBoolean());
    }

    /** The pixel that the editor shows at a point of the preview, given as fractions of its size. */
    int shownPixel(float x, float y) {
        idle();
        Bitmap shown = ImageUtils.captureView(activity.previewLayout);
        // Fractions must be below 1, since 1.0 would index one past the last pixel.
        return shown.getPixel((int) (shown.getWidth() * x), (int) (shown.getHeight() * y));
    }

    static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
