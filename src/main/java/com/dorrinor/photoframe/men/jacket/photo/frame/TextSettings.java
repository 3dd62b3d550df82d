/*
 * Plain static fields shared by all code, with no synchronisation. The defaults are black text,
 * font index 0 and no shader.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.graphics.Color;
import android.graphics.Shader;

/** The style of the next text sticker: a custom style (a shader) wins over the plain colour. */
public class TextSettings {
    public static Shader customStyle;
    public static int textColor = Color.BLACK;
    public static int fontIndex;
}
