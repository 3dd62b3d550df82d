/*
 * Checks the editor's frame gallery, the flip button and both ways to save: the save button, and
 * the back key answered through the leave confirmation. Robolectric routes no results, so the
 * confirmation's answer is handed in through receiveResult, with a string code extra.
 * assertSavedAndShared serves both save paths and takes the next started intent, so any earlier
 * intent must already have been taken by then.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FramesSaveTest extends EditorTest {

    @Test
    public void pickedFrameLiesOverThePhoto() throws Exception {
        open(photo(300, 200, Color.RED, Color.RED, 0));
        activity.frameButton.performClick();
        assertEquals(View.VISIBLE, activity.framesGallery.getVisibility());
        assertEquals(3, activity.framesGallery.getAdapter().getCount());
        // Picks the second of the three frames; the null view goes straight to the item click
        // listener.
        activity.framesGallery.performItemClick(null, 1, 1);
        BitmapDrawable frame = (BitmapDrawable) activity.frameImage.getBackground();
        assertEquals(Color.rgb(0, 138, 124), frame.getBitmap().getPixel(5, 5));
        // The frame has a coloured border and is clear at x 200, y 300, so it is at least 201 by
        // 301 and the photo shows through its middle.
        assertEquals(0, Color.alpha(frame.getBitmap().getPixel(200, 300)));
        // The frame button toggles the gallery.
        activity.frameButton.performClick();
        assertEquals(View.GONE, activity.framesGallery.getVisibility());
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        open(photo(300, 200, Color.RED, Color.BLUE, 0));
        activity.flipButton.performClick();
        // A horizontal mirror swaps the two colours across the middle.
        assertEquals(Color.BLUE, shownPixel(0.25f, 0.5f));
        assertEquals(Color.RED, shownPixel(0.75f, 0.5f));
    }

    @Test
    public void saveWritesTheCaptureAndShares() throws Exception {
        offline();
        open(photo(300, 200, Color.RED, Color.BLUE, 0));
        activity.saveButton.performClick();
        assertSavedAndShared();
    }

    void assertSavedAndShared() {
        File saved = new File(Global.savedImagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without decoding pixels: the saved file must match the laid-out
        // galleryImageLayout, not the 300 by 200 photo.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals(activity.galleryImageLayout.getWidth(), options.outWidth);
        assertEquals(activity.galleryImageLayout.getHeight(), options.outHeight);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAfterConfirmation() throws Exception {
        open(photo(300, 200, Color.RED, Color.BLUE, 0));
        activity.onBackPressed();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmLeaveBeforeSave.class.getName(), confirm.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Code 12 leaves without saving; code 11, in the next test, saves first.
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("code", "12"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSavesAfterConfirmation() throws Exception {
        offline();
        open(photo(300, 200, Color.RED, Color.BLUE, 0));
        activity.onBackPressed();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("code", "11"));
        assertSavedAndShared();
    }
}
