// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.ui.activity;

/**
 * The game activity the games extend: onCreateEngineOptions, onCreateResources and
 * onCreateScene, called in that order from onCreate.
 */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
