/* Stand-in for the RenderScript support runtime: the size of an allocation. */
package android.support.v8.renderscript;

public class Type {
    final int width, height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return width;
    }

    public int getY() {
        return height;
    }
}
