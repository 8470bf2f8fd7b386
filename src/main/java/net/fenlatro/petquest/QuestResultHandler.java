/*
 * Receives a quest outcome as text alone, or with one or two amount-and-icon pairs.
 */
package net.fenlatro.petquest;

public interface QuestResultHandler {
    void questMessage(String message);
    void questMessage(String message, int amount1, int resultDrawableID1);

    void questMessage(String message, int amount1, int resultDrawableID1, int amount2, int resultDrawableID2);
}
