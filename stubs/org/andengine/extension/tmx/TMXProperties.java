// Stands in for AndEngine's TMX extension (not served by any registry); draws nothing.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {
}
