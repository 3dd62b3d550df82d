/*
 * Tests adding and recolouring text stickers. addText walks TextActivity from the editor's text
 * button, checks that an empty text is refused with a toast, and passes the activity's result
 * intent to the editor by hand. The editor then loads the chosen font through the provider that
 * FontProviderHost installs, and it does so asynchronously, so the tests await the sticker or the
 * toast. TextSettings holds static colour and font index values that the tests both set and check.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ImageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextTest extends EditorTest {

    StickerView stickerView() {
        return activity.findViewById(R.id.sticker_view);
    }

    /** The text button, then TextActivity's answer handed back as the result of request 1. */
    void addText(String text, int fontIndex) {
        activity.textButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        TextActivity textActivity = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        // The fourth child of the text field's parent is clicked as done, the first time with the
        // field still empty.
        View done = ((ViewGroup) textActivity.textField.getParent()).getChildAt(3);
        done.performClick();
        assertEquals("Enter a text", ShadowToast.getTextOfLatestToast());
        textActivity.textField.setText(text);
        textActivity.fontSpinner.setSelection(fontIndex);
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(textActivity).getResultCode());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(textActivity).getResultIntent());
    }

    /**
     * Scans every pixel of a capture for an exact ARGB match and stops at the first one. Blended
     * edge pixels never match, so only a solid fill of the colour counts. A capture with no pixels
     * gives false.
     */
    static boolean shows(View view, int color) {
        Bitmap shown = ImageUtils.captureView(view);
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                if (shown.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Red text in the given font, added from the start with the font provider installed. */
    void openWithText(int fontIndex) throws Exception {
        FontProviderHost.install();
        // Set before open, so the sticker is drawn red from the start.
        TextSettings.textColor = Color.RED;
        open(photo(300, 200, Color.WHITE, Color.WHITE, 0));
        addText("Hello", fontIndex);
        await(() -> stickerView().getCurrentSticker() instanceof TextSticker);
    }

    @Test
    public void addsTextInTheDownloadedFont() throws Exception {
        openWithText(1);
        assertEquals(1, TextSettings.fontIndex);
        // A typeface that is not null shows that the downloaded font was applied.
        assertTrue(activity.typeface != null && shows(stickerView(), Color.RED));
    }

    @Test
    public void recoloursTheSelectedText() throws Exception {
        openWithText(0);
        activity.textColorButton.performClick();
        // The fifth child of the first row inside the dialog's content is the swatch expected to
        // give blue; picking it closes the dialog and repaints the selected sticker, so no red is
        // left.
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(4).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.BLUE, TextSettings.textColor);
        assertTrue(shows(stickerView(), Color.BLUE) && !shows(stickerView(), Color.RED));
    }

    @Test
    public void withoutStickerOrProviderOnlyToasts() throws Exception {
        open(photo(300, 200, Color.WHITE, Color.WHITE, 0));
        // With no sticker selected, the colour button only shows a toast.
        activity.textColorButton.performClick();
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());
        addText("Hello", 0);
        // No provider is installed here, so the request fails with -1, FontsContract's code for a
        // provider that was not found, and no sticker is added.
        await(() -> "Font request failed (-1)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, stickerView().getCurrentSticker());
    }
}
