/*
 * Drives the editor's erase round trip. The intent that the eraser button starts is captured and
 * built into EraseActivity, and a stroke is dragged on it. Each test hands the answer back with
 * receiveResult, because Robolectric passes no result from one activity to another by itself. The
 * tests then check the editor's shown pixels or the photo that Global holds.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class EraseTest extends EditorTest {
    Intent request;
    EraseActivity eraser;
    ViewGroup eraserLayout;

    /** Opens EraseActivity from the editor and drags a finger across the middle of the photo. */
    @Before
    public void eraseAStroke() throws Exception {
        open(photo(300, 200, Color.RED, Color.RED, 0));
        activity.eraserButton.performClick();
        request = shadowOf(activity).getNextStartedActivity();
        eraser = Robolectric.buildActivity(EraseActivity.class, request).setup().get();
        // Lets layout run first; without it the photo view would be 0 wide and 0 high, and every
        // touch would land at 0, 0.
        idle();
        eraserLayout = (ViewGroup) ((ViewGroup) eraser.findViewById(android.R.id.content)).getChildAt(0);
        View photoView = eraserLayout.getChildAt(0);
        float y = photoView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up go to x = 0, width / 2 and width, all at half height: on a view
            // 300 wide that is 0, 150 and 300, one stroke across the whole middle.
            photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], i * photoView.getWidth() / 2f, y, 0));
        }
    }

    @Test
    public void erasedStrokeIsGoneInTheEditor() {
        eraserLayout.getChildAt(1).performClick();
        // The result carries no data, so the erased photo must reach the editor by some other path
        // than the intent.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(0, Color.alpha(shownPixel(0.5f, 0.5f)));
        // A point at 30% of the height must lie outside the stroke.
        assertEquals(Color.RED, shownPixel(0.5f, 0.3f));
    }

    @Test
    public void editsAroundAnEraseStay() {
        eraserLayout.getChildAt(1).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        activity.brightnessSeekBar.setProgress(51);
        assertEquals(0, Color.alpha(shownPixel(0.5f, 0.5f)));
        activity.eraserButton.performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        EraseActivity second = Robolectric.buildActivity(EraseActivity.class, again).setup().get();
        ((ViewGroup) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, null);
        // Red brightened by 51 on each channel, capped at 255, gives 255, 51, 51, and that must
        // survive a second erase round trip.
        assertEquals(Color.rgb(255, 51, 51), shownPixel(0.5f, 0.3f));
    }

    @Test
    public void backKeepsThePhoto() {
        Bitmap before = ((Global) activity.getApplication()).getPhoto();
        eraser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancel must leave the very same Bitmap in Global, even though a stroke was drawn.
        assertSame(before, ((Global) activity.getApplication()).getPhoto());
        assertEquals(Color.RED, shownPixel(0.5f, 0.5f));
    }
}
