package com.elneza.quizmaster.interfaces;

/**
 * Implemented by every screen in fragmentContainer; MainActivity hands each Back press to it.
 */
public interface BackPressHandler {
    /** Returns true when the press was handled, false to let the activity handle it. */
    boolean handleBack();
}
