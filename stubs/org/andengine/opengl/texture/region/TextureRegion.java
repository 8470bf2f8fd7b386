// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.Texture;

/**
 * A rectangle of a texture. Regions of a buildable atlas get their position when it is built.
 */
public class TextureRegion {
    private final Texture mTexture;
    private float mTextureX;
    private float mTextureY;
    private final float mWidth;
    private final float mHeight;

    public TextureRegion(final Texture pTexture, final float pTextureX, final float pTextureY, final float pWidth, final float pHeight) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public Texture getTexture() {
        return mTexture;
    }

    public float getTextureX() {
        return mTextureX;
    }

    public float getTextureY() {
        return mTextureY;
    }

    public void setTexturePosition(final float pTextureX, final float pTextureY) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
