// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.opengl.texture.bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * A texture of one PNG image; its size comes from the image's header.
 */
public class BitmapTexture extends Texture {

    public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener,
                         final TextureOptions pTextureOptions) throws IOException {
        this(readSize(pInputStreamOpener.open()));
    }

    private BitmapTexture(final int[] pSize) {
        super(pSize[0], pSize[1]);
    }

    /**
     * Stand-in helper: {width, height} from a PNG header (big-endian ints at bytes 16 to 23).
     * Closes the stream.
     */
    public static int[] readSize(final InputStream pInputStream) throws IOException {
        try (DataInputStream in = new DataInputStream(pInputStream)) {
            final byte[] start = new byte[16];
            in.readFully(start);
            if (start[1] != 'P' || start[2] != 'N' || start[3] != 'G') {
                throw new IOException("Not a PNG image");
            }
            return new int[]{in.readInt(), in.readInt()};
        }
    }
}
