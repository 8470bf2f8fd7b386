// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape {

    public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight,
                     final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
    }
}
