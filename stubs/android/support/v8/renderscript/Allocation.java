/*
 * Stand-in for the RenderScript support runtime: an allocation holds the pixels of a bitmap as the
 * bitmap keeps them, which the project's scripts read and write as RGBA bytes.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    private static final boolean BGRA = bgra();

    public enum MipmapControl {MIPMAP_NONE}

    private final Type type;
    private final byte[] data;

    private Allocation(Type type) {
        this.type = type;
        this.data = new byte[type.width * type.height * 4];
    }

    /**
     * In this stub rs, mips and usage are all ignored; RenderScript's createFromBitmap uses them
     * to set the owning context, the mipmaps and where the allocation may be used.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(allocation.data));
        return allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return createFromBitmap(rs, bitmap, MipmapControl.MIPMAP_NONE, USAGE_SCRIPT);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
    }

    public void copyFrom(Bitmap bitmap) {
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(data));
    }

    public void copyTo(byte[] rgba) {
        System.arraycopy(data, 0, rgba, 0, data.length);
        swapRedAndBlue(rgba);
    }

    public void copyFrom(byte[] rgba) {
        System.arraycopy(rgba, 0, data, 0, data.length);
        swapRedAndBlue(data);
    }

    /** Whether bitmaps keep their pixels blue first, as some hosts' graphics do. */
    private static boolean bgra() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.eraseColor(Color.BLUE);
        ByteBuffer pixel = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(pixel);
        return pixel.get(0) != 0;
    }

    private static void swapRedAndBlue(byte[] pixels) {
        for (int i = 0; BGRA && i < pixels.length; i += 4) {
            byte red = pixels[i + 2];
            pixels[i + 2] = pixels[i];
            pixels[i] = red;
        }
    }
}
