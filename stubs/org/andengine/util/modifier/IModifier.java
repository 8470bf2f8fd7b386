// Stands in for AndEngine (not served by any registry); draws nothing.
package org.andengine.util.modifier;

/**
 * Changes an item over time.
 */
public interface IModifier<T> {
    /**
     * Advances by up to the given seconds and returns the seconds it used, which are fewer when
     * it finishes within them.
     */
    float onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    /**
     * Makes it run again from the start.
     */
    void reset();

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
