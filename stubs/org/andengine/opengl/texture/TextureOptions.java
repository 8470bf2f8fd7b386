// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture;

/**
 * How a texture is filtered when drawn; nothing is drawn here.
 */
public class TextureOptions {
    public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}
