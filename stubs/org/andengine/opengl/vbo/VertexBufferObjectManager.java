// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.vbo;

/**
 * Would own the vertex buffers of what is drawn; nothing is drawn here, so it holds nothing.
 */
public class VertexBufferObjectManager {
}
