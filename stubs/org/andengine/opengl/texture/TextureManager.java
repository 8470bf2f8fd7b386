// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture;

/**
 * Would upload textures to the GPU; nothing is drawn here, so it holds nothing.
 */
public class TextureManager {
}
