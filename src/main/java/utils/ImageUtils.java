/*
 * Three unrelated bitmap and file helpers: listFileNames and flipBitmap need an instance, while
 * captureView is static.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.util.Arrays;

public class ImageUtils {

    /** The names of the files in dir, sorted; none when it can't be listed. */
    public String[] listFileNames(String dir) {
        // File.list returns null when dir is missing, isn't a directory or can't be read.
        String[] names = new File(dir).list();
        if (names == null) {
            return new String[0];
        }
        // Sorted in plain string order, so frame10 comes before frame2.
        Arrays.sort(names);
        return names;
    }

    /** A copy of bitmap mirrored left to right. */
    public Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The view as it draws itself, at its size. */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
