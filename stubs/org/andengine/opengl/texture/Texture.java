// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture;

/**
 * An image of a known size that is loaded (to the GPU in AndEngine) or not.
 */
public abstract class Texture {
    protected final int mWidth;
    protected final int mHeight;
    private boolean mLoadedToHardware;

    protected Texture(final int pWidth, final int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isLoadedToHardware() {
        return mLoadedToHardware;
    }

    public void load() {
        mLoadedToHardware = true;
    }

    public void unload() {
        mLoadedToHardware = false;
    }
}
