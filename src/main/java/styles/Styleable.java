/*
 * A one-entry attribute array: index 0 of the values read with it is galleryItemBackground.
 */
package styles;

/** The attributes that the frames gallery's adapter reads from the theme. */
public class Styleable {
    public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
}
