// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx.util.exception;

/**
 * A TMX map that could not be read.
 */
public class TMXLoadException extends Exception {

    public TMXLoadException(final String pMessage) {
        super(pMessage);
    }

    public TMXLoadException(final Throwable pCause) {
        super(pCause);
    }
}
